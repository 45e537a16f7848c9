/*
 * Runs a live class screen that combines a slide pager, a TaldelorAPI chat room and a
 * VoiChannelAPI voice channel for one course. Teacher or student is decided by comparing
 * UserInfo.getIns().Id with the course's TeacherId, and that choice changes the layout and how
 * each chat message is handled. Control signals travel as ordinary room text messages equal to, or
 * starting with, the tag constants; onReceiveMessage turns them into UI changes, ClientApi
 * requests and local broadcasts, while isHidenWord keeps them out of the visible chat. The
 * lifecycle order matters: onCreate registers the receivers, onStart sets up both APIs and the
 * HTTP listener, onResume reads the course and logs in or enters the room, and onEnterRoom joins
 * voice and loads history. Server replies come back through sendRequestSuccess, and finish and
 * onDestroy release the room, the channel and the receivers.
 */
package com.cyvatix.base.thirdparty.taldelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api.TaldelorAPI;
import com.taldelor.api.TaldelorChatTarget;
import com.taldelor.api.TaldelorDelegate;
import com.taldelor.api.TaldelorGroup;
import com.taldelor.api.TaldelorMedia;
import com.taldelor.api.TaldelorMessage;
import com.taldelor.api.TaldelorMessageType;
import com.taldelor.api.TaldelorRoom;
import com.taldelor.api.TaldelorUser;
import com.taldelor.api.voichannel.ChannelInfo;
import com.taldelor.api.voichannel.ErrorType;
import com.taldelor.api.voichannel.LoginInfo;
import com.taldelor.api.voichannel.MemberType;
import com.taldelor.api.voichannel.TalkMode;
import com.taldelor.api.voichannel.VoiChannelAPI;
import com.taldelor.api.voichannel.VoiChannelAPIListener;
import com.cyvatix.base.R;
import com.cyvatix.base.thirdparty.taldelor.ChatMessageAdapter;
import com.cyvatix.base.config.Config_App;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.interfaces.HttpRequestListener;
import com.cyvatix.base.response.ForbiddenMicResponse;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.response.SetMicSuccessResponse;
import com.cyvatix.base.response.StudentTalkOrderResponse;
import com.cyvatix.base.response.WheatStateResponse;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.utils.MyLogger;
import com.cyvatix.base.utils.ProgressDialogUtil;
import com.cyvatix.base.widget.AdvertView;
import com.sydanex.project.ui.customView.Class_Student_Input;
import com.sydanex.project.ui.customView.Class_Teacher_input;
import com.sydanex.project.ui.customView.MyDialog;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.cyvatix.base.widget.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the two input bar listeners, pull-to-refresh and HttpRequestListener, so button
 * presses and server results all report straight into this activity.
 */
