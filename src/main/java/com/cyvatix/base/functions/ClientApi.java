/*
 * Each method builds a Params object, fills only the fields its endpoint uses, and sends it with a
 * fixed urlId that HandleResponseData later maps to a response class. Methods without an api
 * argument go through the shared MyHttpRequestApi instance; methods that take one route the reply
 * to the caller's own request object. Reads mostly use sendNetRequest and changes use sendPost,
 * though searchInviteUser and getMicButtonInfo also post. addComment sends its request object
 * instead of Params.
 */
package com.cyvatix.base.functions;

import com.cyvatix.base.http.MyHttpRequestApi;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.TaotaoURL;
import com.sydanex.project.json.request.AddCommentRequest;

/**
 * 所有接口请求: 每个接口一个 urlId, HandleResponseData 按它解析应答.
 * 读数据的用 GET(带缓存), 改数据的用 POST; 参数都在查询串里, userId 是登录用户.
 * 不带 MyHttpRequestApi 的请求走共用实例, 回调给最后 onResume 的界面.
 */
public class ClientApi {

	/**
	 * 请求参数: 不为 null 的字段才发送
	 */
	public static class Params {
		/**
		 * The initializer runs on every new Params, so userId is the id of whoever is logged in at
		 * that moment. addFollow overwrites it with the followed user.
		 */
		public Integer userId = UserInfo.getIns().Id;
		public Integer targetUserId;
		public Integer followerId;
		public Integer hasfollow;
		public Integer courseId;
		public Integer courseType;
		public Integer objectId;
		public Integer toeflId;
		public Integer toeflUploadId;
		public Integer inviteUserId;
		public Integer forecastId;
		public String tag;
		public Integer type;
		public Integer style;
		public Integer speak;
		/**
		 * count and seconds are strings. randomInviteUser converts its int with String.valueOf,
		 * while setMicInfo passes the caller's text unchanged.
		 */
		public String count;
		public String seconds;
		public Integer pageId;
		public Integer pageSize;
		public String content;
		public String sign;
		public String advert;
		public String phone;
		public String outTradeId;
		public String subject;
		public Integer payType;
		public Integer objectType;
		public Integer answerId;
		public Integer receiverId;
		public Integer score;
	}

	/**
	 * The shared request object used by every method that is not handed an api.
	 */
	private static MyHttpRequestApi api() {
		return MyHttpRequestApi.getMyHttpRequestApi();
	}

	/* 课程首页: 类型图片和推荐课程 */
	public static void getRecommendedCourse() {
		// Only the default userId is set, so the home data depends solely on the logged-in user.
		api().sendNetRequest(80, TaotaoURL.BASE_URL + "course/getRecommendedCourse", new Params());
	}

	public static void getCourses(int courseType, int pageId) {
		Params p = new Params();
		p.courseType = courseType;
		p.pageId = pageId;
		// The page size is fixed at 8, so pageId steps through blocks of eight courses.
		p.pageSize = 8;
		api().sendNetRequest(81, TaotaoURL.COURSELIST, p);
	}

	public static void getCourseDetail(MyHttpRequestApi api, int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		// The request goes through the caller's api, so the reply reaches that object and not the
		// shared instance.
		api.sendNetRequest(82, TaotaoURL.GETCOURSEDETAILSBYID, p);
	}

	/* 预约课程, urlId 93 */
	public static void bookCourse(int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		// Booking is a change, so it posts. Its reply is parsed as BookOnlineCourseSuccessReponse.
		api().sendPost(93, TaotaoURL.bookCourse, p);
	}

	/* 可用于该课程的最大的Tao券 */
	public static void getMaxCourseCoupon(int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		api().sendNetRequest(83, TaotaoURL.BASE_URL + "Course/getMaxCourseCoupon", p);
	}

	/**
	 * 购买一对一课程
	 */
	public static void buyExamedCourse(String phone, int courseId, String outTradeId, String subject, int payType) {
		// All five values are sent as given, together with the default userId.
		Params p = new Params();
		p.courseId = courseId;
		p.phone = phone;
		p.outTradeId = outTradeId;
		p.subject = subject;
		p.payType = payType;
		api().sendPost(84, TaotaoURL.BASE_URL + "Course/buyExamedCourse", p);
	}

	public static void getExamList(int pageId, int pageSize) {
		Params p = new Params();
		p.pageId = pageId;
		p.pageSize = pageSize;
		api().sendNetRequest(85, TaotaoURL.BASE_URL + "Exam/getExamList", p);
	}

