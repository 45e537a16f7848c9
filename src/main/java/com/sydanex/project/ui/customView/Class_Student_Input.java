/*
 * A classroom input bar for a student, inflated from class_student_input, that switches between a
 * common panel, a text panel and a hold-to-talk panel and passes the user's actions to an
 * OnClass_Student_InputListener. Clicks either change which panels are visible or call the
 * listener, and touches on the voice button start and finish recording through Speaking and
 * sendVoice. The rewards button also serves as the grab-mic button; its label, enabled state and
 * action follow mWheatState, which canGrabwheat, NoSetWheat, WheatFull and HasGrabwheat set. The
 * listener must be set before the user interacts, as every call to it is made without a null
 * check.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class Class_Student_Input extends LinearLayout implements
		View.OnClickListener {

	private Context mContext;
	private LayoutInflater mInflater;
	private View v;
	private RelativeLayout student_common_input;
	private TextView student_input;
	private TextView student_rewards;
	private RelativeLayout student_common_language_input;
	private RelativeLayout student_common_text_input;
	private RelativeLayout student_common_speech_input;
	private Button voiceModeBtn;
	private EditText textEdit;
	private Button msgSendBtn;
	private Button msgModeBtn;
	private TextView voiceSendBtn;

	public Class_Student_Input(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public Class_Student_Input(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.class_student_input, this);
		student_common_input = (RelativeLayout) v
				.findViewById(R.id.student_common_input);
		student_input = (TextView) v.findViewById(R.id.student_input);
		student_rewards = (TextView) v.findViewById(R.id.student_rewards);
		student_common_language_input = (RelativeLayout) v
				.findViewById(R.id.student_common_language_input);
		student_common_text_input = (RelativeLayout) v
				.findViewById(R.id.student_common_text_input);

		voiceModeBtn = (Button) v.findViewById(R.id.voiceModeBtn);
		textEdit = (EditText) v.findViewById(R.id.textEdit);
		msgSendBtn = (Button) v.findViewById(R.id.msgSendBtn);
		student_common_speech_input = (RelativeLayout) v
				.findViewById(R.id.student_common_speech_input);
		msgModeBtn = (Button) v.findViewById(R.id.msgModeBtn);
		voiceSendBtn = (TextView) v.findViewById(R.id.voiceSendBtn);
		student_input.setOnClickListener(this);
		student_rewards.setOnClickListener(this);
		voiceModeBtn.setOnClickListener(this);
		msgModeBtn.setOnClickListener(this);

		
		// A touch listener instead of a click listener lets press and release act separately:
		// ACTION_DOWN starts speaking, and ACTION_UP or ACTION_CANCEL sends, so a gesture taken
		// over by a parent still ends the recording. Returning true keeps the rest of the
		// gesture's events coming to this listener.
		voiceSendBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					voiceSendBtn.setPressed(true);
					voiceSendBtn.setText("松开 结束");
					mOnClass_Student_Input.Speaking();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					voiceSendBtn.setText("按住 说话");
					voiceSendBtn.setPressed(false);
					mOnClass_Student_Input.sendVoice();
				default:
					break;
				}
				return true;
			}
		});
		msgSendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.student_input:// 打字
			// Swaps the common panel for the language and text panels.
			student_common_language_input.setVisibility(View.VISIBLE);
			student_common_text_input.setVisibility(View.VISIBLE);
			student_common_input.setVisibility(View.GONE);
			break;
		case R.id.student_rewards:// 奖励
			mOnClass_Student_Input.rewards();
			// The same button grabs the mic once the teacher has set it, then shows the mic order.
			if (mWheatState == 1)
				mOnClass_Student_Input.Grabwheat(student_rewards.getText().toString());
			else if (mWheatState == 2)
				mOnClass_Student_Input.ToStudentTalkOrder();
			break;
		case R.id.voiceModeBtn: // 切换到语音输入
			// voiceModeBtn and msgModeBtn switch between the text and speech panels; each sets
			// both panels, so after a switch only one of the two is shown.
			student_common_text_input.setVisibility(View.GONE);
			student_common_speech_input.setVisibility(View.VISIBLE);
			break;
		case R.id.msgSendBtn:
			if(textEdit.getText().toString()!= null){
				// The text is passed on as it is, including an empty string, and the field is not
				// cleared here.
				mOnClass_Student_Input.sendMsg(textEdit.getText().toString());
			}
			break;
		case R.id.msgModeBtn:
			student_common_text_input.setVisibility(View.VISIBLE);
			student_common_speech_input.setVisibility(View.GONE);
			break;
		case R.id.voiceSendBtn:
			mOnClass_Student_Input.sendVoice();
			break;

		default:
			break;
		}
	}
	

	public interface OnClass_Student_InputListener {
		public void rewards();
		/**
		 * sendVoice and Speaking have empty defaults, so an implementer may ignore voice input;
		 * the other four methods must be implemented.
		 */
		public default void sendVoice() {
		}
		public void sendMsg(String content);
		public default void Speaking() {
		}
		public void Grabwheat(String msg);
		public void ToStudentTalkOrder();
	}

	/* 抢麦按钮: 0 不可抢, 1 可抢, 2 已抢到 */
	private int mWheatState = 0;

	public void canGrabwheat() {
		setWheat(1, "抢麦");
	}

	public void NoSetWheat() {
		setWheat(0, "抢麦");
	}

	/* 麦已满, 还可以排麦 */
	public void WheatFull() {
		// Reuses state 1, so a tap still calls Grabwheat, now with the label 排麦 as its argument.
		setWheat(1, "排麦");
	}

	public void HasGrabwheat(String msg) {
		setWheat(2, msg);
	}

	/**
	 * Keeps the state, the label and the enabled flag in step. State 0 disables the button, so no
	 * taps reach onClick until a later call sets 1 or 2. Example: HasGrabwheat(msg) stores 2 and
	 * shows msg, so the next tap calls rewards and then ToStudentTalkOrder.
	 */
	private void setWheat(int state, String text) {
		mWheatState = state;
		student_rewards.setText(text);
		student_rewards.setEnabled(state != 0);
	}
	
	private OnClass_Student_InputListener mOnClass_Student_Input;
	
	public void setOnClass_Student_InputListener(OnClass_Student_InputListener l){
		mOnClass_Student_Input = l;
	}

}
