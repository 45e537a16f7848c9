/*
 * Checkout screen for signing up for a one-to-one course. It shows the Product passed in the
 * intent and applies a coupon discount, then pays through either AliPay or WeixinPay. onStart
 * reads the product, the base price and the course id, and asks the server for the best coupon.
 * That MaxCouponResponse, or a coupon picked in MyCouponActivity, sets CutPrice and couponId,
 * which the pay button subtracts from Price. An AliPay result comes back through mHandler; on
 * success it calls ClientApi.buyExamedCourse, whose One2OneBuySuccessResponse finishes the
 * activity with RESULT_OK. WeixinPay results arrive at the static WeixinPayHandler, which can only
 * show dialogs through the static mContext.
 */
package com.cyvatix.base.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvatix.base.R;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.MaxCouponResponse;
import com.cyvatix.base.response.One2OneBuySuccessResponse;
import com.cyvatix.base.thirdparty.alipay.AliPay;
import com.cyvatix.base.thirdparty.alipay.PayResult;
import com.cyvatix.base.thirdparty.alipay.Product;
import com.cyvatix.base.thirdparty.weixinpay.WeixinPay;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.ui.user.MyCouponActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.cyvatix.base.widget.MyDialogTips;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一对一报名
 */
public class One2OneCourseBaoMingActivity extends BaseFragmentActivity {
	private MyTopBar mMyTopBar;//头部操作栏
	private TextView tv_title,tv_price,extra_info,coupon_tag;
	private Button b_pay;//支付按钮
	private EditText et_phone;//电话号码
	private ImageView pay_image,open_arrow;//课程图片
	/**
	 * Static so the static pay_* methods can show dialogs. Set in onCreate and cleared in
	 * onDestroy only if it still points at this instance.
	 */
	private static Context mContext;//存储上下文
	/**
	 * Static, and replaced from the intent on every onStart. The pay button writes the discounted
	 * price into this same object.
	 */
	private static Product product = null;//存储课程的product
	private WeixinPay weixinpay = null;//微信支付
	/**
	 * Static, because the result handler and setNotifyParam read it; -1 until onStart reads the
	 * intent.
	 */
	private static int courseId = -1;//课程Id
	private ImageView wexinpaySelect, alipaySelect;//支付方式选中标识
	private RelativeLayout alipay_click, weixinpay_click,coupon_chose;//支付方式布局按钮
	private String outtradeId = "";
	/**
	 * 0 selects AliPay and 1 selects WeixinPay; the click listeners on the two rows keep this in
	 * step with the pay_select icons.
	 */
	private int payStyle = 0;//默认支付类型为支付宝
	/**
	 * The undiscounted price string. Every discounted total is computed from this, never from
	 * product.price, so repeated clicks do not subtract the coupon twice.
	 */
	private String Price;
	
	
	/****************************支付宝 相关***************************/
    public static final String TAG = "alipay-sdk";

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;