	/**
	 * @param type 1 用户消息, 2 App 通知
	 */
	public static void getMessageList(MyHttpRequestApi api, int pageId, int type) {
		// type is sent unchanged, so a value other than 1 or 2 still reaches the server.
		Params p = new Params();
		p.pageId = pageId;
		p.type = type;
		api.sendNetRequest(86, TaotaoURL.BASE_URL + "more/getMessageList", p);
	}

	/* 练习首页的新题数 */
	public static void getexercisehome() {
		// Sends only the default userId.
		api().sendNetRequest(87, TaotaoURL.BASE_URL + "Toefl/getExerciseHome", new Params());
	}

	public static void getQuesListByTag(MyHttpRequestApi api, String tag, int forecastId, int pageId) {
		// Requests 88 and 89 use the same fields built by tagParams and differ only in endpoint
		// and urlId. Replies to 89 parse as BaseAnswerResponse.
		api.sendNetRequest(88, TaotaoURL.BASE_URL + "Toefl/getQuesListByTag", tagParams(tag, forecastId, pageId));
	}

	public static void getMyQuesByTag(MyHttpRequestApi api, String tag, int forecastId, int pageId) {
		api.sendNetRequest(89, TaotaoURL.BASE_URL + "Toefl/getMyQuesByTag", tagParams(tag, forecastId, pageId));
	}

	/**
	 * Shared by the two tag-list requests, so a new tag parameter added here affects both.
	 */
	private static Params tagParams(String tag, int forecastId, int pageId) {
		Params p = new Params();
		p.tag = tag;
		p.forecastId = forecastId;
		p.pageId = pageId;
		return p;
	}

	public static void getQuesDetailByTag(MyHttpRequestApi api, int toeflId, int forecastId, String tag) {
		Params p = new Params();
		p.toeflId = toeflId;
		p.forecastId = forecastId;
		p.tag = tag;
		api.sendNetRequest(90, TaotaoURL.BASE_URL + "Toefl/getQuesDetailByTag", p);
	}

	/* 题目的回答 */
	public static void getAnswers(MyHttpRequestApi api, int toeflId, int pageId) {
		Params p = new Params();
		p.toeflId = toeflId;
		p.pageId = pageId;
		api.sendNetRequest(91, TaotaoURL.BASE_URL + "Toefl/getAnswers", p);
	}

	public static void getInviteInfo(int type, int objectId) {
		Params p = new Params();
		p.type = type;
		p.objectId = objectId;
		// getInviteInfo and searchInviteUser both send type and objectId, which together name the
		// object users are invited to.
		api().sendNetRequest(92, TaotaoURL.BASE_URL + "Invite/getInviteInfo", p);
	}

	public static void searchInviteUser(int type, String content, int objectId, int pageId) {
		Params p = new Params();
		p.type = type;
		p.content = content;
		p.objectId = objectId;
		p.pageId = pageId;
		// Searching posts rather than reads. content carries the search text and pageId selects
		// further result pages.
		api().sendPost(94, TaotaoURL.BASE_URL + "Invite/searchInviteUser", p);
	}

	public static void inviteUser(MyHttpRequestApi api, int type, int inviteUserId, int objectId) {
		Params p = new Params();
		p.type = type;
		p.inviteUserId = inviteUserId;
		p.objectId = objectId;
		api.sendPost(95, TaotaoURL.BASE_URL + "Invite/inviteUser", p);
	}

	public static void randomInviteUser(MyHttpRequestApi api, int count, int type, int objectId) {
		Params p = new Params();
		// Params.count is a String, so the int is converted to text, e.g. 3 becomes "3".
		p.count = String.valueOf(count);
		p.type = type;
		p.objectId = objectId;
		api.sendPost(96, TaotaoURL.BASE_URL + "Invite/randomInviteUser", p);
	}

	/* 把回答推给老师点评, 参数同程序的 ToeflDetailsActivity */
	public static void pushAnswerToTeacher(int toeflUploadId) {
		Params p = new Params();
		p.toeflUploadId = toeflUploadId;
		// The answer id travels as toeflUploadId to a URL constant rather than a BASE_URL path.
		api().sendPost(97, TaotaoURL.PushUploadRecordToTeacher, p);
	}

