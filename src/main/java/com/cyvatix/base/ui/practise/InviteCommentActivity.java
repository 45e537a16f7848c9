/*
 * Lets the user invite teachers or other users to comment on one answer, identified by the
 * objectId intent extra. On first start it requests invite info, and that response fills a paid
 * teacher card, a free teacher card, a random-invite button and the invited-users line. It also
 * builds the Product that the paid card passes to PayActivity. A slide-up search page sends user
 * searches, and every response arrives in sendRequestSuccess, which appends results to searchUsers
 * and lets searchHander refresh the list. pageId, search and isPullUp decide whether a response
 * replaces or extends the list, and a broadcast receiver keeps the invited line current.
 */
package com.cyvatix.base.ui.practise;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.UserAdapter;
import com.cyvatix.base.adapter.UserAdapter.OnUserAdapterListener;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.interfaces.HttpRequestListener;
import com.sydanex.project.json.response.ErrorResponse;
import com.cyvatix.base.response.InviteInfoResponse;
import com.cyvatix.base.response.InviteUserResponse;
import com.cyvatix.base.response.PushAnswerToTeacherResponse;
import com.cyvatix.base.response.model.InviteModel;
import com.cyvatix.base.thirdparty.alipay.Product;
import com.cyvatix.base.ui.exam.PayActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.cyvatix.base.widget.InviteButton;
import com.cyvatix.base.widget.InviteCommentView;
import com.cyvatix.base.widget.InviteCommentView.OnInviteCommentViewListener;
import com.cyvatix.base.widget.MyDialogTips;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.cyvatix.base.widget.XListView;
import com.cyvatix.base.widget.XListView.OnXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 求点评
 */
public class InviteCommentActivity extends Activity implements HttpRequestListener,OnXListViewListener{

	private TextView search_taoyou,has_invited_taoyou,cancel;
	private XListView search_listview;
	/**
	 * Read once from the intent on the first onStart, so it is still 0 while onCreate wires up the
	 * listeners.
	 */
	private int objectId;
	private InviteCommentView mInviteCommentPay,mInviteCommentNotPay;
	private InviteButton suijiInvite;
	private InviteInfoResponse inviteInfo;
	/**
	 * Stays null until the InviteInfoResponse arrives, so a paid invite sent before then passes a
	 * null product to PayActivity.
	 */
	private Product product;
	private UserAdapter mUserAdapter;
	private EditText search_input;
	private LinearLayout searchPage;
	private CustomProgressDialog1 mMyProgressDialog;

