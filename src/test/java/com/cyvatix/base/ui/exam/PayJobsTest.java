/*
 * Drives the one-to-one course sign-up screen and the review pay screen under Robolectric against
 * the test server, and checks what they show and how they react to payment results. Each test
 * signs in first and settles after. Helpers build each screen from the intent its launching page
 * would send, fill the phone field (and the name field), click, and idle the main looper so posted
 * handler work has run before any assertion. Expected values come from the same server endpoints
 * the screens call, so the assertions follow the seed data. One test swaps in a shadow AliPay that
 * reports status 9000.
 */
package com.cyvatix.base.ui.exam;

import static com.sydanex.project.TestServer.resetToasts;
import static com.sydanex.project.TestServer.server;
import static com.sydanex.project.TestServer.toast;
import static com.sydanex.project.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvatix.base.R;
import com.cyvatix.base.thirdparty.alipay.AliPay;
import com.cyvatix.base.thirdparty.alipay.Product;
import com.cyvatix.base.ui.course.CourseDetailActivity;
import com.cyvatix.base.ui.course.One2OneCourseBaoMingActivity;
import com.cyvatix.base.ui.user.MyCouponActivity;
import com.sydanex.project.MyApplication;
import com.sydanex.project.TestServer;

import java.text.DecimalFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 69-70 (paying for a one-to-one course or a teacher's review) and the payment result codes, as 小林 (3). */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	/**
	 * A phone number both screens accept; rule_phoneNumberCheck shows that a first digit of 2 is
	 * refused, and so is a twelve-digit number.
	 */
	private static final String PHONE = "13912345678";

	/**
	 * Runs before every test. Toasts are reset so toast() only sees what the current test raised.
	 */
	@Before
	public void signIn() throws Exception {
		TestServer.start();
		TestServer.signIn("lin@taotao.test", "lin123");
		resetToasts();
	}

	/**
	 * Runs after every test and hands over to TestServer.settle so this test's work does not run
	 * into the next one.
	 */
	@After
	public void settle() throws InterruptedException {
		TestServer.settle();
	}

	@Test
	public void job69_payForAOneToOneCourse() throws Exception {
		One2OneCourseBaoMingActivity page = signUp(8);
		JSONObject course = course(8);
		// The largest coupon the server offers user 3 for course 8. The screen applies it by
		// default, so the pay button shows the price less MaxCoupon; for example, a price of 100
		// with MaxCoupon 20 reads 去支付(80.00元).
		JSONObject max = server("Course/getMaxCourseCoupon?courseId=8&userId=3");
		double price = Double.parseDouble(course.getString("Price"));
		// Waits for the coupon reply before any text is read.
		waitFor(() -> text(page, R.id.coupon_tag).contains("￥" + max.getIntValue("MaxCoupon")));
		assertEquals(course.getString("Title"), text(page, R.id.pay_title));
		assertEquals("￥" + course.getString("Price"), text(page, R.id.pay_price));
		assertEquals(course.getString("TagString"), text(page, R.id.extra_info));
		assertEquals("去支付(" + new DecimalFormat("0.00").format(price - max.getIntValue("MaxCoupon")) + "元)", text(page, R.id.pay));

		page.findViewById(R.id.coupon_chose).performClick();
		// The coupon button opens the coupon list for a result and passes the preselected coupon's
		// id as select_couponId.
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(max.getIntValue("CouponId"), pick.intent.getIntExtra("select_couponId", 0));
		MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, pick.intent).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.topbar_xlistview_list);
		JSONArray usable = server("Course/getMyCoupons?courseId=8&pageId=1&pageSize=8&userId=3").getJSONArray("Coupons");
		// The list adapter counts two more than the coupons the server returns, so this waits
		// until every coupon row is in.
		waitFor(() -> list.getAdapter().getCount() - 2 == usable.size());
		JSONObject last = usable.getJSONObject(usable.size() - 1);
		// Adapter positions run one ahead of the coupon index, so position usable.size() is the
		// last coupon's row. Clicking it picks that coupon and finishes the list.
		list.getAdapter().getView(usable.size(), null, list).performClick();
		assertTrue(coupons.isFinishing());
		// The list's result is handed back to the sign-up screen by hand, because the two
		// activities were built separately.
		shadowOf(page).receiveResult(pick.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("已帮您选择一张 ￥" + last.getIntValue("Price") + " 的Tao券", text(page, R.id.coupon_tag));
		assertEquals("去支付(" + new DecimalFormat("0.00").format(price - last.getIntValue("Price")) + "元)", text(page, R.id.pay));

		// Alipay answers 6001 (cancelled): 支付失败, nothing bought; the phone is kept
		pay(page, PHONE);
		assertTrue(dialog("支付失败"));
		assertEquals(PHONE, MyApplication.mApplicationContext.getSharedPreferences("UserInfo", 0).getString("PhoneNumber", null));
		assertEquals(0, course(8).getIntValue("HasBuy"));
		assertTrue(!page.isFinishing());
	}

	/**
	 * The review price is read from the invite info for object 1 and passed to the pay screen as
	 * the product price.
	 */
	@Test
	public void job70_payForATeacherReview() throws Exception {
		JSONObject invite = server("Invite/getInviteInfo?type=1&objectId=1&userId=3");
		PayActivity page = review(invite.getString("CommentPrice"));
		assertEquals("￥" + invite.getString("CommentPrice"), text(page, R.id.pay_price));
		submit(page, "", PHONE);
		assertEquals("请输入姓名", toast());
		// With a name and a valid phone the screen finishes at once with RESULT_CANCELED. Compare
		// rule_alipay9000BuysTheCourse, where the shadowed client reports 9000 and the result is
		// RESULT_OK.
		submit(page, "小林", PHONE);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
	}

	@Test
	public void rule_phoneNumberCheck() throws Exception {
		// The phone rule is checked on both screens: 12912345678 has the right length but is
		// refused, and 139123456789 has twelve digits. The review screen stays open after the
		// refusal.
		One2OneCourseBaoMingActivity page = signUp(8);
		pay(page, "12912345678");
		assertEquals("手机号码有误", toast());
		PayActivity review = review("30");
		submit(review, "小林", "139123456789");
		assertEquals("手机号码有误", toast());
		assertTrue(!review.isFinishing());
	}

	@Test
	public void rule_weChatPayCode300IsCancelled() throws Exception {
		One2OneCourseBaoMingActivity page = signUp(8);
		// Switches each screen to WeChat pay. Its result then shows the 支付取消 dialog instead of the
		// 支付失败 dialog that the Alipay path shows.
		page.findViewById(R.id.weixinpay_click).performClick();
		pay(page, PHONE);
		assertTrue(dialog("支付取消"));
		PayActivity review = review("30");
		review.findViewById(R.id.weixinpay_click).performClick();
		submit(review, "小林", PHONE);
		assertTrue(dialog("支付取消"));
		assertTrue(!review.isFinishing());
	}

	/** Alipay as it answers a finished payment: resultStatus 9000. Only these tests use it. */
	@Implements(AliPay.class)
	public static class PaidAliPay {
		/**
		 * The handler given to the AliPay constructor; pay() posts its result through it.
		 */
		private Handler mHandler;

		/**
		 * Replaces the constructor body so that only the handler is kept.
		 */
		@Implementation
		protected void __constructor__(Activity activity, Handler handler) {
			mHandler = handler;
		}

		@Implementation
		protected void pay(Product product) {
			// Posts message what 1 with a result string whose resultStatus is 9000, which the
			// screen treats as a finished payment.
			mHandler.obtainMessage(1, "resultStatus={9000};memo={};result={}").sendToTarget();
		}
	}

	/**
	 * instrumentedPackages makes Robolectric instrument the alipay package so that the shadow
	 * applies to AliPay.
	 */
	@Test
	@Config(shadows = PaidAliPay.class, instrumentedPackages = "com.cyvatix.base.thirdparty.alipay")
	public void rule_alipay9000BuysTheCourse() throws Exception {
		// Course 6 must start unbought, so the later HasBuy of 1 can only come from this payment.
		assertEquals(0, course(6).getIntValue("HasBuy"));
		One2OneCourseBaoMingActivity page = signUp(6);
		// Waits for the coupon reply so that the pay click does not race it.
		waitFor(() -> !text(page, R.id.coupon_tag).isEmpty());
		pay(page, PHONE);
		// The success path finishes the screen asynchronously, hence the wait.
		waitFor(page::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(1, course(6).getIntValue("HasBuy"));
		PayActivity review = review("30");
		submit(review, "小林", PHONE);
		assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
	}

	/** The sign-up screen as a course page's 报名 starts it. */
	private static One2OneCourseBaoMingActivity signUp(int courseId) throws InterruptedException {
		CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
				new Intent().putExtra("courseId", courseId).putExtra("type", 2)).setup().get();
		// Waits until the one-to-one bottom area is visible before clicking the sign-up button
		// inside it.
		waitFor(() -> detail.findViewById(R.id.one2onebottomArea).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.baoming).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(One2OneCourseBaoMingActivity.class, intent).setup().get();
	}

	/** The pay screen as the invite screen's paid review starts it. */
	private static PayActivity review(String price) {
		// Only price, body and subject are set; the screen shows price as ￥ followed by the price.
		Product p = new Product();
		p.price = price;
		p.body = "限时抢购：提交邀请，24h内获得专业点评";
		p.subject = p.body;
		return Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("product", p)).setup().get();
	}

	private static void pay(One2OneCourseBaoMingActivity page, String phone) {
		((EditText) page.findViewById(R.id.pay_userphone)).setText(phone);
		page.findViewById(R.id.pay).performClick();
		// Runs the main looper's pending messages, so any toast, dialog or handler result from the
		// click is in place before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static void submit(PayActivity page, String name, String phone) {
		((EditText) page.findViewById(R.id.pay_username)).setText(name);
		((EditText) page.findViewById(R.id.pay_userphone)).setText(phone);
		page.findViewById(R.id.pay_submit).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static JSONObject course(int id) {
		// The course detail as user 3 sees it; in these tests HasBuy is 0 before purchase and 1
		// after.
		return server("Course/getOne2OneCourseDetail?courseId=" + id + "&userId=3").getJSONObject("CourseDetail");
	}


	/**
	 * True only when the latest dialog is still showing and some TextView in its window has
	 * exactly this text. When no dialog was shown, the result is false.
	 */
	private static boolean dialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text);
	}

	/**
	 * Searches the view tree depth-first. A TextView matches when its text is equal; a ViewGroup's
	 * children are searched in order; any other view gives false.
	 */
	private static boolean find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	/**
	 * The id must name a TextView in the activity; an id that is not found throws
	 * NullPointerException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

}