	/* 个人主页 */
	public static void getUserPage(int targetUserId) {
		Params p = new Params();
		p.targetUserId = targetUserId;
		// targetUserId names whose page to load, while the default userId still names the viewer.
		api().sendNetRequest(98, TaotaoURL.BASE_URL + "user/getUserPage", p);
	}

	/**
	 * @param style 1 预约的, 2 收藏的
	 */
	public static void getMyCourses(int targetUserId, int pageId, int pageSize, int style) {
		// Requests 99 and 100 both use userListParams, so targetUserId, pageId, pageSize and style
		// are always sent. What style means differs per endpoint.
		api().sendNetRequest(99, TaotaoURL.BASE_URL + "Course/getMyCourses", userListParams(targetUserId, pageId, pageSize, style));
	}

	/**
	 * @param style 1 上传的, 2 本地的
	 */
	public static void getMyAnswers(int targetUserId, int pageId, int pageSize, int style) {
		// Delegates to the overload with the shared api, so both forms send the same request.
		getMyAnswers(api(), targetUserId, pageId, pageSize, style);
	}

	public static void getMyAnswers(MyHttpRequestApi api, int targetUserId, int pageId, int pageSize, int style) {
		api.sendNetRequest(100, TaotaoURL.BASE_URL + "Toefl/getMyAnswers", userListParams(targetUserId, pageId, pageSize, style));
	}

	private static Params userListParams(int targetUserId, int pageId, int pageSize, int style) {
		Params p = new Params();
		p.targetUserId = targetUserId;
		p.pageId = pageId;
		p.pageSize = pageSize;
		p.style = style;
		return p;
	}

	/**
	 * 参数同程序的 HomePageActivity: userId 是被关注的人, followerId 是自己
	 * @param hasfollow 0 关注, 1 取消关注
	 */
	public static void addFollow(int userId, int hasfollow) {
		// userId is overwritten with the followed person and followerId re-reads the logged-in id,
		// e.g. user 7 following user 12 sends userId 12 and followerId 7.
		Params p = new Params();
		p.userId = userId;
		p.followerId = UserInfo.getIns().Id;
		p.hasfollow = hasfollow;
		api().sendPost(101, TaotaoURL.ADDFOLLOW, p);
	}

	public static void setUserSign(String sign) {
		Params p = new Params();
		p.sign = sign;
		// Only the sign text and the default userId are sent.
		api().sendPost(102, TaotaoURL.BASE_URL + "user/setUserSign", p);
	}

	/* 私信记录 */
	public static void addChat(int targetUserId, String content) {
		Params p = new Params();
		p.targetUserId = targetUserId;
		p.content = content;
		// The recipient goes in targetUserId. The sender is the default userId.
		api().sendPost(103, TaotaoURL.BASE_URL + "user/addChat", p);
	}

	/* 课堂的抢麦按钮状态 */
	public static void getMicButtonInfo(int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		// Although it only reads the button state, this request posts.
		api().sendPost(104, TaotaoURL.BASE_URL + "Course/getMicButtonInfo", p);
	}

	/* 抢麦 */
	public static void Grabwheat(int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		// urlIds 104 to 108 cover the classroom mic calls and each maps to its own response class.
		api().sendPost(105, TaotaoURL.BASE_URL + "Course/grabWheat", p);
	}

	/* 设麦: 抢麦人数和单人单次秒数, urlId 119 */
	public static void setMicInfo(int courseId, String count, String seconds) {
		Params p = new Params();
		p.courseId = courseId;
		p.count = count;
		p.seconds = seconds;
		// urlId 119 is outside the 104 to 108 run of the other mic calls. HandleResponseData maps
		// it to SetMicSuccessResponse.
		api().sendPost(119, TaotaoURL.BASE_URL + "Course/setMicInfo", p);
	}

	public static void forbiddenMic(int targetUserId, int courseId) {
		Params p = new Params();
		p.targetUserId = targetUserId;
		p.courseId = courseId;
		// targetUserId is the user whose mic is disabled in courseId. The caller is the default
		// userId.
		api().sendPost(106, TaotaoURL.BASE_URL + "Course/forbiddenMic", p);
	}

	/**
	 * @param speak 1 老师发言, 0 停止
	 */
	public static void SetTeacherSpeak(int speak, int courseId) {
		Params p = new Params();
		// speak is sent as an Integer, and any value is passed through unchanged.
		p.speak = speak;
		p.courseId = courseId;
		api().sendPost(107, TaotaoURL.BASE_URL + "Course/setTeacherSpeak", p);
	}