	/**
	 * Request code that onActivityResult checks to pick out the PayActivity result.
	 */
	private final int INVITE = 100;
	/**
	 * Backing list shared with mUserAdapter; sendRequestSuccess changes it and searchHander tells
	 * the adapter.
	 */
	private List<InviteModel> searchUsers=new ArrayList<InviteModel>();
	private int pageId=1;
	/**
	 * Always 1 here, and sent both with the info request and with every search request.
	 */
	private int searchType=1;
	private String searchContent;
	/**
	 * True while the next search response must replace the rows shown instead of being appended to
	 * them.
	 */
	private boolean search=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.invite_comment);
		
		search_taoyou=(TextView) findViewById(R.id.search_taoyou);
		search_listview=(XListView) findViewById(R.id.search_result_listview);
		
		search_listview.setOnXListViewListener(this);
		mInviteCommentPay=(InviteCommentView) findViewById(R.id.invite_comment_pay);
		mInviteCommentNotPay=(InviteCommentView) findViewById(R.id.invite_comment_not_pay);
		search_input=(EditText) findViewById(R.id.search_input);
		searchPage=(LinearLayout)findViewById(R.id.search_page);
		cancel=(TextView)findViewById(R.id.cancel);
		has_invited_taoyou=(TextView)findViewById(R.id.has_invited_taoyou);
		suijiInvite=(InviteButton)findViewById(R.id.suiji_invite);
		mMyProgressDialog=CustomProgressDialog1.createDialog(this);
		

		
		// mUserAdapter is created in onStart, which runs before any click can reach this listener.
		search_taoyou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchPage.setVisibility(View.VISIBLE);
				// Slides the page up from one full display height below to its resting place.
				Animation mAnimation=new TranslateAnimation(0,0,getWindowManager().getDefaultDisplay().getHeight(), 0);
				mAnimation.setDuration(300);
				searchPage.startAnimation(mAnimation);
				mUserAdapter.setOnUserAdapterListener(new OnUserAdapterListener() {
					
					@Override
					public void OnActionClick(InviteModel user) {
					}
				});
			}
		});
		
		mInviteCommentPay.setOnInviteCommentViewListener(new OnInviteCommentViewListener() {
			@Override
			public void OnInvite() {
				Intent intent = new Intent(InviteCommentActivity.this,
						PayActivity.class);
				intent.putExtra("product", product);
				startActivityForResult(intent, INVITE);
			}
		});
		
		mInviteCommentNotPay.setOnInviteCommentViewListener(new OnInviteCommentViewListener() {
			@Override
			public void OnInvite() {
				//没有批改后，点击免费邀请
				ClientApi.pushAnswerToTeacher(objectId);
			}
		});
		
		
		search_input.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Whitespace is stripped from the query, so " a b " becomes "ab"; a query that
				// ends up empty only shows a toast.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchContent = search_input.getText().toString().trim()
							.replace(" ", "");
					if (searchContent.length()<1) {
						MyToast.showToast("请输入内容", 1000);
						return false;
					}
					// A new query always starts at page 1, and search=true makes the response
					// clear the old rows.
					pageId=1;
					search=true;
					mMyProgressDialog.setMessage("搜索中...");
					mMyProgressDialog.show();
					ClientApi.searchInviteUser(searchType,searchContent,objectId,1);
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							search_input.getWindowToken(), 0);
				}
				// Returns true for every other editor action as well.
				return true;
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchPage.setVisibility(View.GONE);
				Animation mAnimation;
				mAnimation=new TranslateAnimation(0, 0, 0,getWindowManager().getDefaultDisplay().getHeight());
				mAnimation.setDuration(200);
				searchPage.startAnimation(mAnimation);
			}
		});
		
		registerBoradcastReceiverAddInvitedUser();
	}
	
	
	
	boolean first=true;
	@Override
	protected void onStart() {
		super.onStart();
		// The shared request API reports to this activity, so every response type it receives is
		// routed through sendRequestSuccess below. Set on each start: a screen opened from here
		// (PayActivity) takes the listener over while it is in front.
		MyHttpRequestApi.getMyHttpRequestApi().setHttpRequestListener(this);
		// Runs only on the first start, so coming back from PayActivity neither rebuilds the
		// adapter nor fetches the info again.
		if(first){
			objectId=getIntent().getIntExtra("objectId", 0);
			mUserAdapter = new UserAdapter(this, searchUsers,objectId);
			search_listview.setXAdapter(mUserAdapter);
			search_listview.loadSuccessHide();
			search_listview.loadNoData();
			
			mInviteCommentNotPay.fillData(CPResourceUtil.getDrawableId(this, "invite_teacher_header"), "名师点评（20%点评）","免费","85%被点评用户每天上传6篇以上~");
			ClientApi.getInviteInfo(searchType,objectId);
			first=false;
		}
		
	}
	
	
	@Override
	public void onBackPressed() {
		// Back first closes an open search page and only leaves the screen once that page is
		// hidden.
		if(searchPage.getVisibility()==View.VISIBLE){
			searchPage.setVisibility(View.GONE);
			Animation mAnimation;
			mAnimation=new TranslateAnimation(0, 0, 0,1200);
			mAnimation.setDuration(200);
			searchPage.startAnimation(mAnimation);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void sendRequesting(int urlId) {

	}

	@Override
	public void sendRequestSuccess(Object object) {
		// Every response type arrives here and is told apart by its class.
		if(object instanceof PushAnswerToTeacherResponse){
			mInviteCommentNotPay.setHasInvited();
		}else if(object instanceof InviteUserResponse) {
			InviteUserResponse temp=(InviteUserResponse)object;
			if(mMyProgressDialog!=null){
				mMyProgressDialog.dismiss();
			}
			// Old rows are dropped only for a new query or a pull-down; a pull-up response is
			// appended to them.
			if(search){
				mUserAdapter.Clear();
				searchUsers.clear();
				searchUsers.removeAll(searchUsers);
				search=false;
				
			}
			if(temp.InviteUserList!=null&&temp.InviteUserList.size()>0){
				searchUsers.addAll(temp.InviteUserList);
				searchHander.sendEmptyMessage(200);
			}else{
				searchHander.sendEmptyMessage(300);
			}
		}else if(object instanceof InviteInfoResponse) {
			inviteInfo=(InviteInfoResponse) object;
			// The random-invite button gets the objectId, fixed values and the server's
			// HasRandomInvite flag.
			suijiInvite.fillData(5, objectId,1, inviteInfo.HasRandomInvite);
			has_invited_taoyou.setText("已邀请  "+inviteInfo.InviteUserName+"  "+inviteInfo.InviteCount+"个人");
			mInviteCommentPay.fillData(CPResourceUtil.getDrawableId(this, "invite_teacher_header"), "名师点评（100%点评）", "￥"+inviteInfo.CommentPrice+"/次","限时抢购：提交邀请，24h内获得专业点评");
			// Built from the info response so the paid card can hand PayActivity the price and the
			// objectId as the product id.
			product=new Product();
			product.price=inviteInfo.CommentPrice;
			product.body="限时抢购：提交邀请，24h内获得专业点评";
			product.subject="限时抢购：提交邀请，24h内获得专业点评";
			product.productId=objectId;
			
			// A flag of 1 marks that card as already invited when the screen opens.
			if(inviteInfo.HasFreeTeacher==1) mInviteCommentNotPay.setHasInvited();
			
			if(inviteInfo.HasPayTeacher==1) mInviteCommentPay.setHasInvited();
		}
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		// Every failure shows the same toast, whatever request failed.
		resetSearchOnFail(urlId);
		MyToast.showToast("点评失败", 1000);
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		resetSearchOnFail(urlId);
		MyToast.showToast("点评失败", 1000);
	}
	@Override
	public void sendRequestFail_SERVER(ErrorResponse object) {
		MyToast.showToast("点评失败", 1000);
	}
	
	private void resetSearchOnFail(int urlId) {
		// Only request id 94 touches the search state; for it the dialog is closed and a pull-up's
		// page step is undone, e.g. a failed request for page 3 sets pageId back to 2.
		if(urlId!=94) return;
		if(mMyProgressDialog!=null){
			mMyProgressDialog.dismiss();
		}
		if(isPullUp){
			pageId--;
			isPullUp=false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == INVITE){
			// Only RESULT_OK marks the paid card as invited; RESULT_CANCELED shows a failure tip,
			// and any other result code does nothing.
			if(resultCode == RESULT_OK){
				mInviteCommentPay.setHasInvited();
				new MyDialogTips(this).showDialogInfo("提示", "支付成功");
				mInviteCommentPay.setHasInvited();
			}else if(requestCode == INVITE && resultCode == RESULT_CANCELED){
				new MyDialogTips(this).showDialogInfo("提示", "支付失败");
			}
		}
	}


	@Override
	public void OnPullDown() {
		// Reloads the first page for the last query, in place of the rows shown.
		pageId=1;
		search=true;
		ClientApi.searchInviteUser(searchType,searchContent,objectId,pageId);
	}



	@Override
	public void OnPullUp() {
		isPullUp=true;
		// The page number goes up before the request; an empty or failed page sets it back so the
		// same page is asked for again.
		pageId++;
		ClientApi.searchInviteUser(searchType,searchContent,objectId,pageId);
	}
	private boolean isPullUp=false;
	
	/**
	 * Runs list updates on the main thread after sendRequestSuccess has changed searchUsers: 200
	 * means rows were added and 300 means the page was empty.
	 */
	private Handler searchHander=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				isPullUp=false;
				mUserAdapter.notifyDataSetChanged();
				if(searchUsers.size()==0){
					search_listview.loadNoData();
				}else if(searchUsers.size()%8==0&&searchUsers.size()>=8){
					search_listview.loadSuccess();
				}
				else{
					search_listview.loadLessData();
				}
				break;
			case 300:
				// An empty page after a pull-up undoes its increment, so 4 goes back to 3.
				if(isPullUp){
					pageId--;
				}
				isPullUp=false;
				search_listview.loadNoData();
				break;

			default:
				break;
			}
			
		};
	};

	@Override
	public void OnReTry() {
		
	}

	private final String ACTION_NAME_ADD_INVITED_USERT="add_invited_user";
	private BroadcastReceiver mBroadcastReceiveradd_invited_user=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts
			// while this screen exists.
			if(intent.getAction().equals(ACTION_NAME_ADD_INVITED_USERT)){
				// Expects inviteInfo to be filled by the info response. Names are joined with
				// commas and the count goes up by one.
				if(inviteInfo==null) return;
				// With names "A" and count 1, a broadcast carrying "B" gives "A,B" and 2.
				inviteInfo.InviteUserName+=(inviteInfo.InviteUserName.isEmpty()?"":",")+intent.getStringExtra("inviteduser");
				inviteInfo.InviteCount+=1;
				has_invited_taoyou.setText("已邀请  "+inviteInfo.InviteUserName+"  "+inviteInfo.InviteCount+"个人");
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(mBroadcastReceiveradd_invited_user);
	}
	
	/**
	 * 注册广播--添加一个被邀请的人
	 */
	public void registerBoradcastReceiverAddInvitedUser(){
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_ADD_INVITED_USERT);
		registerReceiver(mBroadcastReceiveradd_invited_user, myIntentFilter);
	}
	
	
}
