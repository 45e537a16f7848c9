/*
 * Collects a buyer's name and phone for a product and starts payment through AliPay or WeixinPay,
 * chosen by payStyle. onStart reads the Product from the "product" intent extra and fills the
 * title, price and description. On submit the name and phone are checked, product.body is
 * rewritten with callback parameters, the phone is saved, and the chosen payment begins. AliPay
 * reports back to mHandler, which sets the activity result and finishes in most cases. WeixinPay
 * results arrive as a broadcast with action "支付" whose pay_code goes to WeixinPayHandler, which
 * only shows a dialog. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.cyvatix.base.ui.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.base.R;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.response.One2OneBuySuccessResponse;
import com.cyvatix.base.thirdparty.alipay.AliPay;
import com.cyvatix.base.thirdparty.alipay.PayResult;
import com.cyvatix.base.thirdparty.alipay.Product;
import com.cyvatix.base.thirdparty.weixinpay.WeixinPay;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.cyvatix.base.widget.MyDialogTips;
import com.cyvatix.base.widget.MyRoundHead;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayActivity extends BaseFragmentActivity
{

	/**
	 * 定义显示控件
	 */
	private RelativeLayout alipay_click, weixinpay_click;
	private TextView tv_title, tv_price, b_pay, extra_info;
	private EditText pay_username;
	private MyRoundHead teacherHeader;
	private EditText et_phone;
	private MyTopBar mMyTopBar;
    private ImageView alipaySelect,wexinpaySelect;
    
	private String outtradeId = "";
	private Context mContext;
    
	/**
	 * Static, so it holds the last product read by any instance. setNotifyParam writes into it
	 * before payment.
	 */
	private static Product product = null;
	private static int courseId = -1 ;
	
	/**
	 * Filled from product.price only while empty, so later onStart calls keep the first price.
	 */
	private String Price;
	
	private WeixinPay weixinpay;
	/**
	 * 0 selects AliPay and 1 selects WeixinPay. The default 0 matches the initial select icons set
	 * in onCreate.
	 */
	private int payStyle = 0;

	private final int LookCoupon = 202;
	
    public static final String TAG = "alipay-sdk";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    	PayActivity.this.setResult(Activity.RESULT_OK,null);
                		PayActivity.this.finish();
                        
                    } 
                    else if (TextUtils.equals(resultStatus, "8000")){
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        
                    } 
                    else if(TextUtils.equals(resultStatus, "6001")){
                    	// Status "6001" and any other unmatched status finish with
                    	// RESULT_CANCELED. Only the unmatched statuses are also logged.
                    	PayActivity.this.setResult(Activity.RESULT_CANCELED,null);
                		PayActivity.this.finish();
                    }else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    	logger.e("======================" + payResult.toString());
                        PayActivity.this.setResult(Activity.RESULT_CANCELED,null);
                		PayActivity.this.finish();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj is shown as given in the toast.
                    Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
        
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	mContext = this;
		setContentView(R.layout.activity_pay);
		 
		/**
		 * 实例化控件
		 */
		tv_title = (TextView) findViewById(R.id.pay_title);
		tv_price = (TextView) findViewById(R.id.pay_price);
		pay_username = (EditText) findViewById(R.id.pay_username);
		et_phone = (EditText) findViewById(R.id.pay_userphone);
		b_pay = (TextView) findViewById(R.id.pay_submit);
		extra_info = (TextView) findViewById(R.id.extra_info);
		// The click goes to this activity's onClick override below, which checks for the
		// pay_submit id.
		b_pay.setOnClickListener(this);
		b_pay.setBackgroundResource(CPResourceUtil.getDrawableId(this,
				"theme_color_bg"));
		mMyTopBar = (MyTopBar) findViewById(R.id.pay_topbar);
		mMyTopBar.setCenterTitle("课程报名");
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setOnMyTopBarListener(this);
		weixinpay = new WeixinPay(this);
		wexinpaySelect = (ImageView)this.findViewById(R.id.weixin_pay_select);
		alipaySelect = (ImageView)this.findViewById(R.id.ali_pay_select);
		this.findViewById(R.id.weixinpay_image).setBackgroundResource(
				CPResourceUtil.getDrawableId(this, "weixinpay"));
		this.findViewById(R.id.alipay_image).setBackgroundResource(
				CPResourceUtil.getDrawableId(this, "alipay"));
		alipay_click = (RelativeLayout) findViewById(R.id.alipay_click);
		weixinpay_click = (RelativeLayout) findViewById(R.id.weixinpay_click);
		wexinpaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(this, "pay_unselect"));
		// AliPay starts out marked as selected to match payStyle = 0. The two click listeners
		// below swap the icons and payStyle together.
		alipaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(this, "pay_select"));
		
		alipay_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wexinpaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(PayActivity.this, "pay_unselect"));
				alipaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(PayActivity.this, "pay_select"));
				payStyle = 0;
				
			}
		});
		weixinpay_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alipaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(PayActivity.this, "pay_unselect"));
				wexinpaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(PayActivity.this, "pay_select"));
				payStyle = 1;
				
			}
		});
		
		teacherHeader = (MyRoundHead) findViewById(R.id.pay_image);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerBoradcastReceiverPlayVideo();// 注册广播接收器
		
    }

	@Override
	protected void onStart() {
		super.onStart();
		et_phone.setText(UserInfo.getIns().PhoneNumber);
		// The starting intent must carry a Product under "product". Without it, the product.price
		// and product.productId reads below throw NullPointerException.
		product = (Product) this.getIntent().getSerializableExtra("product");
		if (Price == null || Price.equals("")){
			Price = product.price;
		}
		// courseId is taken here and later written into the notify parameters by setNotifyParam.
		courseId = product.productId;
		tv_title.setText(product.subject);
		tv_price.setText("￥"+Price);
		extra_info.setText(product.body);
		teacherHeader.setBackgroundResource(CPResourceUtil.getDrawableId(this, "invite_teacher_header"));
	}
    
    
    @Override
	public void setAllListener(){
		super.setAllListener();
		
	}
	
	@Override
	public void OnRetryGetData(){
		super.OnRetryGetData();
		
	}

	@Override
	public void sendRequestSuccess(Object object){
		super.sendRequestSuccess(object);
		// Only this response type ends the activity. Any other response object is ignored here.
		if (object instanceof One2OneBuySuccessResponse){
			setResult(Activity.RESULT_OK,null);
			finish();
		}
		
	
		
	}

	@Override
	public void sendRequestFail_NET(int urlId){
		super.sendRequestFail_NET(urlId);
		MyToast.showToast("购买失败,联系客服",1000 );
	}

	@Override
	public void sendRequestFail_SERVER(int urlId){
		super.sendRequestFail_SERVER(urlId);
		MyToast.showToast("购买失败,联系客服",1000);
	}
	
    public void onClick(View v){
			super.onClick(v);
			if (v.getId() == R.id.pay_submit){
				// The name is checked first, after trimming, and then the phone. Each failed check
				// shows its own toast and starts no payment.
				if (this.pay_username.getText().toString().trim().length() > 0){
					if (PayActivity.isMobileNum(et_phone.getText().toString())){
						MobclickAgent.onEvent(this,"1dui1kecheng_mougekecheng_kechengbaomingqu_quzhifu");
						// Must run before the payment call, because it rewrites product.body,
						// which the payment receives. It also relies on courseId set in onStart.
						setNotifyParam(product,et_phone.getText().toString(), 0);
		
			  			
						/**
						 * 存储电话号码
						 */
						UserInfo.getIns().updatePhoneNumber(et_phone.getText().toString());
						if (this.payStyle == 0){
							final AliPay alipay = new AliPay(this,mHandler);
							alipay.pay(product);
						}else{
							
							// WeixinPay reports back through the "支付" broadcast handled below, not
							// through mHandler.
							weixinpay.Init(product);
							weixinpay.Pay();
						}
					}else{
						MyToast.showToast("手机号码有误", 1000);
					}
				}else{
					MyToast.showToast("请输入姓名",1000);
				}
			}
	}
    
    
    /**
     * 设置支付回掉的参数
     * userid 用户id
     * courseid 课程id
     * phone 手机号码
     * couponId 优惠券id 传0显示没有
     * @param phone 
     */
    protected void setNotifyParam(Product pro,String phone,int couponId)
    {
    	// Fields are joined by "%". For example, user id 12, course 5, phone 13812345678 and
    	// coupon 0 give "paytype=3%userid=12%courseid=5%phone=13812345678%couponId=0".
    	pro.body = "paytype="+3+"%userid="+UserInfo.getIns().Id+"%courseid="+courseId+"%phone="+phone+"%couponId="+couponId;
    }
    
	
	/**
	 * The whole string must be 11 digits: 1, then 3, 4, 5, 7 or 8, then nine more digits.
	 * "13812345678" passes, while "12812345678", a "+86" prefix or a trailing space fail. The
	 * caller passes the untrimmed field text.
	 */
	public static boolean isMobileNum(String num)
	{
		Pattern p = Pattern
				.compile("^(1[34578][0-9])\\d{8}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}
	
	public void pay_success()
	{
		MyDialogTips mdt = new MyDialogTips(mContext);
		mdt.showDialogInfo("提示", "支付成功");
	}
	
	
	public void pay_cancall()
	{
		MyDialogTips mdt = new MyDialogTips(mContext);
		mdt.showDialogInfo("提示", "支付取消");
	}
	
	public void pay_fail()
	{
		MyDialogTips mdt = new MyDialogTips(mContext);
		mdt.showDialogInfo("提示", "支付失败");
	}
	
	/**
	 * Maps 200 to the success dialog, 300 to cancel, and 400 or any other code to failure. Unlike
	 * the AliPay path, it never sets a result or finishes.
	 */
	public Handler WeixinPayHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 200:
					pay_success();
					break;
				case 300:
					pay_cancall();
					break;
				case 400:
					pay_fail();
					break;
				default:
					pay_fail();
					break;
			}
		}
	};
	
	
	@Override
		protected void onDestroy()
		{
			super.onDestroy();
			unregisterReceiver(mBroadcastReceiverPay);
		}
	
	/**
	 * 注册 广播接收器
	 */
	final private String ACTION_NAME_PAY = "支付";

	private BroadcastReceiver mBroadcastReceiverPay = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(ACTION_NAME_PAY))
			{
				// A missing pay_code defaults to 300, so it shows the cancel dialog.
				WeixinPayHandler.sendEmptyMessage(intent.getIntExtra("pay_code", 300));
			}
		}
	};
	
	
	/**
	 * 注册广播接收器
	 */
	public void registerBoradcastReceiverPlayVideo()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_PAY); // 参数 为广播名称
		//注册广播     
		this.registerReceiver(mBroadcastReceiverPay, myIntentFilter);
	}
}
