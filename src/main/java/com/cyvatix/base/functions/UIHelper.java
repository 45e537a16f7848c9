/*
 * Opens screens through one redirect helper, which calls startActivity and, only when the context
 * is an Activity, applies the slide transition; finish pairs with the reverse slide. Most methods
 * just build an Intent with the extras each target screen reads. A few translate data first:
 * redirectToPrepare copies a SubjectModel into a ToeflModel, and redirectToChatRoomActivity
 * URL-encodes the name.
 */
package com.cyvatix.base.functions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_Share;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.response.model.SubjectModel;
import com.cyvatix.base.thirdparty.taldelor.ChatRoomActivity;
import com.cyvatix.base.ui.CourseListActivity;
import com.cyvatix.base.ui.course.OnlineCourseAddCommentActivity;
import com.cyvatix.base.ui.practise.MyAnswerFragmentActivity;
import com.cyvatix.base.ui.practise.WonderfulAnswerFragmentActivity;
import com.cyvatix.base.ui.user.MyCouponActivity;
import com.cyvatix.base.ui.user.MyCourseFragmentActivity;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.ui.ForecastListActivity;
import com.sydanex.project.ui.ToeflListActivity;
import com.sydanex.project.ui.common.MySharePlatformatActivity;
import com.sydanex.project.ui.more.SettingActivity;
import com.sydanex.project.ui.practise.PrepareActivity;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.ui.user.FollowerListActivity;
import com.sydanex.project.ui.user.IntegralActivity;

import java.net.URLEncoder;

/**
 * 界面跳转: 每个跳转都带右进左出的动画, finish 带左进右出的动画
 */
public class UIHelper {