public class ClassLiveActivity extends BaseFragmentActivity implements View.OnClickListener,
		Class_Student_Input.OnClass_Student_InputListener,Class_Teacher_input.OnClass_Teacher_InputOnlistener,
		SwipeRefreshLayout.OnRefreshListener,HttpRequestListener{

	private RelativeLayout back;
	private SwipeRefreshLayout swipeLayout;
	private ListView chatListView;
	private Class_Student_Input mClass_Student_Input;
	private Class_Teacher_input mClass_Teacher_input;
	private MyViewPager classImage;
	private TextView class_image_nums;
	private AdvertView advert;
	public static final int REALTIMEFROM_NO = 0;
	public static final int REALTIMEFROM_SELF = 1;
	public static final int REALTIMEFROM_OTHER = 2;
	public static boolean isFirstQiangMai = true;
	public int onRealTimeTalkFrom = -1;

	public int chatType = 0;
	/**
	 * Backing list for the chat adapter; history loading and live send and receive all append
	 * here, always after isHidenWord has filtered out control tags.
	 */
	private List<TaldelorMessage> messages = new ArrayList<TaldelorMessage>();
	private ChatMessageAdapter adapter;
	/**
	 * Used only by refreshToTail to re-select the last row after the list has laid out.
	 */
	private Handler handler = new Handler();
	private CustomProgressDialog1 mCustomProgressDialog;
	private OnlineCourseResponse course;
	private TaldelorRoom o_room;
	private TextView startClass;
	private TextView ClassState;
	/**
	 * Stays -1 until onResume copies TeacherId from the course; until then every role check takes
	 * the student branch unless the user id is also -1.
	 */
	private int teacherId=-1;

	ChannelInfo cc;
	private TaldelorUser currentLoginUser;
	public TaldelorAPI taldelorApi;
	private MyLogger looger;
	private VoiChannelAPI voichannelapi = VoiChannelAPI.getInstance();
	/**
	 * Each tag is sent as a normal room text message and compared on receipt; equals checks need
	 * the whole text, while PageTag and MicTimeTag are matched by prefix with a number appended.
	 * Any new tag must also be added to isHidenWord, or it shows up as a chat line.
	 */
	private final String Testtest="老师的身份证";
	private final String CanQiangMaiTag="可以抢麦";
	private final String QiangMaiTag="我要抢麦";
	private final String TalkOverTag="回答结束";
	private final String CancellQiangMaiTag="取消抢麦";
	private final String StopQiangMaiTag="终止本次抢麦";
	private final String PageTag="当前ppt页数为";
	private final String RefreshMaixuTag="刷新列表";
	private final String MicTimeTag="麦上时间";
	private final String StartClassTag="开始上课";
	private final String StopClassTag="课程结束";
	//老师广播
	private final String ACTION_NAME_CancellQiangMai="取消抢麦";//取消抢麦
	private final String ACTION_NAME_RefreshMaixu="刷新列表";//学生刷新列表
	private final String ACTION_NAME_START_TALK="开始讲话";//老师设置麦序后通知-开始讲话
	private final String ACTION_NAME_StopQiangMai="终止本次抢麦";//停止抢麦
	private final String ACTION_NAME_StopThisUser="切断当前用户";//切断当前用户-学生界面推出麦序
	private final String ACTION_NAME_FirstUser="第一个";//第一个
	private final String ACTION_NAME_StopQiangMaiDetail="通知麦序详情关闭";//通知麦序详情关闭
	private final String ACTION_NAME_RefreshMaixuDetail="学生刷新列表";//学生刷新麦序列表
	private final String ACTION_NAME_TalkOverDetails="通过之回答结束";//通知回答结束
	private final String ACTION_NAME_TotifyQiangMai="通知老师抢麦";//通知老师抢麦
	private final String ACTION_NAME_Stop_TALK_Details="通知终止讲话";//通知老师讲话结束
	private final String ACTION_NAME_Stop_TALKOver_Details="通知讲话over";//通知讲话结束over
	/**
	 * Set true when the voice channel unsilences this user and false on silence, on a stop-talk
	 * broadcast or when the StudentTalk loop ends; startTalking and the loop condition both read
	 * it, and the loop thread writes it.
	 */
	private boolean CanTalk=false;//是否可以讲话
	/**
	 * Last mic state from the server; it stays null until the first reply, and the start-class
	 * button ignores clicks until then.
	 */
	private WheatStateResponse mWheatStateResponse;
	/**
	 * Decides in setMicInfo whether the teacher goes straight to TeacherTalkOrderActivity or first
	 * fills in the two setup dialogs; ButtonActive 0 clears it, 1 to 4 and a successful set-mic
	 * reply set it.
	 */
	private boolean HasSetMic = false;

	/**
	 * Overwritten from the course in onResume, before getMicState sends it to the server.
	 */
	private int courseId = 77;
	private boolean isStartClass = false;
	/**
	 * Copied from HasCoupon; only the value 0 sends a student leaving the class to the comment
	 * screen, so the initial 1 means no redirect.
	 */
	private int HasSendCouPon = 1;
	
	/**
	 * Set by PauseTalkTag and cleared by RePauseTalkTag or a fresh unsilence; it ends the
	 * StudentTalk loop and makes it skip its closing server call and notices.
	 */
	private boolean hasPauseMic = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on for the whole class so the screen does not sleep during a lesson.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		looger = MyLogger.getLogger(this.getClass().getName());
		setContentView(R.layout.activity_room_chat);
		initView();
		mCustomProgressDialog = CustomProgressDialog1.createDialog(this);
		// Cancelling the loading dialog shown by enterRoom leaves the class instead of waiting for
		// the room.
		mCustomProgressDialog.SetOnCustomProgressDialogListener(new CustomProgressDialog1.OnCustomProgressDialogListener() {
			
			@Override
			public void cancel() {
				UIHelper.finish(ClassLiveActivity.this);
			}
		});
		// All eight receivers are registered here and unregistered in onDestroy; adding one here
		// without unregistering it there leaves it registered after the activity is gone.
		registerBoradcastReceiver_START_TALK();
		registerBoradcastReceiver_TEACHER_STOP_QIANGMAI();
		registerBoradcastReceiver_TEACHER_STOP_THIS_USER();
		registerBoradcastReceiver_RefreshMiaxu();
		registerBoradcastReceiver_StudentQuXiaoQaingmai();
		registerBoradcastReceiver_StopTalk();
		registerBoradcastReceiverPauseQiangMai();
		registerBoradcastReceiverREPauseQiangMai();
		
		TaldelorStart.init();
		TaldelorStart.getTaldelorAPI().beginReceiveOfflineMessage();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Routes the voice channel through the loudspeaker rather than the earpiece.
		AudioManager am = (AudioManager)getSystemService(this.AUDIO_SERVICE);
		am.setSpeakerphoneOn(true);
		
		taldelorApi = TaldelorAPI.getInstance();
		taldelorApi.init(this, Config_App.TALDELOR_APP_KEY);
		// mDelegate is added on every onStart and removed in finish and onDestroy.
		taldelorApi.addListener(mDelegate);

		voichannelapi.init(this, "YOUR_VOICHANNEL_APP_KEY");
		voichannelapi.addListener(mVoiChannelAPIListener);
		// The voice login id is the chat prefix plus the user id, the same form that
		// onSilencedStateChanged compares against.
		LoginInfo userInfo = new LoginInfo( Config_App.TALDELOR_USER_PREFIX+UserInfo.getIns().Id);
		voichannelapi.setLoginInfo(userInfo);
		
		// From here on the shared request API reports to this activity, so sendRequestSuccess and
		// the two failure callbacks receive ClientApi results.
		MyHttpRequestApi.getMyHttpRequestApi().setHttpRequestListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared so that ToStudentTalkOrder can open the talk order screen again after the user
		// returns here.
		Hasgoto = false;

		//通过页面传递数据创建数据
		MobclickAgent.onResume(this);
		// The course is read from the "course" extra only once, and the slides are built only
		// then; later resumes reuse both.
		if(course == null)
		{
			course = (OnlineCourseResponse) getIntent().getSerializableExtra("course");
			showPPTs(course.CourseDetail.PPTPath);
		}

		courseId = course.CourseDetail.Id;
		teacherId = course.CourseDetail.TeacherId;
		advert.setText(course.CourseDetail.Advert);
		cc = new ChannelInfo( course.CourseDetail.ChannelId,null);
        
		// isOnline 0 means not logged in, so this logs in first; onReconnecting repeats the same
		// check and enters the room once online.
		if(taldelorApi.isOnline() == 0)
		{
			taldelorApi.login(Config_App.TALDELOR_USER_PREFIX+UserInfo.getIns().Id, null);
		}
		else
		{
			enterRoom();
		}

		// The teacher gets the teacher input bar and the start-class button; students get the
		// student bar and the class state label.
		if(UserInfo.getIns().Id == teacherId)
		{
			mClass_Teacher_input.setVisibility(View.VISIBLE);
			mClass_Student_Input.setVisibility(View.GONE);
			ClassState.setVisibility(View.GONE);
			startClass.setVisibility(View.VISIBLE);
		}
		else
		{
			mClass_Teacher_input.setVisibility(View.GONE);
			mClass_Student_Input.setVisibility(View.VISIBLE);
			ClassState.setVisibility(View.VISIBLE);
			startClass.setVisibility(View.GONE);
		}

		adapter = new ChatMessageAdapter(this, messages, teacherId);
		chatListView.setAdapter(adapter);
		// Sets the library's message request increment to 10 before loadData asks for history.
		taldelorApi.setMessageRequestIncrement(10);
		ClassState.setTextColor(getResources().getColor(CPResourceUtil.getColorId(this,"theme_color")));
		
		//获得麦序信息
		getMicState();
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		mClass_Student_Input = (Class_Student_Input) findViewById(R.id.student_input_area);
		mClass_Student_Input.setOnClass_Student_InputListener(this);
		mClass_Teacher_input= (Class_Teacher_input) findViewById(R.id.teacher_input_area);
		mClass_Teacher_input.setOnClass_Teacher_InputOnlistener(this);
		classImage = (MyViewPager) findViewById(R.id.class_image_viewpager);
		class_image_nums = (TextView) findViewById(R.id.class_image_nums);
		
		chatListView = (ListView) findViewById(R.id.chatList);
		advert = (AdvertView) findViewById(R.id.advert);
		advert.setUnClick();
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeLayout.setColorScheme(R.color.theme_color_light, R.color.transparent,
				R.color.transparent, R.color.transparent);
		// onRefresh only stops the spinner, so pulling down loads nothing.
		swipeLayout.setOnRefreshListener(this);
		back.setOnClickListener(this);
		ClassState=(TextView)findViewById(R.id.ClassState);
		
		findViewById(R.id.customviewmenu_left_img).setBackgroundResource(CPResourceUtil.getDrawableId(this, "button_left_topbar"));
		startClass = (TextView) findViewById(R.id.startClass);
		startClass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(UserInfo.getIns().Id == teacherId && mWheatStateResponse != null)// 麦的状态到了才能点
				{
					// TeacherSpeak 1 means the teacher is currently speaking, so a click turns it
					// off: voice stops, the server gets 0, mic setup is disabled and StopClassTag
					// tells students to show the waiting state. The local flag flips at once,
					// without waiting for the server.
					if(mWheatStateResponse.TeacherSpeak==1)
					{
						startClass.setText("开麦");
						mWheatStateResponse.TeacherSpeak=0;
						startClass.setBackgroundResource(CPResourceUtil.getDrawableId(ClassLiveActivity.this, "class_state_bg_open"));
						endSpeak();
						ClientApi.SetTeacherSpeak(0,courseId);
						mClass_Teacher_input.CanSetMic(false);
						sendTextMessage(StopClassTag);
						isStartClass = false;
					}
					else
					{
						// Reverse path: the server gets 1 and voice starts; startTalking passes
						// because the user is the teacher, and StartClassTag switches students'
						// labels to in-class.
						startClass.setText("闭麦");
						startClass.setBackgroundResource(CPResourceUtil.getDrawableId(ClassLiveActivity.this, "class_state_bg_close"));
						mWheatStateResponse.TeacherSpeak=1;
						ClientApi.SetTeacherSpeak(1,courseId);
						startTalking();
						mClass_Teacher_input.CanSetMic(true);
						sendTextMessage(StartClassTag);
						isStartClass = true;
					}
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// A teacher whose class is running must confirm before leaving; confirming exits the voice
		// channel and finishes.
		if(UserInfo.getIns().Id == teacherId){
			if(isStartClass){
				MyDialog dialog = new MyDialog(this);
				dialog.show("提示", "确认要终止讲课吗?");
				dialog.setOnMyDialog(new MyDialog.OnMyDialog() {
					
					@Override
					public void confirm() {
						voichannelapi.exitChannel();
						finish();
					}
					
					@Override
					public void cancel() {
					}
				});
			}else{
				super.onBackPressed();
				finish();
			}
		}else{
			// Students always leave at once, and only then, when the server reported HasCoupon 0,
			// are they sent on to the comment screen with the same course.
			super.onBackPressed();
			voichannelapi.exitChannel();
			finish();
			if(HasSendCouPon == 0)
			{
				UIHelper.redirectToOnlineCourseAddCommentActivity(this,course);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		} 
	}

	@Override
	public void rewards() {
	}

	@Override
	public void sendMsg(String msg) {
		sendTextMessage(msg);
		MobclickAgent.onEvent(this, "zhibokecheng_mougekecheng_jinruketang_fasong");
		
		// Users whose name contains the KEFU prefix also have their text saved as the course
		// advert; onSendMessage puts such texts into the advert bar instead of the chat list.
		if(UserInfo.getIns().UserName.contains(Config_App.ClassOnline_KEFU_PREX)){
			ClientApi.setOnlineCourseAdvert(course.CourseDetail.Id,msg);
		}
	}
	
	@Override
	public void sendClassMsg(String classMsg) {
		sendTextMessage(classMsg);
	}
	
	public void startSpeak(){
		// Only the teacher's voice is started here; for students the call does nothing.
		if(UserInfo.getIns().Id == teacherId)
			voichannelapi.startTalking();
	}

	public void endSpeak(){
		// Also a no-op for students, so a student's stop paths that call it leave the channel
		// state to silence and unsilence.
		if(UserInfo.getIns().Id == teacherId)
			voichannelapi.stopTalking();
	}

	@Override
	public void onRefresh() {
		swipeLayout.setRefreshing(false);
	}

	// 发送文本消息
	private void sendTextMessage(String text) {
		// Null or empty text is dropped without sending anything.
		if (!TextUtils.isEmpty(text)) {
			TaldelorMessage toSend = TaldelorMessage.createTextMessage(currentLoginUser, o_room, text);
			String extraStr = null;
			// The part between the first and second '#' is attached as extra bytes in the platform
			// charset; for example "abc#def#g" splits into three parts and attaches "def", while
			// "abc#" splits into one part and attaches nothing.
			if (text.contains("#")) {
				String[] temp = text.split("#");
				if (temp.length > 1) {
					extraStr = temp[1];
				}
			}else if (text.contains("#")) {
				String[] temp = text.split("#");
				if (temp.length > 1) {
					extraStr = temp[1];
				}
			}
			if (extraStr != null) {
				toSend.putExtraData(extraStr.getBytes());
			}
			taldelorApi.sendMessage(toSend);
		}
	}

	public void refreshToTail() {

		if(adapter!=null)
		{
			// The visible span is compared with the item count to choose the stack mode before
			// scrolling.
			if(chatListView.getLastVisiblePosition() - chatListView.getFirstVisiblePosition() <= chatListView.getCount())
			{
				chatListView.setStackFromBottom(false);
			}
			else
				chatListView.setStackFromBottom(true);
			
			
			// The last row is selected now, again after 300 ms, and once more on the next looper
			// pass after clearing focus, so it stays selected once the list has finished layout.
			handler.postDelayed(new Runnable(){

				@Override
				public void run() 
				{
					
					chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
					handler.post(new Runnable() {
						@Override
						public void run() {
							chatListView.clearFocus();
							chatListView.setSelection(chatListView.getAdapter().getCount() - 1);
						}
					});
				}
				
			},300);
			
		    // Header views are added to the count so the index points at the last data row.
		    chatListView.setSelection(adapter.getCount() + chatListView.getHeaderViewsCount() - 1);
		}
	}
	
	private void loadData()
	{
		// Called with true here; onGetMessageList later calls it with false and reads the list it
		// returns.
		taldelorApi.getMessageList(o_room, true);
	}
	
	private void enterRoom()
	{
		// The room is rebuilt from RoomId on each call, and the loading dialog appears only when
		// the room is not yet entered; onGetMessageList dismisses it once history arrives.
		o_room = new TaldelorRoom(course.CourseDetail.RoomId);
		if(!taldelorApi.isInRoom(o_room))
		{
			taldelorApi.enterRoom(o_room);
			mCustomProgressDialog.setMessage("加载中...");
			mCustomProgressDialog.show();
		}
	}
	

	private TaldelorDelegate mDelegate = new TaldelorDelegate() {

		@Override
		public void onSendMessage(int code, TaldelorMessage message)
		{
			// Code 0 means sent; image messages and a student's own QiangMaiTag never reach the
			// list, and CancellQiangMaiTag only re-enables the sender's own grab button.
			if(code == 0)
			{
				if (message.getType() != TaldelorMessageType.TaldelorMessageTypeImage)
				{
					// 避免重复显示，不接收自己发来的图文
					if(UserInfo.getIns().Id != teacherId && message.getText().equals(QiangMaiTag))// 避免自己加载出来的人数
					{}
					else{
						if (message.getText().toString()
								.equals(CancellQiangMaiTag)) {
							mClass_Student_Input
									.canGrabwheat();
						} else {
							if(UserInfo.getIns().UserName.contains(Config_App.ClassOnline_KEFU_PREX)){
								advert.setText(message.getText());
							}else{
								// The sender's own texts are added here, using the same hidden-tag
								// filter as received ones.
								if(!isHidenWord(message.getText())){
									messages.add(message);
									adapter.notifyDataSetChanged();
									chatListView.setSelection(adapter.getCount() - 1);
								}
							}
						}
					}
				}
			}
			else
			{
				MyToast.showToast("发送失败", 1000);
			}
		}

		@Override
		public void onReceiveMessage(TaldelorMessage message) 
		{
			// Fetches the sender's details so the nickname can be checked against the KEFU prefix
			// further down; that check also guards against a null user.
			TaldelorUser user = (TaldelorUser) message.getSender();
            user = TaldelorAPI.getInstance().getUserDetail(user, true);
			// The first matching branch wins, and most branches apply only to students. For
			// example a student receiving PageTag followed by "3" jumps the pager to page 3, and a
			// non-numeric suffix is ignored.
			if(UserInfo.getIns().Id != teacherId
					&& message.getText().equals(CanQiangMaiTag)){
				mClass_Student_Input.canGrabwheat();
			}else if(UserInfo.getIns().Id != teacherId
					&& message.getText().toString().startsWith(PageTag)){
				try {
					int pageId = Integer.parseInt(message.getText().toString().substring(PageTag.length()));
					classImage.showViewPager(pageId);
				} catch (NumberFormatException e) {
				}
			}
			else if(UserInfo.getIns().Id != teacherId
					&& message.getText().equals(StopQiangMaiTag))
			{
				
				mClass_Student_Input.NoSetWheat();
				NotifyStopThisMic();
			}
			else if(UserInfo.getIns().Id != teacherId
					&& message.getText().toString().startsWith(MicTimeTag))
			{
				try {
					MicTime=Integer.parseInt(message.getText().toString().substring(MicTimeTag.length()));
				} catch (NumberFormatException e) {
				}
			}
			else if(UserInfo.getIns().Id== teacherId
					&&message.getText().equals(QiangMaiTag))
			{//通知老师抢麦
				NotifyTeacherRefshQiangMaiInfo();
			}
			else if(UserInfo.getIns().Id!= teacherId
					&&message.getText().equals(QiangMaiTag))
			{//老师刷新学生看到的信息
				ClientApi.getMicButtonInfo(courseId);
				NotifyRefreshMicDetails();
			}else if(UserInfo.getIns().Id== teacherId&&message.getText().equals(TalkOverTag))
			{
				TongzhiTeacherTalkOverDetails(user.getName());
			}else if(UserInfo.getIns().Id!= teacherId&&message.getText().equals(StartClassTag))
			{
				ClassState.setText("上课中...");
			}else
			{
				// Not part of the else-if chain: a student's RefreshMaixuTag triggers a refetch
				// here and then falls through to the display step, where isHidenWord drops it.
				if(UserInfo.getIns().Id!= teacherId&&message.getText().equals(RefreshMaixuTag))
				{
					ClientApi.getMicButtonInfo(courseId);
					NotifyRefreshMicDetails();
				}
				if(UserInfo.getIns().Id!= teacherId&&message.getText().equals(StopClassTag))
				{
					ClassState.setText("等待上课");
				}else
				{
					// Pause and resume only change the flag and send a local broadcast; the voice
					// silence itself arrives through onSilencedStateChanged.
					if(UserInfo.getIns().Id!= teacherId&&message.getText().equals(PauseTalkTag)){
						hasPauseMic = true;
						NotifyStudentPauseTalk();
					}
					if(UserInfo.getIns().Id!= teacherId&&message.getText().equals(RePauseTalkTag)){
						hasPauseMic = false;
						NotifyStudentREPauseTalk();
					}
					if(UserInfo.getIns().Id!= teacherId&&message.getText().toString().equals(CancellQiangMaiTag))
						getMicState();
					
					else{
						// Image messages are downloaded but not added to the list here.
						if(message.getType() == TaldelorMessageType.TaldelorMessageTypeImage)
							TaldelorStart.getTaldelorAPI().downloadMediaInMessage(message);
						else
						{
							if(user!=null&&user.getNickname().contains(Config_App.ClassOnline_KEFU_PREX)){
								advert.setText(message.getText());
							}else{
								if(!isHidenWord(message.getText().toString())){
									messages.add(message);
									adapter.notifyDataSetChanged();
									chatListView.setSelection(adapter.getCount() - 1);
								}	
							}
						}
					}
				}
			}
		}

		@Override
		public void onDownloadMediaInMessage(int code, TaldelorMessage message) 
		{
		}

		@Override
		public void onEnterRoom(int code, TaldelorRoom room) 
		{
			// The voice channel is joined before the room result is checked, so a failed room
			// still joins voice just before finish runs.
			ProgressDialogUtil.dismiss();
			cc = new ChannelInfo(course.CourseDetail.ChannelId, null);
			voichannelapi.joinChannel(cc);
			if (code == 0)
			{
				// The session is made active before history is requested.
				taldelorApi.activeSession(room);
				loadData(); // 之后加载未读消息
			}
			else
			{
				MyToast.showToast("房间不存在...", 1000);
				finish();
			}
		}

		@Override
		public void onGetMessageList(int success, int number)
		{
			// Dismisses the loading dialog that enterRoom showed.
			if(mCustomProgressDialog!=null)
				mCustomProgressDialog.dismiss();
			
			List<TaldelorMessage> tempMessages = taldelorApi.getMessageList(o_room, false);
			TaldelorMessage lastImage = null;//取得最后一条图片消息
			if (tempMessages != null) 
			{
				// Visible text messages are appended in order; only the last non-text message is
				// kept, so just one image is downloaded.
				for (TaldelorMessage taldelorMessage : tempMessages) 
				{
					if (taldelorMessage.getType() == TaldelorMessageType.TaldelorMessageTypeText)
					{
						if(!isHidenWord(taldelorMessage.getText()))
							messages.add(taldelorMessage);
						else
							continue;
					}
					else
					{
						lastImage = taldelorMessage;
					}
				}
			}
			
			//下载最后一条图片消息
			if(lastImage != null)
				TaldelorStart.getTaldelorAPI().downloadMediaInMessage(lastImage);
			
			if (messages != null) 
			{
				// The adapter is given the same list it already holds, so refreshData redraws with
				// the appended history.
				adapter.refreshData(messages);
			}
			else
			{
				MyToast.showToast("没有历史记录", 1000);
			}
		}
		
		@Override
		public void onStartTalk(int code, boolean isRealTime,
				int talkingontarget, TaldelorChatTarget target) {
		}
		
		@Override
		public void onDecodeMessage(int code, TaldelorMessage message) {
			super.onDecodeMessage(code, message);
		}

		@Override
		public void onStopTalk(int code, TaldelorMessage message, boolean realTime) {
		}
		
		
		public void onPlayStart(int code, TaldelorMessage message) {
		}

		public void onPlaying(int code, int position) {
		}

		public void onPlayStop(int code) {
		}

		public void onRealPlayStart(int code, TaldelorRoom room, TaldelorUser who) {
			
		}
		
		@Override
		public void onGetUserDetail(int code, TaldelorUser user) {
		}


		@Override
		public void onDownloadMedia(int code, TaldelorMedia media) {
		}

		@Override
		public void onUserDismissGroup(TaldelorGroup group, TaldelorUser opUser) {
		}

		@Override
		public void onUserKickedFromGroup(TaldelorGroup group, TaldelorUser kickedUser, TaldelorUser opUser) {
		}

		
		@Override
		public void onReport(int code, TaldelorMessage msg) {
			super.onReport(code, msg);
		}

		@Override
		public void onGetGroupDetail(int code, TaldelorGroup group) {
		}
		


		@Override
		public void onLogin(int code, TaldelorUser user)
		{
		}

		@Override
		public void onLogout(int code) {
			// A chat logout also takes the user out of the voice channel.
			voichannelapi.exitChannel();
		}

		@Override
		public void onReconnecting(int code, TaldelorUser currentLoginUser) 
		{
			// Same login-or-enter decision as onResume, which finally enters the room after a
			// reconnect.
			if(taldelorApi.isOnline() == 0)
			{
				taldelorApi.login(Config_App.TALDELOR_USER_PREFIX+UserInfo.getIns().Id, null);
			}
			else
			{
				enterRoom();
			}
		}
		@Override
		public void onLeaveRoom(int code, TaldelorRoom room) {
			super.onLeaveRoom(code, room);
		}
	};

	@Override
	public void finish() 
	{
		// Leaves the room, drops the delegate and shuts down voice; onDestroy later repeats the
		// leave and remove steps.
		super.finish();
		taldelorApi.stopPlay();
		taldelorApi.leaveRoom(o_room);
		taldelorApi.removeListener(mDelegate);
		
		voichannelapi.exitChannel();
		voichannelapi.removeAllListeners();
		voichannelapi.exit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 对外公布的话筒时间监听
	private VoiChannelAPIListener mVoiChannelAPIListener = new VoiChannelAPIListener() {
		@Override
		public void onGetChannelMember(String member) {
		}

		@Override
		public void onJoinChannel(boolean success) {
			looger.e("onJoinChannel");
			
			
		}

		@Override
		public void onExitChannel(boolean success) {
		}

		@Override
		public void onRemoveChannelMember(String member) {
			looger.e("onRemoveChannelMember");
		}

		@Override
		public void onStartTalking(String member) {
			if(UserInfo.getIns().Id == teacherId)
			looger.e("onStartTalking");
		}

		@Override
		public void onStopTalking(String member) {
			looger.e("onStopTalking");
		}

		@Override
		public void onExit(boolean success) {
		}

		@Override
		public void onError(ErrorType error) {
			// Only the invalid-network error is logged; every other error is ignored.
			if(error == ErrorType.ErrorNetworkInvalid){
				looger.e("网络异常.帮您重连.请稍后..");
			}
		}

		@Override
		public void onGetChannelDetail(ChannelInfo channelInfo) {
		}

		@Override
		public void onGetUserNickname(Map<String, String> arg0) {
		}

		
		@Override
		public void onMuteStateChanged(boolean closed) {
		}

		@Override
		public void onChannelRemoved() {
		}

		
		@Override
		public void onSilencedStateChanged(boolean silenced, String userId) {
			looger.e("onSilencedStateChanged");
			// Reacts only when the event concerns this user, whose voice id is built the same way
			// as in onStart.
			String UserId=Config_App.TALDELOR_USER_PREFIX+UserInfo.getIns().Id;
			if(userId.equals(UserId))
			{
				if(silenced==false)
				{//允许发言
					// The CanTalk guard stops a repeated unsilence from starting a second talk
					// thread; the talk resumes from currentTalkTime and the talk order screen
					// opens at most once per resume.
					if(!CanTalk){
						hasPauseMic = false;
						CanTalk=true;
						StudentTalk(MicTime);//学生开始讲话
						ToStudentTalkOrder();//跳转到麦序页面
					}
				}
				else
				{//禁麦---不允许发言
					// endSpeak does nothing for students, so clearing CanTalk is what ends their
					// StudentTalk loop at its next check.
					endSpeak();
					CanTalk=false;
				}
			}
		}

		@Override
		public void notifyChannelMemberTypes(Map<String, MemberType> arg0) {
		}

		@Override
		public void notifyChannelTalkMode(TalkMode arg0) {
		}
	};
	private void showPPTs(List<String> ppts)
	{
		List<View> views = new ArrayList<View>();
		// The label starts at "1/" plus the count; an empty list gives "1/0" and an empty pager.
		final int count = ppts.size();
		class_image_nums.setText("1/" + count);
		for(int i=0;i<count;i++)
		{
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			BitmapApi.getBitmapApi().display(image, ppts.get(i));
			views.add(image);
		}
		
		classImage.removeAllViews();
		classImage.loadWidget(count, views);
		classImage.setOnMyViewPagerListener(new MyViewPager.OnMyViewPagerListener() {
			
			@Override
			public void OnSelectedPage(int pageId) {
				// Only the teacher sends the page index, and students follow it through the
				// PageTag branch of onReceiveMessage; the label is 1-based, so pageId 0 of 5 shows
				// "1/5".
				if(UserInfo.getIns().Id == teacherId)
				sendTextMessage(PageTag+ pageId);
				class_image_nums.setText((pageId+1)+"/"+count);
			}
		});
	}

	@Override
	public void Grabwheat(String msg) {
		MobclickAgent.onEvent(this, "shangkeyemian_qiangmai");
		// The server reply arrives as StudentTalkOrderResponse in sendRequestSuccess; the elapsed
		// count is reset so a new turn starts at 0 seconds.
		ClientApi.Grabwheat(courseId);

		currentTalkTime = 0;
	}

	/**
	 * Talk limit in seconds, taken from the server's MicTime or a MicTimeTag message; it is passed
	 * to StudentTalk and as "restTime".
	 */
	private int MicTime;
	public int TalkTime=0;
	/**
	 * Elapsed seconds that survive a pause, so a resumed talk continues the count instead of
	 * starting again at 0.
	 */
	private int currentTalkTime=0;
	@Override
	public void ToStudentTalkOrder() {
		// Hasgoto lets only one talk order screen open until onResume clears it.
		if (!Hasgoto) {
			Hasgoto = true;
			Intent intent = new Intent(this, StudentTalkOrderActivity.class);
			intent.putExtra("restTime", MicTime);
			intent.putExtra("courseId", courseId);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The teacher tells the server speaking is off when the screen is destroyed.
		if(UserInfo.getIns().Id == teacherId)
			ClientApi.SetTeacherSpeak(0,courseId);
		taldelorApi.stopPlay();
		taldelorApi.leaveRoom(o_room);
		taldelorApi.removeListener(mDelegate);
		voichannelapi.exitChannel();
		voichannelapi.removeAllListeners();
		// Unregisters exactly the eight receivers registered in onCreate.
		unregisterReceiver(mBroadcastReceiver_START_TALK);
		unregisterReceiver(mBroadcastReceiver_TEACHER_STOP_QIANGMAI);
		unregisterReceiver(mBroadcastReceiver_TEACHER_STOP_THIS_USER);
		unregisterReceiver(mBroadcastReceiver_RefreshMiaxu);
		unregisterReceiver(mBroadcastReceiver_StudentQuXiaoQaingmai);
		unregisterReceiver(mBroadcastReceiver_StopTalk);
		unregisterReceiver(mBroadcastReceiverPauseQiangMai);
		unregisterReceiver(mBroadcastReceiverREPauseQiangMai);
		
	
	}
	Handler handlery=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(UserInfo.getIns().Id == teacherId)
			{}else
			{}
		}
	};
	
	@Override
	public void sendRequesting(int urlId) {
		
	}

	private boolean Hasgoto=false;
	@Override
	public void sendRequestSuccess(Object object)
	{
		// Results are told apart by response type only.
		if(object instanceof WheatStateResponse)//展示学生抢麦信息
		{
			mWheatStateResponse = (WheatStateResponse)object;
			MicTime = mWheatStateResponse.MicTime;
			HasSendCouPon = mWheatStateResponse.HasCoupon;
			// TeacherSpeak decides the button or label text; a teacher rejoining a class already
			// marked speaking restarts voice at once.
			if(mWheatStateResponse.TeacherSpeak == 0){
				if(UserInfo.getIns().Id == teacherId){
					startClass.setText("开麦");
					startClass.setBackgroundResource(CPResourceUtil.getDrawableId(this, "class_state_bg_open"));
					isStartClass = false;
				}else{
					ClassState.setText("等待上课");
				}
			}else{
				if(UserInfo.getIns().Id == teacherId){
					startClass.setText("闭麦");
					startClass.setBackgroundResource(CPResourceUtil.getDrawableId(this, "class_state_bg_close"));
					isStartClass = true;
					startTalking();
				}else{
					ClassState.setText("上课中...");
				}
			}
			
			// Values outside 0 to 4 leave the button and HasSetMic as they were.
			switch (mWheatStateResponse.ButtonActive) {
			case 0:// 不可抢
				HasSetMic = false;
				mClass_Student_Input.NoSetWheat();
				break;
			case 1:// 抢麦
				HasSetMic = true;
				mClass_Student_Input.canGrabwheat();
				break;
			case 2:// 可排麦
				HasSetMic = true;
				mClass_Student_Input.WheatFull();
				break;
			case 3:// 不能再抢

				HasSetMic = true;
				mClass_Student_Input.HasGrabwheat(mWheatStateResponse.ButtonMsg);
				break;
			case 4:// 查看麦序
				HasSetMic = true;
				mClass_Student_Input.HasGrabwheat(mWheatStateResponse.ButtonMsg);
				break;
			}
		}
		else if(object instanceof StudentTalkOrderResponse)//抢麦成功
		{
			// After a successful grab the student shows their order and sends QiangMaiTag;
			// onSendMessage keeps it off the sender's own list, the teacher broadcasts it on and
			// other students refetch.
			StudentTalkOrderResponse m = (StudentTalkOrderResponse)object;
			mClass_Student_Input.HasGrabwheat(m.MicOrder);
			sendTextMessage(QiangMaiTag);
			
		}
		else if(object instanceof SetMicSuccessResponse){
			MyToast.showToast("设麦成功", 1000);
			// CanQiangMaiTag enables every student's grab button through onReceiveMessage.
			sendTextMessage(CanQiangMaiTag); 
			HasSetMic = true;
			Intent intent                         = new Intent(this, TeacherTalkOrderActivity.class);
			intent.putExtra("courseId", courseId);
			startActivity(intent);
		}
		else if(object instanceof ForbiddenMicResponse){
			// Refetches the state so the student button reflects the forbidden mic.
			ClientApi.getMicButtonInfo(courseId);
		}
	}
	@Override
	public void sendRequestFail_SERVER(int urlId) { 
		// Only failures for urlId 119 show a toast; others pass silently.
		if(urlId == 119){// 设麦请求
			MyToast.showToast("设麦失败", 1000);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		if(urlId == 119){// 设麦请求
			MyToast.showToast("设麦失败", 1000);
		}
	}

	// ***************************************************************************************************************
	private BroadcastReceiver mBroadcastReceiver_START_TALK = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Unsilencing a user makes that user's onSilencedStateChanged start the timed talk.
			if (action.equals(ACTION_NAME_START_TALK)) {
				String userId = intent.getStringExtra("userId");
				voichannelapi.unsilence(userId);
			}
		}
	};

	// 老师让终止抢麦广播
	private BroadcastReceiver mBroadcastReceiver_TEACHER_STOP_QIANGMAI = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_StopQiangMai)) {
				// The room is told first, so students disable their button and broadcast the close
				// notice, and then the user is silenced.
				sendTextMessage(StopQiangMaiTag);
				String userId = intent.getStringExtra("userId");
				voichannelapi.silence(userId);
			}
		}
	};

	// 切断当前用户广播
	private BroadcastReceiver mBroadcastReceiver_TEACHER_STOP_THIS_USER = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_StopThisUser)) {
				String userId = intent.getStringExtra("userId");
				// After silencing, RefreshMaixuTag makes students refetch their mic state.
				voichannelapi.silence(userId);
				sendTextMessage(RefreshMaixuTag);
			}
		}
	};

	// 刷新麦序信息广播
	private BroadcastReceiver mBroadcastReceiver_RefreshMiaxu= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_RefreshMaixu)) {
				sendTextMessage(RefreshMaixuTag);
			}
		}
	};
	// 取消抢麦广播
	private BroadcastReceiver mBroadcastReceiver_StudentQuXiaoQaingmai = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_CancellQiangMai)) {
				// The sender's own onSendMessage re-enables its button, students receiving it call
				// getMicState, and the teacher's copy is filtered out by isHidenWord.
				sendTextMessage(CancellQiangMaiTag);
			}
		}
	};
	// 通知终止讲话
	private BroadcastReceiver mBroadcastReceiver_StopTalk = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_Stop_TALK_Details)) {
				// TalkOverTag goes to the room, and clearing CanTalk ends any running StudentTalk
				// loop.
				TongzhiTeacherTalkOver();
				//告诉学生停止讲话
				endSpeak();
				CanTalk=false;
			}
		}
	};
	
	/**
	 * The pause tags share their text with the pause actions; the two NOTIFY actions are outgoing
	 * broadcasts only.
	 */
	private final String ACTION_NAME_PAUSE_QIANGMAI = "老师控麦";// 老师控麦
	private final String ACTION_NAME_REPAUSE_QIANGMAI = "解除控麦";// 解除控麦
	private final String PauseTalkTag = "老师控麦";// 老师控麦
	private final String RePauseTalkTag = "解除控麦";// 解除控麦
	private final String ACTION_NAME_NOTIFY_PAUSE_TALK = "通知中止讲话";// 通知学生中止讲话
	private final String ACTION_NAME_NOTIFY_REPAUSE_TALK = "通知恢复讲话";// 通知学生恢复讲话
	private BroadcastReceiver mBroadcastReceiverPauseQiangMai = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_PAUSE_QIANGMAI)) {
				// The tag goes out before the silence, so students set hasPauseMic and their loop
				// exits without the forbiddenMic call.
				sendTextMessage(PauseTalkTag);
				String userId = intent.getStringExtra("userId");
				voichannelapi.silence(userId);
			}
		}
	};
	
	private BroadcastReceiver mBroadcastReceiverREPauseQiangMai = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_REPAUSE_QIANGMAI)) {
				// The tag clears the pause flag and the unsilence restarts StudentTalk; for
				// example, paused at 25 s, the talk resumes with TalkTime 25 and runs until it
				// passes MicTime.
				sendTextMessage(RePauseTalkTag);
				String userId = intent.getStringExtra("userId");
				voichannelapi.unsilence(userId);
			}
		}
	};
	
	

	private void NotifyTeacherRefshQiangMaiInfo()
	{

		// Carries the teacher's own voice id under "userId".
		Intent mIntent = new Intent( ACTION_NAME_TotifyQiangMai);  
		mIntent.putExtra("userId", Config_App.TALDELOR_USER_PREFIX+UserInfo.getIns().Id);
		sendBroadcast(mIntent);
		
	}
	private void StudentTalk(final int seconds)
	{
		// Teachers never run the timer.
		if(UserInfo.getIns().Id != teacherId)
		{
			TalkTime=currentTalkTime;
			CanTalk=true;
			new Thread() {

				public void run() {
					super.run();
					startTalking();
					// Each pass sleeps about one second and counts it; starting at 0 with seconds
					// 60, the loop runs while TalkTime is 0 to 60, so 61 passes, and stops early
					// on pause or when CanTalk clears.
					while (TalkTime<= seconds&&!hasPauseMic&&CanTalk)
					{
						try 
						{
							Thread.sleep(1000);
							
							TalkTime++;
							currentTalkTime = TalkTime;
						} 
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						endSpeak();
					}
					// A pause exit skips the forbiddenMic call and both notices, so the turn is
					// only closed on the server when time runs out or talk is stopped.
					if(!hasPauseMic){
						ClientApi.forbiddenMic(UserInfo.getIns().Id, courseId);
						TongzhiTeacherTalkOver();
						NotifyStudentTalkOverDetails();
					}
					CanTalk=false;
				}
			}.start();
		}
	}
	
	private void startTalking(){
		// Voice starts only for the teacher or a student whose CanTalk is already true, which
		// StudentTalk sets before calling this.
		if(UserInfo.getIns().Id == teacherId || CanTalk)
		{
			voichannelapi.startTalking();
		}
	}
	// 告诉老师，我要结束回答
	private void TongzhiTeacherTalkOver() {
		// Goes to the room as a chat tag; the teacher's onReceiveMessage turns it into a broadcast
		// carrying the sender's name.
		sendTextMessage(TalkOverTag);
	}
	//通过老师回答结束
	private void TongzhiTeacherTalkOverDetails(String studentName) {
		Intent mIntent = new Intent(ACTION_NAME_TalkOverDetails);
		// The sender's name, not an id, is put under the "userId" key.
		mIntent.putExtra("userId", studentName);
		sendBroadcast(mIntent);

	}
	// 注册开始讲话广播
	public void registerBoradcastReceiver_START_TALK() {
		// Each register method builds a filter with one action and passes it with its receiver to
		// registerAppReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_START_TALK);
		registerAppReceiver(mBroadcastReceiver_START_TALK, myIntentFilter);
	}

	// 注册终止抢麦广播
	public void registerBoradcastReceiver_TEACHER_STOP_QIANGMAI() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_StopQiangMai);
		registerAppReceiver(mBroadcastReceiver_TEACHER_STOP_QIANGMAI, myIntentFilter);
	}

	private void NotifyStopThisMic()
	{
		Intent mIntent = new Intent(ACTION_NAME_StopQiangMaiDetail);
		// Sent when a student receives StopQiangMaiTag.
		sendBroadcast(mIntent);
	}

	// 注册切断当前用户广播
	public void registerBoradcastReceiver_TEACHER_STOP_THIS_USER() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_StopThisUser);
		registerAppReceiver(mBroadcastReceiver_TEACHER_STOP_THIS_USER, myIntentFilter);
	}
	
	// 注册刷新列表广播
	public void registerBoradcastReceiver_RefreshMiaxu() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_RefreshMaixu);
		registerAppReceiver(mBroadcastReceiver_RefreshMiaxu, myIntentFilter);
	}
	
	// 注册取消抢麦广播
	public void registerBoradcastReceiver_StudentQuXiaoQaingmai() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_CancellQiangMai);
		registerAppReceiver(mBroadcastReceiver_StudentQuXiaoQaingmai, myIntentFilter);
	}
	private void NotifyRefreshMicDetails() {
		// Sent to students whenever a grab or refresh tag arrives.
		Intent mIntent = new Intent(ACTION_NAME_RefreshMaixuDetail);
		sendBroadcast(mIntent);
	}
	public void registerBoradcastReceiver_StopTalk() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_Stop_TALK_Details);
		registerAppReceiver(mBroadcastReceiver_StopTalk, myIntentFilter);
	}
	
	public void registerBoradcastReceiverPauseQiangMai() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_PAUSE_QIANGMAI);
		registerAppReceiver(mBroadcastReceiverPauseQiangMai, myIntentFilter);
	}
	
	public void registerBoradcastReceiverREPauseQiangMai() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_REPAUSE_QIANGMAI);
		registerAppReceiver(mBroadcastReceiverREPauseQiangMai, myIntentFilter);
	}

	/**是否是显示不显示的指令
	 * @param word
	 * @return 
	 */
	private boolean isHidenWord(String word){
		// The first six tags must match the whole text, but the rest are matched as substrings, so
		// PageTag plus a number is hidden, and so is any chat line that merely contains one of
		// those tags.
		if(word.equals(CanQiangMaiTag)
				||word.equals(QiangMaiTag)
				||word.equals(TalkOverTag)
				||word.equals(CancellQiangMaiTag)
				||word.equals(StopQiangMaiTag)
				||word.equals(RefreshMaixuTag)
				||word.contains(MicTimeTag)
				||word.contains(StartClassTag)
				||word.contains(StopClassTag)
				||word.contains(Testtest)
				||word.contains(PageTag)
				||word.contains(PauseTalkTag)
				||word.contains(RePauseTalkTag)){
			return true;
		}else{
			return false;
		}
	}
	
	/**设定麦序
	 */
	@Override
	public void OnSetMic(){
		MobclickAgent.onEvent(this, "laoshishangkeyemain_shemai");
		setMicInfo();
	}

	private void setMicInfo() {
		// With a mic already set the teacher only reopens the order screen; otherwise two dialogs
		// collect the count and the per-talk seconds.
		if (HasSetMic) {
			Intent intent = new Intent(this, TeacherTalkOrderActivity.class);
			intent.putExtra("courseId", courseId);
			startActivity(intent);
		} else {
			showKeybord();
			try {
				final MyDialog d = new MyDialog(this);
				d.show("抢麦人数", "请输入抢麦人数", true,10);
				d.setOnMyDialog1(new MyDialog.OnMyDialog1() {
					public void confirm(final String number) {
						try {// 输入框里的数字到点确定时才读
						// The count must be 1 to 1000; non-numeric input shows the number toast
						// and leaves the dialog open.
						if(Integer.parseInt(number)>=1&&Integer.parseInt(number)<=1000){
							d.disMiss();
							final MyDialog dd = new MyDialog(ClassLiveActivity.this);
							dd.show("单人单次时间限制", "请输单人单次时间限制(秒)", true,60);
							showKeybord();
							dd.setOnMyDialog1(new MyDialog.OnMyDialog1() {

								@Override
								public void confirm(String number2) {
									try {
									// Seconds must be 10 to 600; for example "5" and "30" send
									// setMicInfo(courseId, "5", "30") and MicTimeTag followed by
									// "30", which sets students' MicTime to 30.
									if(Integer.parseInt(number2)>=10&&Integer.parseInt(number2)<=600){
										dd.disMiss();
										ClientApi.setMicInfo(courseId, number,
												number2);
										sendTextMessage(MicTimeTag + number2);
									}else{
										MyToast.showToast("秒数：10-600", 1000);
									}
									} catch (NumberFormatException e) {
										MyToast.showToast("输入正确数字", 1000);
									}
								}
								
								@Override
								public void cancel() {
									dd.dismiss();
								}

							});
						}else{
							MyToast.showToast("人数：1-1000", 1000);
						}
						} catch (NumberFormatException e) {
							MyToast.showToast("输入正确数字", 1000);
						}
					}

					public void cancel() {
						d.dismiss();
					}

				});
			} catch (Exception e) {
				MyToast.showToast("输入正确数字", 1000);
			}
		}
	}
	
	
	@Override
	public void ToMicDetail(){
	}

	
	private void getMicState() {
		// Asks the server for the mic button state; sendRequestSuccess applies the reply when it
		// comes back as a WheatStateResponse.
		ClientApi.getMicButtonInfo(courseId);
	}
	
public void NotifyStudentTalkOverDetails() {
		
		// Sent at the end of a timed talk that was not paused.
		Intent mIntent = new Intent(ACTION_NAME_Stop_TALKOver_Details);
		sendBroadcast(mIntent);

	}

public void NotifyStudentPauseTalk() {
	
	Intent mIntent = new Intent(ACTION_NAME_NOTIFY_PAUSE_TALK);
	sendBroadcast(mIntent);

}
public void NotifyStudentREPauseTalk() {
	
	Intent mIntent = new Intent(ACTION_NAME_NOTIFY_REPAUSE_TALK);
	sendBroadcast(mIntent);

}
private void showKeybord(){
	// toggleSoftInput flips keyboard visibility, so the result depends on whether the keyboard was
	// already showing.
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);
}

private void hidenKeyBord(){
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);
}

}
