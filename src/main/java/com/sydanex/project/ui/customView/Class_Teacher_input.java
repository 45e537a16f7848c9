/*
 * A classroom input bar for the teacher, inflated from class_teacher_input, whose buttons report
 * to an OnClass_Teacher_InputOnlistener. The picture button calls takeClassPic and then either
 * OnSetMic or ToMicDetail, depending on mCanSetMic, which the owner updates through CanSetMic. The
 * start-class button calls endSpeak or startSpeak, depending on isSpeaking, and the send button
 * passes the typed text to sendClassMsg. The listener must be set before any button is tapped,
 * since it is called without a null check.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;

public class Class_Teacher_input extends LinearLayout implements android.view.View.OnClickListener{

	private Context mContext;
	private LayoutInflater mInflater;
	private View v;
	private RelativeLayout common;
	private ImageView takePic;
	private TextView write;
	private TextView startclass;
	private RelativeLayout class_teacher_input_text_area;
	private EditText class_teacher_input_text;
	private Button class_teacher_input_text_send;
	/**
	 * Chooses endSpeak (true) or startSpeak (false) when the start-class button is tapped; this
	 * class itself never changes it.
	 */
	boolean isSpeaking = false;
	
	public Class_Teacher_input(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public Class_Teacher_input(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.class_teacher_input, this);
		common = (RelativeLayout)v.findViewById(R.id.class_teacher_input_common);
		takePic = (ImageView)v.findViewById(R.id.takePic);
		write = (TextView)v.findViewById(R.id.class_teacher_input_write);
		startclass = (TextView)v.findViewById(R.id.class_teacher_input_startclass);
		class_teacher_input_text_area = (RelativeLayout)v.findViewById(R.id.class_teacher_input_text_area);
		class_teacher_input_text = (EditText)v.findViewById(R.id.class_teacher_input_text);
		class_teacher_input_text_send  = (Button)v.findViewById(R.id.class_teacher_input_text_send);
		takePic.setOnClickListener(this);
		write.setOnClickListener(this);
		startclass.setOnClickListener(this);
		class_teacher_input_text_send.setOnClickListener(this);
	}
	
	public void setOnClass_Teacher_InputOnlistener(OnClass_Teacher_InputOnlistener l){
		mOnClass_Teacher_InputOnlistener = l;
	}
	
	public interface OnClass_Teacher_InputOnlistener{
		/**
		 * takeClassPic has an empty default, so an implementer needs to provide only the other
		 * five methods.
		 */
		public default void takeClassPic() {
		}
		public void sendClassMsg(String mTExtContent);
		public void startSpeak();
		public void endSpeak();
		public void OnSetMic();
		public void ToMicDetail();
	}

	/**
	 * Starts as false, so until CanSetMic(true) is called the picture button leads to ToMicDetail.
	 */
	private boolean mCanSetMic = false;

	/* 上课中才能设麦 */
	public void CanSetMic(boolean canSetMic) {
		mCanSetMic = canSetMic;
	}
	
	private OnClass_Teacher_InputOnlistener mOnClass_Teacher_InputOnlistener;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takePic:
			mOnClass_Teacher_InputOnlistener.takeClassPic();
			// The same button sets the mic during class, and shows the mic order otherwise.
			if (mCanSetMic)
				mOnClass_Teacher_InputOnlistener.OnSetMic();
			else
				mOnClass_Teacher_InputOnlistener.ToMicDetail();
			break;
		case R.id.class_teacher_input_startclass:
			if(isSpeaking){
				mOnClass_Teacher_InputOnlistener.endSpeak();
			}else {
				mOnClass_Teacher_InputOnlistener.startSpeak();
			}
			break;
		case R.id.class_teacher_input_text_send:
			if(class_teacher_input_text.getText().toString() != null){
				// The text is passed on as typed, including an empty string, and the field is not
				// cleared here.
				mOnClass_Teacher_InputOnlistener.sendClassMsg(class_teacher_input_text.getText().toString());
			}
			break;
		default:
			break;
		}
	}
}