	/**
	 * Receives the AliPay outcome; msg.obj is the raw result string that PayResult parses.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) 
                    {
                    	//支付宝支付成功
                    	MobclickAgent.onEvent(One2OneCourseBaoMingActivity.this, "1dui1kecheng_mougekecheng_kechengbaomingqu_zhifuchenggong");
                    	// 最后一个参数 1 表示支付宝
                    	ClientApi.buyExamedCourse(et_phone.getText().toString(),courseId, outtradeId,product.subject, 1);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(One2OneCourseBaoMingActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        	new MyDialogTips(One2OneCourseBaoMingActivity.this).showDialogInfo("提示","支付失败");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(One2OneCourseBaoMingActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                default:
                    break;
            }
        };
    };
	
	/**
	 * 微信支付 回调 handler
	 */
	public static Handler WeixinPayHandler = new Handler() {
 		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 200://支付成功
				pay_success();
				break;

			case 300://取消支付
				pay_cancall();
				break;

			case 400://支付失败
				pay_fail();
				break;
			default:
				pay_fail();
			}
		}

	};
	
	/**
	 * 微信支付成功
	 */
 	public static void pay_success()
 	{
 		//暂时不处理
 	}
 	
 	/**
 	 * 支付 取消
 	 */
 	public static void pay_cancall()
 	{
 		// Returns quietly when no activity is alive to host the dialog.
 		if (mContext == null) return;
 		new MyDialogTips(mContext).showDialogInfo("提示","支付取消");
 	}
 	
 	
 	/**
 	 * 支付失败
 	 */
 	public static void pay_fail()
 	{
 		//支付失败
 		if (mContext == null) return;
 		new MyDialogTips(mContext).showDialogInfo("提示","支付失败");
 	}
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.one2one_course_pay);
		tv_title=(TextView) findViewById(R.id.pay_title);
		open_arrow=(ImageView) findViewById(R.id.open_arrow);
		open_arrow.setBackgroundResource(CPResourceUtil.getDrawableId(this, "open_arrow"));
		tv_price = (TextView) findViewById(R.id.pay_price);
		et_phone = (EditText) findViewById(R.id.pay_userphone);
		pay_image=(ImageView) findViewById(R.id.pay_image);
		b_pay=(Button) findViewById(R.id.pay);
		b_pay.setOnClickListener(this);
		b_pay.setBackgroundResource(CPResourceUtil.getDrawableId(this, "theme_color_bg"));
		mMyTopBar=(MyTopBar) findViewById(R.id.baoming_topbar);
		extra_info=(TextView) findViewById(R.id.extra_info);
		//设置中间标题
		mMyTopBar.setCenterTitle("课程报名");
		//设置左键可见
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setOnMyTopBarListener(this);
		
		weixinpay = new WeixinPay(this);
		
		wexinpaySelect=(ImageView) findViewById(R.id.weixin_pay_select);
		alipaySelect=(ImageView) findViewById(R.id.ali_pay_select);
		
		(findViewById(R.id.weixinpay_image)).setBackgroundResource(CPResourceUtil.getDrawableId(this, "weixinpay"));
		(findViewById(R.id.alipay_image)).setBackgroundResource(CPResourceUtil.getDrawableId(this, "alipay"));
		
		coupon_tag=(TextView) findViewById(R.id.coupon_tag);
		alipay_click=(RelativeLayout) findViewById(R.id.alipay_click);
		coupon_chose=(RelativeLayout) findViewById(R.id.coupon_chose);
		weixinpay_click=(RelativeLayout) findViewById(R.id.weixinpay_click);
		wexinpaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(this, "pay_unselect"));
		// The initial icons match the default payStyle of 0.
		alipaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(this, "pay_select"));
		//选择支付宝支付
		alipay_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				wexinpaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(One2OneCourseBaoMingActivity.this, "pay_unselect"));
				alipaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(One2OneCourseBaoMingActivity.this, "pay_select"));
				payStyle=0;
			}
		});
		
		//选择微信支付
		weixinpay_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				alipaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(One2OneCourseBaoMingActivity.this, "pay_unselect"));
				wexinpaySelect.setBackgroundResource(CPResourceUtil.getDrawableId(One2OneCourseBaoMingActivity.this, "pay_select"));
				payStyle=1;
			}
		});
		
		//优惠支付 优惠券选择 跳转处理
		coupon_chose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				//查看优惠券
				if(CutPrice!=0){
					Intent intent = new Intent(One2OneCourseBaoMingActivity.this, MyCouponActivity.class);
					intent.putExtra("courseId", courseId);
					intent.putExtra("select_couponId", couponId);
					// The chosen coupon comes back in onActivityResult under request code
					// LookCoupon.
					startActivityForResult(intent, LookCoupon);						
				}else{
					MyToast.showToast("您还没可消费的Tao券哦", 1000);
				}

			}
		});
		
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs after returning from the coupon screen, so the phone field is reset to
		// the stored number each time.
		et_phone.setText(UserInfo.getIns().PhoneNumber);
		//获取课程相关
		product=(Product) getIntent().getSerializableExtra("product");
		//价格只在首次为空时从product读取
		if(Price==null || Price.equals(""))
		{
			Price=product.price;
		}	
		courseId=getIntent().getIntExtra("courseId", -1);
		tv_title.setText(product.subject);
		tv_price.setText("￥"+Price);
		extra_info.setText(getIntent().getStringExtra("typeString"));
		BitmapApi.getBitmapApi().display(pay_image, getIntent().getStringExtra("image"));
		
		//优惠券
		if(coupon_tag.getText().toString().equals(""))
			ClientApi.getMaxCourseCoupon(courseId);
	}
	
	@Override
	public void setAllListener() {
		super.setAllListener();
	}

	@Override
	public void OnRetryGetData() {
		super.OnRetryGetData();
	}

	@Override
	public void onLeftClick() {
		super.onLeftClick();
		// A code of 900 tells the caller the user left without buying, distinct from RESULT_OK.
		setResult(900);
		UIHelper.finish(this);
	}

	
	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		//购买成功回调
		if (object instanceof One2OneBuySuccessResponse) {
			//成功 则提交
			setResult(RESULT_OK,null);		
	    	//返回
			finish();
			return;
		}
		//最大可用Tao券
		else if (object instanceof MaxCouponResponse) {
			MaxCouponResponse temp = (MaxCouponResponse) object;
			// A MaxCoupon of 0 means no coupon. CutPrice stays 0, so the coupon row will only show
			// a toast.
			if(temp.MaxCoupon==0){
				//0元优惠
				CutPrice=0;
				coupon_tag.setText("您还没可消费的Tao券哦");
			}else{
				//优惠提示信息
				couponId = temp.CouponId;
				coupon_tag.setTextColor(getResources().getColor(CPResourceUtil.getColorId(this, "green")));
				coupon_tag.setText("已帮您选择一张  ￥" + temp.MaxCoupon+ " 的Tao券");
				CutPrice = temp.MaxCoupon;
				DecimalFormat df = new DecimalFormat("0.00");
				// For example, Price "100" with a 20 coupon gives the label "去支付(80.00元)".
				b_pay.setText("去支付("+ df.format(Double.parseDouble(Price)-CutPrice) + "元)");
			}

		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		super.sendRequestFail_NET(urlId);
		// Any failed request on this screen, including the coupon lookup, shows the same
		// purchase-failed toast.
		MyToast.showToast("购买失败,联系客服", 1000);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		super.sendRequestFail_SERVER(urlId);
		MyToast.showToast("购买失败,联系客服", 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.pay) {
			//获取课程信息，实例化productInfo
			if (isMobileNum(et_phone.getText().toString()) == true) {
				MobclickAgent.onEvent(One2OneCourseBaoMingActivity.this, "1dui1kecheng_mougekecheng_kechengbaomingqu_quzhifu");
				// temp is the same object as product, not a copy.
				Product temp=product;
				//更改价格  
				DecimalFormat df = new DecimalFormat("0.00");
				// Recomputed from Price on every click, with two decimals; for example, "99.9"
				// minus 10 gives "89.90".
				temp.price=df.format(Double.parseDouble(Price)-CutPrice);
				// Writes the notify data into product.body before the payment is started.
				setNotifyParam(temp, et_phone.getText().toString(), couponId);
				// 更新用户 电话号码
				UserInfo.getIns().updatePhoneNumber(et_phone.getText().toString());
				
				// Only payStyle 0 uses AliPay; any other value goes to WeixinPay.
				if(payStyle == 0){
					AliPay alipay = new AliPay(this, mHandler);
					alipay.pay(temp);
				}else{
					weixinpay.Init(temp);
					weixinpay.Pay();
				}
				
			} else {
				MyToast.showToast("手机号码有误",1000);
			}
		}
	}

	protected void setNotifyParam(Product pro,String phone,int couponId)
	{
		// The fields are joined with '%'. For example, user 7, course 12, phone 13812345678 and
		// coupon 0 give "paytype=1%userid=7%courseid=12%phone=13812345678%couponId=0".
		String notifyString="paytype=1"+"%userid="+UserInfo.getIns().Id+"%courseid="+courseId+
				"%phone="+phone+
				"%couponId="+couponId;
		pro.body=notifyString;
	}
	

	
	@Override
	public void onBackPressed() 
	{
		setResult(900);
		super.onBackPressed();
		// After super.onBackPressed the activity is already finishing; the transition override
		// then sets the slide-back animation.
		finish();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
 	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears mContext only if no newer instance has replaced it.
		if (mContext == this) mContext = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 手机号码正则匹配
	 */
	public static boolean isMobileNum(String num) {
		// 正则表达式判断.
		Pattern p = Pattern
				.compile("^(1[3,4,5,7,8][0-9])\\d{8}$");
		Matcher m = p.matcher(num);
		return m.matches();
	}
	
	/**
	 * The request code that links the coupon screen's result back to onActivityResult.
	 */
	private final int LookCoupon=202;
	/**
	 * The coupon amount, a whole number subtracted from Price. 0 means no discount.
	 */
	private int CutPrice=0;
	private int couponId=0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==LookCoupon && resultCode==RESULT_OK){
			coupon_tag.setTextColor(getResources().getColor(CPResourceUtil.getColorId(this, "green")));
			// Missing extras default to 0, which leaves no discount and couponId 0.
			CutPrice=data.getIntExtra("coupon_price", 0);
			couponId=data.getIntExtra("couponId",0);
			coupon_tag.setText("已帮您选择一张 ￥"
					+ CutPrice + " 的Tao券");
			DecimalFormat df = new DecimalFormat("0.00");
			b_pay.setText("去支付("
					+ df.format(Double.parseDouble(Price)-CutPrice) + "元)");
		}
	}
}