	/**
	 * overridePendingTransition comes after finish so the given animation applies to this screen
	 * closing.
	 */
	public static void finish(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private static void redirect(Context ctx, Intent intent) {
		ctx.startActivity(intent);
		// A non-Activity context, such as the application context, gets no transition call,
		// because only Activity offers one.
		if (ctx instanceof Activity) {
			((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	public static void redirectToSettingActivity(Context ctx) {
		redirect(ctx, new Intent(ctx, SettingActivity.class));
	}

	public static void redirectToIntegralActivity(Context ctx) {
		redirect(ctx, new Intent(ctx, IntegralActivity.class));
	}

	/**
	 * 当前登录用户的关注(flag 1)或粉丝(flag 0)
	 */
	public static void redirectToMyFollower(Context ctx, int flag) {
		Intent intent = new Intent(ctx, FollowerListActivity.class);
		// The id is read at call time, so the list opens for whoever is logged in now.
		intent.putExtra("userId", UserInfo.getIns().Id);
		intent.putExtra("flag", flag);
		redirect(ctx, intent);
	}

	public static void redirectToForecasts(Context ctx) {
		redirect(ctx, new Intent(ctx, ForecastListActivity.class));
	}

	/**
	 * 开始答题: PrepareActivity 读的是 ToeflModel, 按它要的字段从 SubjectModel 转过去
	 */
	public static void redirectToPrepare(Context ctx, SubjectModel subject) {
		// Only the fields listed below are copied. Every other ToeflModel field keeps its default.
		ToeflModel toefl = new ToeflModel();
		toefl.Id = subject.Id;
		toefl.Title = subject.Title;
		toefl.PartId = subject.PartId;
		toefl.Describe = subject.Describe;
		toefl.ImageUrl = subject.ImageUrl;
		toefl.SpeakerId = subject.SpeakerId;
		toefl.SpeakerName = subject.SpeakerName;
		toefl.SpeakerAvatar = subject.SpeakerAvatar;
		Intent intent = new Intent(ctx, PrepareActivity.class);
		intent.putExtra("toefl", toefl);
		// The question text travels in its own "describ" extra, not inside the ToeflModel.
		intent.putExtra("describ", subject.QuesContent);
		redirect(ctx, intent);
	}

	/**
	 * 题目的原题页(范例答案)
	 */
	public static void redirectToPractise(Context ctx, SubjectModel subject) {
		redirect(ctx, new Intent(ctx, ToeflDetailsActivity.class).putExtra("toeflId", subject.Id));
	}

	/**
	 * ChatRoomActivity 会对名字做 URLDecoder.decode, 这里先编码
	 */
	public static void redirectToChatRoomActivity(Context ctx, int userId, String userName) {
		Intent intent = new Intent(ctx, ChatRoomActivity.class);
		intent.putExtra("target_userId", userId);
		try {
			// UTF-8 URL encoding turns spaces into + and other unsafe characters into %XX, e.g. "a
			// b" becomes "a+b". If encoding throws, as it does for a null name, the raw name is
			// sent instead.
			intent.putExtra("target_userName", URLEncoder.encode(userName, "UTF-8"));
		} catch (Exception e) {
			intent.putExtra("target_userName", userName);
		}
		redirect(ctx, intent);
	}

	public static void redirectToCourseListActivity(Context ctx, int courseType) {
		redirect(ctx, new Intent(ctx, CourseListActivity.class).putExtra("courseType", courseType));
	}

	public static void redirectToSharePlant(Context ctx, Config_Share shareinfo) {
		Intent intent = new Intent(ctx, MySharePlatformatActivity.class);
		// Four fields are forwarded, and linkUrl is renamed to clickUrl for the share screen.
		intent.putExtra("content", shareinfo.content);
		intent.putExtra("title", shareinfo.title);
		intent.putExtra("imagePath", shareinfo.imagePath);
		intent.putExtra("clickUrl", shareinfo.linkUrl);
		redirect(ctx, intent);
	}

	/**
	 * 用 QQ 和客服(或老师)聊天
	 */
	public static void redirectToKefu(Context ctx, String qq) {
		// Unlike redirect, this works without any slide animation. The qq value is appended to the
		// URI as is.
		try {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
		} catch (ActivityNotFoundException e) {
			// 没有能处理该链接的应用, 不跳转
		}
	}

	/**
	 * 答案列表: userId 那个用户的答案, style 0 已上传, 1 本地
	 */
	public static void redirectToMyAnswerFragmentActivity(Context ctx, int style, int userId) {
		// style and userId pass straight through, and the target screen decides what they mean.
		redirect(ctx, new Intent(ctx, MyAnswerFragmentActivity.class).putExtra("style", style)
				.putExtra("userId", userId));
	}

	public static void redirectToMyCourseFragmentActivity(Context ctx, int userId) {
		redirect(ctx, new Intent(ctx, MyCourseFragmentActivity.class).putExtra("userId", userId));
	}

	/**
	 * 个人页的 Tao券: type 1 只看, 不选
	 */
	public static void redirectToMyCouponActivity(Context ctx, int type) {
		redirect(ctx, new Intent(ctx, MyCouponActivity.class).putExtra("type", type));
	}

	/**
	 * 精彩回答: page 0 最新, 1 推荐
	 */
	public static void redirectToWonderfulAnswerFragmentActivity(Context ctx, int page) {
		redirect(ctx, new Intent(ctx, WonderfulAnswerFragmentActivity.class).putExtra("page", page));
	}

	/**
	 * 真题列表: 程序的历年真题页, 全部题型
	 */
	public static void redirectToSubjectTypeListActivity(Context ctx) {
		// typeName is the only extra, and its fixed text selects the past-exam list.
		redirect(ctx, new Intent(ctx, ToeflListActivity.class).putExtra("typeName", "真题"));
	}

	public static void redirectToOnlineCourseAddCommentActivity(Context ctx, OnlineCourseResponse course) {
		// putExtra accepts course only because OnlineCourseResponse is serializable or parcelable,
		// so it reaches the target as a copy.
		redirect(ctx, new Intent(ctx, OnlineCourseAddCommentActivity.class).putExtra("course", course));
	}
}