	/* 课堂顶部的广告 */
	public static void setOnlineCourseAdvert(int courseId, String advert) {
		Params p = new Params();
		p.courseId = courseId;
		p.advert = advert;
		// The advert text is sent in the query string as given.
		api().sendPost(108, TaotaoURL.BASE_URL + "Course/setOnlineCourseAdvert", p);
	}

	/**
	 * 我的Tao券
	 * @param courseId 0 全部, 否则可用于该课程的
	 */
	public static void getMyCoupons(int courseId, int pageId) {
		Params p = new Params();
		p.courseId = courseId;
		p.pageId = pageId;
		// As in getCourses, the page size is fixed at 8.
		p.pageSize = 8;
		api().sendNetRequest(110, TaotaoURL.BASE_URL + "Course/getMyCoupons", p);
	}

	/* 课程目录 */
	public static void getCourseCatalog(MyHttpRequestApi api, int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		api.sendNetRequest(111, TaotaoURL.BASE_URL + "Course/getCourseCatalog", p);
	}

	/* 课程的评论: 程序的评论接口, 对象类型 4 课程 */
	public static void getCourseComments(MyHttpRequestApi api, int courseId) {
		Params p = new Params();
		// The comments endpoint is keyed by objectId plus objectType, so the course id goes into
		// objectId and objectType is set to 4.
		p.objectId = courseId;
		p.objectType = 4;
		api.sendNetRequest(112, TaotaoURL.BASE_URL + "Comments/getCommentsById", p);
	}

	/* 发文字评论: 程序的评论接口 (对象类型 2 回答, 4 课程) */
	public static void addComment(AddCommentRequest request) {
		// The caller builds the whole AddCommentRequest, including its object type. No Params
		// defaults such as userId are added here.
		api().sendPost(113, TaotaoURL.BASE_URL + "Comments/addComment", request);
	}

	/* 一对一(线上/线下)课程详情 */
	public static void getOne2OneCourseDetail(MyHttpRequestApi api, int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		api.sendNetRequest(114, TaotaoURL.BASE_URL + "Course/getOne2OneCourseDetail", p);
	}

	/* 已购一对一课程的课表 */
	public static void getOne2OneCourseTime(int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		// Sent through the shared api, unlike getOne2OneCourseDetail.
		api().sendNetRequest(115, TaotaoURL.BASE_URL + "Course/getOne2OneCourseTime", p);
	}

	/* 一个回答 */
	public static void getAnswerDetail(int answerId) {
		Params p = new Params();
		p.answerId = answerId;
		// The answer id goes in answerId here, while getAnswerComments sends the same id as
		// toeflUploadId.
		api().sendNetRequest(116, TaotaoURL.BASE_URL + "Toefl/getAnswerDetail", p);
	}

	/* 回答的老师点评和评论: 程序的接口 */
	public static void getAnswerComments(int answerId) {
		Params p = new Params();
		// This endpoint expects the answer id under toeflUploadId, not answerId.
		p.toeflUploadId = answerId;
		api().sendNetRequest(117, TaotaoURL.BASE_URL + "ToeflDetailPage/getToeflUploadComments", p);
	}

	/**
	 * 给回答打分并点评
	 * @param score 1-5
	 */
	public static void markAndComment(int answerId, int receiverId, int score, String content) {
		Params p = new Params();
		p.answerId = answerId;
		p.receiverId = receiverId;
		// score is sent as given, with no check on the 1 to 5 range here.
		p.score = score;
		p.content = content;
		api().sendPost(118, TaotaoURL.BASE_URL + "Toefl/markAndComment", p);
	}

	/* 课堂的麦序 */
	public static void getMicOrderList(int courseId) {
		Params p = new Params();
		p.courseId = courseId;
		// Shared api, so the reply goes to the screen that last registered with it.
		api().sendNetRequest(120, TaotaoURL.BASE_URL + "Course/getMicOrderList", p);
	}

	/**
	 * 精彩回答
	 * @param type 1 最新, 2 推荐
	 */
	public static void getWonderfulAnswers(MyHttpRequestApi api, int type, int pageId, int pageSize) {
		Params p = new Params();
		p.type = type;
		p.pageId = pageId;
		p.pageSize = pageSize;
		// Replies to 121 parse as AnswerResponse, the same class as for 91.
		api.sendNetRequest(121, TaotaoURL.BASE_URL + "Toefl/getWonderfulAnswers", p);
	}
}
