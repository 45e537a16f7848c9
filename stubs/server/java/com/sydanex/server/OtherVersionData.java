package com.sydanex.server;

import static com.sydanex.server.ServerData.NEWEST;
import static com.sydanex.server.ServerData.find;
import static com.sydanex.server.ServerData.num;
import static com.sydanex.server.ServerData.obj;
import static com.sydanex.server.ServerData.page;
import static com.sydanex.server.ServerData.s;
import static com.sydanex.server.ServerData.where;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Stands in for the server-side data of the app's other version (com.cyvatix.base, its ClientApi
 * requests): courses of each type (1 live phone class, 3 recorded, 4 offline, 5 online, 6 one-to-one)
 * with their teacher, catalogue, bookers, comments, PPT images and the live class's room, mic order
 * and teacher's mic; mock exams; coupons; questions by tag and forecast; invites to review an
 * answer; user pages (tags, sign, background and avatar uploads); user messages and app notices.
 * Seeded from the same seed.json and sharing ServerData's users, questions and answers; the server
 * calls it under ServerData's lock. An unknown id is refused with ErrCode 1.
 */
final class OtherVersionData {

	private static final String[] TYPE_NAMES = {"", "手机直播课", "", "录播课", "线下课", "线上课", "一对一"};
	/** The course types the course tab shows a tile for. */
	private static final int[] HOME_TYPES = {1, 3, 4, 5};
	private static final String KEFU_QQ = "1000000000";
	private static final String COMMENT_PRICE = "30";

	private final ServerData mData;
	private final List<JSONObject> mCourses, mCoupons, mExams, mLocalAnswers, mMessages;
	private final JSONObject mProfiles, mPlays;
	/** "noticeId-userId": the app notices a user has had in a list */
	private final Set<String> mSeenNotices = new HashSet<String>();

	OtherVersionData(ServerData data) throws IOException {
		mData = data;
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File(ServerData.SEED).toPath()),
				StandardCharsets.UTF_8));
		mProfiles = seed.getJSONObject("profiles");
		mPlays = seed.getJSONObject("plays");
		mCourses = data.mCourses;
		mCourses.addAll(list(seed, "courses"));
		// a course's comments are the program's comments of object type 4
		for (JSONObject o : list(seed, "courseComments"))
			data.mComments.add(obj("id", ServerData.nextId(data.mComments), "objectType", 4, "objectId",
					o.getIntValue("course"), "user", o.getIntValue("user"), "time", o.getString("time"), "content",
					o.getString("content"), "score", o.getIntValue("score")));
		mCoupons = list(seed, "coupons");
		mExams = list(seed, "exams");
		mLocalAnswers = list(seed, "localAnswers");
		mMessages = list(seed, "messages");
		for (JSONObject c : mCourses) {
			int id = c.getIntValue("id");
			c.put("image", data.image("course-" + id, 400, 240));
			JSONArray ppts = new JSONArray();
			for (int k = 1; k <= c.getIntValue("ppts"); k++)
				ppts.add(data.image("course-" + id + "-ppt-" + k, 640, 480));
			c.put("ppts", ppts);
			if (c.containsKey("record"))
				c.put("record", data.audio("course-" + id, c.getIntValue("record")));
			for (String key : new String[] {"bookers", "collects", "entered"})
				if (!c.containsKey(key))
					c.put(key, new JSONArray());
		}
		for (int type : HOME_TYPES)
			data.image("coursetype-" + type, 320, 160);
		for (JSONObject e : mExams)
			e.put("image", data.image("exam-" + e.getIntValue("id"), 300, 200));
		for (JSONObject a : mLocalAnswers)
			a.put("url", data.audio("answer-" + a.getIntValue("id"), a.getIntValue("duration")));
		for (JSONObject u : data.mUsers) {
			JSONObject profile = mProfiles.getJSONObject(u.getString("id"));
			if (profile != null)
				u.putAll(profile);
		}
	}

	private static List<JSONObject> list(JSONObject seed, String key) {
		return new ArrayList<JSONObject>(seed.getJSONArray(key).toJavaList(JSONObject.class));
	}

	// ---- look-ups

	private static JSONObject need(JSONObject o, String msg) {
		if (o == null)
			throw new ServerData.Refusal(1, msg);
		return o;
	}

	private JSONObject user(int id) {
		return need(find(mData.mUsers, id), "用户不存在");
	}

	private JSONObject course(Map<String, String> p) {
		return need(find(mCourses, num(p, "courseId")), "课程不存在");
	}

	private JSONObject question(int id) {
		return need(find(mData.mQuestions, id), "题目不存在");
	}

	private JSONObject answer(int id) {
		return need(find(mData.mAnswers, id), "回答不存在");
	}

	private boolean isTeacher(JSONObject c, int userId) {
		return c.getIntValue("teacher") == userId;
	}

	private static boolean has(JSONObject o, String key, int id) {
		JSONArray list = o.getJSONArray(key);
		return list != null && list.contains(id);
	}

	private static JSONArray array(JSONObject o, String key) {
		if (!o.containsKey(key))
			o.put(key, new JSONArray());
		return o.getJSONArray(key);
	}

	private void addMessage(int receiver, int sender, int kind, int objectType, int objectId, String title,
			String content) {
		mMessages.add(obj("id", ServerData.nextId(mMessages), "receiver", receiver, "sender", sender, "kind", kind,
				"objectType", objectType, "objectId", objectId, "time", ServerData.now(), "title", title, "content",
				content, "read", 0));
	}

	// ---- replies in the other version's shapes

	private JSONObject baseCourse(JSONObject c) {
		int type = c.getIntValue("type");
		int price = c.getIntValue("price");
		return obj("Id", c.getIntValue("id"), "CourseType", type, "TypeString", TYPE_NAMES[type], "Title",
				c.getString("title"), "Desc", c.getString("desc"), "Price", String.valueOf(price), "ImageUrl",
				c.getString("image"), "Location", s(c.getString("location")), "Time", s(c.getString("time")),
				"BeginTime", s(c.getString("begin")), "TagString", String.join(" ", tags(c)), "Tag", tags(c),
				"EnterFlag", c.getIntValue("enter"), "IsBegin", c.getIntValue("enter") == 1 ? 1 : 0, "EnterNums",
				c.getJSONArray("entered").size(), "PeopleNum", c.getJSONArray("bookers").size(), "LikeNum",
				c.getJSONArray("collects").size(), "Corner", price == 0 ? "免费" : "");
	}

	private static List<String> tags(JSONObject c) {
		return c.getJSONArray("tags").toJavaList(String.class);
	}

	private JSONObject listUser(JSONObject u) {
		return obj("UserId", u.getIntValue("id"), "UserName", u.getString("name"), "AvatarUrl", u.getString("avatar"));
	}

	private static String sex(JSONObject u) {
		return "f".equals(u.getString("gender")) ? "女" : "m".equals(u.getString("gender")) ? "男" : "";
	}

	private static String stamp(String time) {
		return time == null ? "" : String.valueOf(ServerData.seconds(time));
	}

	/** A course's page: the fields of both OnlineCourseModel (live) and One2OneCourseModel (bought courses). */
	private JSONObject courseDetail(JSONObject c, int myId) {
		JSONObject t = find(mData.mUsers, c.getIntValue("teacher"));
		int price = c.getIntValue("price");
		boolean booked = has(c, "bookers", myId);
		List<JSONObject> comments = mData.commentsOn(4, c.getIntValue("id"));
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (Object id : c.getJSONArray("bookers"))
			users.add(listUser(user((Integer) id)));
		JSONObject teacher = obj("TeacherId", t.getIntValue("id"), "TeacherName", t.getString("name"),
				"TeacherAvatarUrl", t.getString("avatar"), "TeacherSex", sex(t), "TeacherCountry",
				s(t.getString("country")), "TeacherInfo", s(t.getString("intro")));
		return obj("Id", c.getIntValue("id"), "Type", c.getIntValue("type"), "CourseType", c.getIntValue("type"),
				"TeacherId", t.getIntValue("id"), "RoomId", c.getIntValue("room"), "ChannelId", s(c.getString("channel")),
				"Advert", s(c.getString("advert")), "Title", c.getString("title"), "Desc", c.getString("desc"),
				"Price", price, "AgoPrice", String.valueOf(c.getIntValue("agoPrice")), "IsFree", price == 0 ? 1 : 0,
				"HasTimeLimited", 0, "BeginTime", stamp(c.getString("begin")), "EndTime", stamp(c.getString("end")),
				"NowTime", String.valueOf(System.currentTimeMillis() / 1000), "CreateTime", stamp(c.getString("created")),
				"Time", s(c.getString("time")), "PeopleNum", users.size(), "EnterNums", c.getJSONArray("entered").size(),
				"QQKey", s(t.getString("qq")), "RecordPath", s(c.getString("record")), "EnterFlag",
				c.getIntValue("enter"), "HasBooked", booked ? 1 : 0, "HasBuy", booked ? 1 : 0, "PPTPath",
				c.getJSONArray("ppts"), "Users", users, "TeacherAvatar", t.getString("avatar"), "TeacherName",
				t.getString("name"), "TeacherSex", sex(t), "TeacherCountry", s(t.getString("country")),
				"TeacherDetails", s(t.getString("intro")), "TeacherInfo", s(t.getString("intro")), "TeacherAvatarUrl",
				t.getString("avatar"), "TeacherContact", s(t.getString("contact")), "Teacher_QQ",
				s(c.getString("teacherQQ")), "TeacherList", List.of(teacher), "Course_UserId", t.getIntValue("id"),
				"TagString", String.join(" ", tags(c)), "RelatedCourses", c.getJSONArray("related").stream()
						.map(id -> baseCourse(find(mCourses, (Integer) id))).collect(Collectors.toList()),
				"FitUsers", s(c.getString("fitUsers")), "Attention", s(c.getString("attention")), "Target",
				s(c.getString("target")), "Location", s(c.getString("location")), "Site", s(c.getString("site")),
				"Kefu_QQ", KEFU_QQ, "Kefu_Phone", s(c.getString("phone")), "ImageUrl", c.getString("image"),
				"LikeNum", c.getJSONArray("collects").size(), "HasLike", has(c, "collects", myId) ? 1 : 0, "Comment",
				comments.isEmpty() ? null : courseComment(comments.get(0)));
	}

	private JSONObject courseComment(JSONObject o) {
		JSONObject u = user(o.getIntValue("user"));
		return obj("Id", o.getIntValue("id"), "CourseId", o.getIntValue("objectId"), "UserId", u.getIntValue("id"),
				"UserName", u.getString("name"), "AvatarUrl", u.getString("avatar"), "Score", o.getIntValue("score"),
				"Content", o.getString("content"), "CreateTime", o.getString("time"));
	}

	private String tagName(JSONObject q) {
		JSONObject tag = find(mData.mTags, q.getIntValue("tag"));
		return tag == null ? "" : tag.getString("name");
	}

	/** The questions of a tag (its name or id; "" every tag), of one forecast when forecastId > 0, in id order. */
	private List<JSONObject> tagged(String tag, int forecastId) {
		return where(mData.mQuestions, q -> (tag.isEmpty() || tag.equals(tagName(q))
				|| tag.equals(String.valueOf(q.getIntValue("tag"))))
				&& (forecastId <= 0 || q.getJSONArray("forecasts").contains(forecastId)));
	}

	private JSONObject baseSubject(JSONObject q, List<JSONObject> list) {
		return obj("Id", q.getIntValue("id"), "Tag", tagName(q), "TagIndex", list.indexOf(q) + 1);
	}

	/** TagIndex: the question's place in the tag's list, when the answers come from one. */
	private JSONObject answerModel(JSONObject a, List<JSONObject> tagList) {
		JSONObject q = find(mData.mQuestions, a.getIntValue("toefl"));
		JSONObject u = find(mData.mUsers, a.getIntValue("user"));
		int id = a.getIntValue("id");
		return obj("Id", id, "ToeflId", q.getIntValue("id"), "UserId", u.getIntValue("id"), "SectionId",
				q.getIntValue("part"), "PartId", q.getIntValue("part"), "TagIndex",
				tagList == null ? 0 : tagList.indexOf(q) + 1, "Duration", a.getIntValue("duration"), "PlayNums",
				mPlays.getIntValue(String.valueOf(id)), "CommentNums", mData.commentsOn(2, id).size(), "Title",
				q.getString("title"), "Content", q.getString("describe"), "UserName", u.getString("name"),
				"UserAvatar", u.getString("avatar"), "ToeflUploadUrl", a.getString("url"));
	}

	private List<JSONObject> answers(List<JSONObject> list, Map<String, String> p, List<JSONObject> tagList) {
		return page(list, p).stream().map(a -> answerModel(a, tagList)).collect(Collectors.toList());
	}

	private List<JSONObject> courses(List<JSONObject> list, Map<String, String> p) {
		return page(list, p).stream().map(this::baseCourse).collect(Collectors.toList());
	}

	// ---- Course

	JSONObject recommendedCourse(Map<String, String> p) {
		List<JSONObject> images = new ArrayList<JSONObject>();
		for (int type : HOME_TYPES)
			images.add(obj("CourseType", type, "ImageUrl", mData.mBase + "media/coursetype-" + type + ".png"));
		return obj("HomeImage", images, "CommonCourses", where(mCourses, c -> c.getIntValue("recommended") == 1)
				.stream().map(this::baseCourse).collect(Collectors.toList()));
	}

	JSONObject courseList(Map<String, String> p) {
		int type = num(p, "courseType");
		return obj("CommonCourses", courses(where(mCourses, c -> c.getIntValue("type") == type), p));
	}

	JSONObject courseDetail(Map<String, String> p) {
		return obj("CourseDetail", courseDetail(course(p), num(p, "userId")));
	}

	/** A finished class takes no more bookings. */
	JSONObject bookCourse(Map<String, String> p) {
		JSONObject c = course(p);
		int userId = user(num(p, "userId")).getIntValue("id");
		if (c.getIntValue("enter") == 2)
			throw new ServerData.Refusal(1, "课程已结束");
		if (!has(c, "bookers", userId))
			c.getJSONArray("bookers").add(userId);
		return obj();
	}

	private List<JSONObject> usableCoupons(int userId, JSONObject c) {
		return where(mCoupons, o -> o.getIntValue("user") == userId && o.getIntValue("used") == 0
				&& (o.getIntValue("course") == 0 || o.getIntValue("course") == c.getIntValue("id"))
				&& o.getIntValue("min") <= c.getIntValue("price"));
	}

	/** The user's largest unused coupon this course may take (MaxCoupon 0: none). */
	JSONObject maxCourseCoupon(Map<String, String> p) {
		JSONObject c = course(p);
		JSONObject best = usableCoupons(user(num(p, "userId")).getIntValue("id"), c).stream()
				.max(Comparator.comparingInt(o -> o.getIntValue("value"))).orElse(null);
		return obj("MaxCoupon", best == null ? 0 : best.getIntValue("value"), "CouponId",
				best == null ? 0 : best.getIntValue("id"));
	}

	/** A paid one-to-one course: the buyer joins its bookers (HasBuy) and the phone is kept. */
	JSONObject buyCourse(Map<String, String> p) {
		JSONObject c = course(p);
		JSONObject u = user(num(p, "userId"));
		if (!s(p.get("phone")).isEmpty())
			u.put("phone", p.get("phone"));
		if (!has(c, "bookers", u.getIntValue("id")))
			c.getJSONArray("bookers").add(u.getIntValue("id"));
		return obj();
	}

	/** courseId 0: the user's unused coupons; else those this course may take. */
	JSONObject myCoupons(Map<String, String> p) {
		int userId = user(num(p, "userId")).getIntValue("id");
		List<JSONObject> list = num(p, "courseId") == 0
				? where(mCoupons, o -> o.getIntValue("user") == userId && o.getIntValue("used") == 0)
				: usableCoupons(userId, course(p));
		return obj("Coupons", page(list, p).stream().map(o -> obj("Id", o.getIntValue("id"), "Price",
				o.getIntValue("value"), "Title", couponTitle(o), "EndTime", o.getString("expires")))
				.collect(Collectors.toList()));
	}

	private String couponTitle(JSONObject o) {
		JSONObject c = find(mCourses, o.getIntValue("course"));
		return (c == null ? "" : c.getString("title") + " ")
				+ (o.getIntValue("min") == 0 ? "无门槛" : "满" + o.getIntValue("min") + "元可用");
	}

	JSONObject catalog(Map<String, String> p) {
		JSONObject c = course(p);
		JSONArray chapters = c.getJSONArray("catalog");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int k = 0; k < chapters.size(); k++)
			list.add(obj("Id", c.getIntValue("id") * 100 + k + 1, "ChapterId", k + 1, "Title",
					chapters.getJSONArray(k).getString(0), "Desc", chapters.getJSONArray(k).getString(1)));
		return obj("Catalogs", list);
	}

	/** The lessons of a course the user has bought: its catalogue with their times. */
	JSONObject courseTimes(Map<String, String> p) {
		JSONObject c = course(p);
		if (!has(c, "bookers", num(p, "userId")))
			throw new ServerData.Refusal(1, "还没有购买该课程");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object chapter : c.getJSONArray("catalog")) {
			JSONArray lesson = (JSONArray) chapter;
			list.add(obj("Time", s(lesson.getString(2)), "Title", lesson.getString(0) + " " + lesson.getString(1)));
		}
		return obj("CourseTimes", list);
	}

	/** style 1 the courses the user booked or bought, 2 those collected. */
	JSONObject myCourses(Map<String, String> p) {
		int userId = user(num(p, "targetUserId")).getIntValue("id");
		String key = num(p, "style") == 2 ? "collects" : "bookers";
		return obj("CommonCourses", courses(where(mCourses, c -> has(c, key, userId)), p));
	}

	/** Entering the class (no reply read): the teacher's entering opens it (EnterFlag 1). */
	JSONObject enterCourse(Map<String, String> p) {
		JSONObject c = course(p);
		int userId = user(num(p, "userId")).getIntValue("id");
		if (isTeacher(c, userId) && c.getIntValue("enter") == 0)
			c.put("enter", 1);
		if (!has(c, "entered", userId))
			c.getJSONArray("entered").add(userId);
		return obj();
	}

	// ---- the live class's mic

	/**
	 * ButtonActive: 0 no mic order set, 1 may grab, 2 the order is full, 3 in the order (ButtonMsg
	 * the place), 4 has spoken. HasCoupon: the class has given the user a coupon.
	 */
	JSONObject micButtonInfo(Map<String, String> p) {
		JSONObject c = course(p);
		int userId = num(p, "userId");
		JSONArray order = array(c, "micOrder");
		int active;
		String msg;
		if (c.getIntValue("micCount") == 0) {
			active = 0;
			msg = "老师还未设麦";
		} else if (has(c, "micDone", userId)) {
			active = 4;
			msg = "查看麦序";
		} else if (order.contains(userId)) {
			active = 3;
			msg = "第" + (order.indexOf(userId) + 1) + "位";
		} else if (order.size() >= c.getIntValue("micCount")) {
			active = 2;
			msg = "麦序已满";
		} else {
			active = 1;
			msg = "抢麦";
		}
		return obj("MicTime", c.getIntValue("micSeconds"), "TeacherSpeak", c.getIntValue("speak"), "ButtonMsg", msg,
				"ButtonActive", active, "HasCoupon",
				where(mCoupons, o -> o.getIntValue("user") == userId && o.getIntValue("from") == c.getIntValue("id"))
						.isEmpty() ? 0 : 1);
	}

	JSONObject grabWheat(Map<String, String> p) {
		JSONObject c = course(p);
		int userId = user(num(p, "userId")).getIntValue("id");
		JSONArray order = array(c, "micOrder");
		if (c.getIntValue("micCount") == 0)
			throw new ServerData.Refusal(1, "老师还未设麦");
		if (isTeacher(c, userId))
			throw new ServerData.Refusal(1, "老师不能抢麦");
		if (!order.contains(userId)) {
			if (order.size() >= c.getIntValue("micCount"))
				throw new ServerData.Refusal(1, "麦序已满");
			order.add(userId);
		}
		return obj("MicOrder", "第" + (order.indexOf(userId) + 1) + "位");
	}

	/** The teacher opens a new mic order: count people, seconds each. */
	JSONObject setMicInfo(Map<String, String> p) {
		JSONObject c = course(p);
		if (!isTeacher(c, num(p, "userId")))
			throw new ServerData.Refusal(1, "只有老师可以设麦");
		c.put("micCount", num(p, "count"));
		c.put("micSeconds", num(p, "seconds"));
		c.put("micOrder", new JSONArray());
		c.put("micDone", new JSONArray());
		return obj();
	}

	/** targetUserId's turn on the mic is over. */
	JSONObject forbiddenMic(Map<String, String> p) {
		JSONObject c = course(p);
		int target = user(num(p, "targetUserId")).getIntValue("id");
		if (!has(c, "micDone", target))
			array(c, "micDone").add(target);
		return obj();
	}

	/** Only the teacher's mic: the students' screens send speak 0 as they close, which is refused. */
	JSONObject setTeacherSpeak(Map<String, String> p) {
		JSONObject c = course(p);
		if (!isTeacher(c, num(p, "userId")))
			throw new ServerData.Refusal(1, "只有老师可以开麦");
		c.put("speak", num(p, "speak") == 1 ? 1 : 0);
		if (c.getIntValue("speak") == 1 && c.getIntValue("enter") == 0)
			c.put("enter", 1);
		return obj();
	}

	JSONObject setAdvert(Map<String, String> p) {
		course(p).put("advert", s(p.get("advert")));
		return obj();
	}

	/** The students in the mic order who have not spoken yet, each with the place grabWheat gave. */
	JSONObject micOrderList(Map<String, String> p) {
		JSONObject c = course(p);
		JSONArray order = array(c, "micOrder");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int k = 0; k < order.size(); k++) {
			JSONObject u = user(order.getIntValue(k));
			if (!has(c, "micDone", u.getIntValue("id")))
				list.add(obj("UserId", u.getIntValue("id"), "UserName", u.getString("name"), "UserAvatar",
						u.getString("avatar"), "MicOrder", k + 1));
		}
		return obj("MicOrders", list);
	}

	// ---- Exam

	JSONObject examList(Map<String, String> p) {
		int userId = num(p, "userId");
		return obj("ExamList", page(mExams, p).stream().map(e -> obj("Id", e.getIntValue("id"), "Title",
				e.getString("title"), "Desc", e.getString("desc"), "ImageUrl", e.getString("image"), "Price",
				String.valueOf(e.getIntValue("price")), "QuesCount", e.getJSONArray("questions").size(), "ToeflIdList",
				e.getJSONArray("questions"), "ExamNums", e.getJSONArray("takers").size(), "HasExamed",
				has(e, "takers", userId) ? 1 : 0)).collect(Collectors.toList()));
	}

	// ---- messages

	/**
	 * type 1: the user's messages (replies, likes, invites, chats), 2: the app's notices. The counts
	 * are of unread messages and of notices not yet listed to the user; listing notices sees them.
	 */
	JSONObject messageList(Map<String, String> p) {
		int userId = num(p, "userId");
		List<JSONObject> mine = where(mMessages, m -> m.getIntValue("receiver") == userId);
		mine.sort(NEWEST);
		List<JSONObject> notices = new ArrayList<JSONObject>(mData.mNotices);
		notices.sort(NEWEST);
		JSONObject reply = obj("NewMsgNum", where(mine, m -> m.getIntValue("read") == 0).size(), "NewNotifyNum",
				where(notices, n -> !mSeenNotices.contains(n.getIntValue("id") + "-" + userId)).size());
		if (num(p, "type") == 2) {
			List<JSONObject> list = page(notices, p);
			for (JSONObject n : list)
				mSeenNotices.add(n.getIntValue("id") + "-" + userId);
			reply.put("MessageList", list.stream().map(n -> obj("Id", n.getIntValue("id"), "Content",
					n.getString("content"), "NotifyImage", n.getString("image"), "TypeId", n.getIntValue("typeId"),
					"Url", n.getString("url"), "CreateTime", n.getString("time"))).collect(Collectors.toList()));
		} else {
			reply.put("MessageList", page(mine, p).stream().map(m -> {
				JSONObject u = find(mData.mUsers, m.getIntValue("sender"));
				String content = s(m.getString("content"));
				return obj("Id", m.getIntValue("id"), "Content", u.getString("name") + " " + m.getString("title")
						+ (content.isEmpty() ? "" : "：" + content), "NotifyImage", u.getString("avatar"), "TypeId",
						m.getIntValue("kind"), "Url", "", "CreateTime", m.getString("time"), "Title", m.getString("title"),
						"SenderId", u.getIntValue("id"), "SenderName", u.getString("name"), "SenderAvatarUrl",
						u.getString("avatar"), "ReceiverId", userId, "ObjectId", m.getIntValue("objectId"), "Type",
						m.getIntValue("objectType"), "HasRead", m.getIntValue("read"));
			}).collect(Collectors.toList()));
		}
		return reply;
	}

	/** ReadThis (no reply read): the user's messages of that kind (2 reply, 3 like) about objectId are read. */
	JSONObject readThis(Map<String, String> p) {
		for (JSONObject m : mMessages)
			if (m.getIntValue("receiver") == num(p, "userId") && m.getIntValue("objectId") == num(p, "objectId")
					&& m.getIntValue("kind") == num(p, "type"))
				m.put("read", 1);
		return obj();
	}

	// ---- practice by tag

	JSONObject exerciseHome(Map<String, String> p) {
		return obj("TipsModel", obj("ForcastNum", where(mData.mQuestions, q -> !q.getJSONArray("forecasts").isEmpty())
				.size(), "ToeflNum", mData.mQuestions.size()));
	}

	JSONObject quesListByTag(Map<String, String> p) {
		List<JSONObject> list = tagged(s(p.get("tag")), num(p, "forecastId"));
		return obj("QuesModelList", page(list, p).stream().map(q -> baseSubject(q, list)).collect(Collectors.toList()));
	}

	JSONObject myQuesByTag(Map<String, String> p) {
		int userId = num(p, "userId");
		List<JSONObject> list = tagged(s(p.get("tag")), num(p, "forecastId"));
		List<JSONObject> mine = where(mData.mAnswers, a -> a.getIntValue("user") == userId
				&& list.contains(find(mData.mQuestions, a.getIntValue("toefl"))));
		mine.sort(Comparator.comparingInt(a -> a.getIntValue("toefl")));
		return obj("Answers", answers(mine, p, list));
	}

	/** A question in its tag's list (the question's own tag when it is not in the one asked for). */
	JSONObject quesDetailByTag(Map<String, String> p) {
		JSONObject q = question(num(p, "toeflId"));
		int userId = num(p, "userId");
		List<JSONObject> list = tagged(s(p.get("tag")), num(p, "forecastId"));
		if (!list.contains(q))
			list = tagged(tagName(q), 0);
		int index = list.indexOf(q);
		JSONObject speaker = find(mData.mUsers, q.getIntValue("speaker"));
		JSONObject mine = null;
		for (JSONObject a : mData.mAnswers)
			if (a.getIntValue("toefl") == q.getIntValue("id") && a.getIntValue("user") == userId)
				mine = a;
		JSONObject detail = obj("Id", q.getIntValue("id"), "Title", q.getString("title"), "Describe",
				q.getString("describe"), "QuesContent", q.getString("describe"), "ImageUrl", q.getString("image"),
				"CreateTime", q.getString("created"), "ViewNums", q.getIntValue("views"), "PartId", q.getIntValue("part"),
				"SectionId", q.getIntValue("part"), "TpoTag", tagName(q), "QuesIndex", index + 1, "QuesCount",
				list.size(), "ToeflIdList", list.stream().map(o -> o.getIntValue("id")).collect(Collectors.toList()),
				"BeforeQuesId", index > 0 ? list.get(index - 1).getIntValue("id") : 0, "AfterQuesId",
				index + 1 < list.size() ? list.get(index + 1).getIntValue("id") : 0, "HasAnswer", mine == null ? 0 : 1,
				"MyAnswerId", mine == null ? 0 : mine.getIntValue("id"), "SpeakerId", speaker.getIntValue("id"),
				"SpeakerName", speaker.getString("name"), "SpeakerAvatar", speaker.getString("avatar"),
				"SpeakerDescribe", s(speaker.getString("intro")), "SpeakerAudioPath",
				mData.mBase + "media/phrase-" + ServerData.phraseId(q, 0) + ".mp3", "SpeakerAudioTime", 2);
		// related: the first three questions of the same part under other tags
		List<JSONObject> related = where(mData.mQuestions, o -> o.getIntValue("part") == q.getIntValue("part")
				&& o.getIntValue("tag") != q.getIntValue("tag"));
		return obj("QuesDetail", detail, "RelatedToefl", related.stream().limit(3)
				.map(o -> baseSubject(o, tagged(tagName(o), 0))).collect(Collectors.toList()));
	}

	/** A question's answers, most liked and commented first. */
	JSONObject answers(Map<String, String> p) {
		int id = question(num(p, "toeflId")).getIntValue("id");
		return obj("Answers", answers(mData.sortAnswers(where(mData.mAnswers, a -> a.getIntValue("toefl") == id), 2,
				num(p, "userId")), p, null));
	}

	/** type 1 newest, 2 recommended (most liked and commented). */
	JSONObject wonderfulAnswers(Map<String, String> p) {
		return obj("Answers", answers(mData.sortAnswers(mData.mAnswers, num(p, "type") == 2 ? 2 : 1,
				num(p, "userId")), p, null));
	}

	/** An uploaded answer, or one only saved. */
	JSONObject answerDetail(Map<String, String> p) {
		JSONObject a = find(mData.mAnswers, num(p, "answerId"));
		return obj("Answer", answerModel(need(a == null ? find(mLocalAnswers, num(p, "answerId")) : a, "回答不存在"), null));
	}

	/**
	 * Stars and words on an answer: kept as a comment on it (the program's comments), told to its
	 * author; a teacher's is also the answer's review.
	 */
	JSONObject markAndComment(Map<String, String> p) {
		JSONObject a = answer(num(p, "answerId"));
		int myId = user(num(p, "userId")).getIntValue("id");
		String content = s(p.get("content")).trim();
		if (content.isEmpty())
			throw new ServerData.Refusal(9, "评论内容为空");
		mData.mComments.add(obj("id", ServerData.nextId(mData.mComments), "objectType", 2, "objectId",
				a.getIntValue("id"), "user", myId, "time", ServerData.now(), "content", content, "record", 0, "duration",
				0, "receiver", a.getIntValue("user"), "score", num(p, "score")));
		if ("Teacher".equals(user(myId).getString("type"))) {
			JSONObject r = mData.review(a.getIntValue("id"));
			if (r == null) {
				r = obj("id", ServerData.nextId(mData.mReviews), "answer", a.getIntValue("id"));
				mData.mReviews.add(r);
			}
			r.put("teacher", myId);
			r.put("time", ServerData.now());
			r.put("content", content);
		}
		if (a.getIntValue("user") != myId)
			addMessage(a.getIntValue("user"), myId, 2, 2, a.getIntValue("id"), "点评了你的回答", content);
		return obj();
	}

	/** style 1 the user's uploaded answers, 2 those only saved. */
	JSONObject myAnswers(Map<String, String> p) {
		int userId = user(num(p, "targetUserId")).getIntValue("id");
		List<JSONObject> list = where(num(p, "style") == 2 ? mLocalAnswers : mData.mAnswers,
				a -> a.getIntValue("user") == userId);
		list.sort(NEWEST);
		return obj("Answers", answers(list, p, null));
	}

	// ---- invites to review an answer (type 1)

	private List<JSONObject> invited(JSONObject a) {
		return array(a, "invited").stream().map(id -> find(mData.mUsers, (Integer) id)).collect(Collectors.toList());
	}

	/** HasFreeTeacher: sent to a teacher (or reviewed); HasPayTeacher: a paid review, which nothing pays for. */
	JSONObject inviteInfo(Map<String, String> p) {
		JSONObject a = answer(num(p, "objectId"));
		List<JSONObject> users = invited(a);
		return obj("InviteUserName", users.stream().map(u -> u.getString("name")).collect(Collectors.joining(",")),
				"InviteCount", users.size(), "HasPayTeacher", a.getIntValue("paid"), "HasFreeTeacher",
				a.getIntValue("pushed") == 1 || mData.review(a.getIntValue("id")) != null ? 1 : 0, "HasRandomInvite",
				a.getIntValue("random"), "CommentPrice", COMMENT_PRICE);
	}

	/** Users whose name holds the content, but for the asker and the answer's owner. */
	JSONObject searchInviteUser(Map<String, String> p) {
		JSONObject a = answer(num(p, "objectId"));
		int myId = num(p, "userId");
		String content = s(p.get("content")).trim().toLowerCase(Locale.ROOT);
		List<JSONObject> users = where(mData.mUsers, u -> u.getIntValue("id") != myId
				&& u.getIntValue("id") != a.getIntValue("user")
				&& u.getString("name").toLowerCase(Locale.ROOT).contains(content));
		return obj("InviteUserList", page(users, p).stream().map(u -> obj("UserId", u.getIntValue("id"), "ObjectId",
				a.getIntValue("id"), "HasInvite", has(a, "invited", u.getIntValue("id")) ? 1 : 0, "UserName",
				u.getString("name"))).collect(Collectors.toList()));
	}

	private void invite(JSONObject a, JSONObject u, int myId) {
		if (!has(a, "invited", u.getIntValue("id"))) {
			array(a, "invited").add(u.getIntValue("id"));
			addMessage(u.getIntValue("id"), myId, 4, 2, a.getIntValue("id"), "邀请你点评回答", "");
		}
	}

	JSONObject inviteUser(Map<String, String> p) {
		JSONObject a = answer(num(p, "objectId"));
		invite(a, user(num(p, "inviteUserId")), user(num(p, "userId")).getIntValue("id"));
		return obj();
	}

	/** Invites up to count students not yet invited, the most studied first. */
	JSONObject randomInviteUser(Map<String, String> p) {
		JSONObject a = answer(num(p, "objectId"));
		int myId = user(num(p, "userId")).getIntValue("id");
		List<JSONObject> users = where(mData.mUsers, u -> !"Teacher".equals(u.getString("type"))
				&& u.getIntValue("id") != myId && u.getIntValue("id") != a.getIntValue("user")
				&& !has(a, "invited", u.getIntValue("id")));
		users.sort(Comparator.comparingInt(u -> -u.getIntValue("allStudy")));
		for (JSONObject u : users.stream().limit(Math.max(0, num(p, "count"))).collect(Collectors.toList()))
			invite(a, u, myId);
		a.put("random", 1);
		return obj();
	}

	// ---- user page

	/**
	 * The study report (MeActivity's web view, study_chart.html?userid=&channels=&studytype=): studied
	 * is the user's study time, completed the share of all questions the user has answered; without a
	 * studytype both.
	 */
	String studyChart(Map<String, String> p) {
		JSONObject u = mData.user(num(p, "userid")); // today's study time as of today
		String type = s(p.get("studytype"));
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>学习报告</title></head><body><h3>")
				.append(u.getString("name")).append("的学习报告</h3>");
		if (!type.equals("completed"))
			page.append("<p>学习时长 ").append(u.getIntValue("allStudy") / 60).append(" 分钟，今日 ")
					.append(u.getIntValue("todayStudy") / 60).append(" 分钟</p>");
		if (!type.equals("studied")) {
			long done = where(mData.mAnswers, a -> a.getIntValue("user") == u.getIntValue("id")).stream()
					.map(a -> a.getIntValue("toefl")).distinct().count();
			int all = mData.mQuestions.size();
			page.append("<p>已完成 ").append(done).append(" / ").append(all).append(" 题 (")
					.append(all == 0 ? 0 : 100 * done / all).append("%)</p>");
		}
		return page.append("</body></html>").toString();
	}

	JSONObject userPage(Map<String, String> p) {
		JSONObject u = user(num(p, "targetUserId"));
		int id = u.getIntValue("id");
		if (!u.containsKey("bgImage"))
			u.put("bgImage", mData.image("userbg-" + id, 640, 300));
		int zans = 0;
		for (JSONObject a : where(mData.mAnswers, a -> a.getIntValue("user") == id))
			zans += mData.likes(2, a.getIntValue("id"));
		for (JSONObject o : where(mData.mPosts, o -> o.getIntValue("user") == id))
			zans += mData.likes(3, o.getIntValue("id"));
		return obj("Gender", s(u.getString("gender")), "AvatarUrl", u.getString("avatar"), "UserName",
				u.getString("name"), "Sign", s(u.getString("sign")), "IdString", "TT" + (100000 + id), "HasFollow",
				mData.follows(num(p, "userId"), id) ? 1 : 0, "TagList", s(u.getString("tags")), "UserBgImage",
				u.getString("bgImage"), "PostNums", where(mData.mPosts, o -> o.getIntValue("user") == id).size(),
				"AttentionNums", mData.followsOf(id, true).size(), "FollowerNums", mData.followsOf(id, false).size(),
				"QQKey", s(u.getString("qq")), "WeixinNumber", "", "QQNumber", "", "IntegralsSum",
				u.getIntValue("integral"), "ZanNums", zans, "CouponSum", String.valueOf(
						where(mCoupons, o -> o.getIntValue("user") == id && o.getIntValue("used") == 0).size()));
	}

	JSONObject setUserSign(Map<String, String> p) {
		user(num(p, "userId")).put("sign", s(p.get("sign")));
		return obj();
	}

	/** A chat line (sent by the chat SDK) is kept as a message to its receiver. */
	JSONObject addChat(Map<String, String> p) {
		JSONObject target = user(num(p, "targetUserId"));
		int myId = user(num(p, "userId")).getIntValue("id");
		addMessage(target.getIntValue("id"), myId, 1, 0, myId, "发来私信", s(p.get("content")));
		return obj();
	}

	/** An upload (file part png, UploadUtil): the user's avatar or page background becomes the file. */
	JSONObject uploadImage(Map<String, String> p, byte[] png, String key) {
		JSONObject u = user(num(p, "userId"));
		if (png == null || png.length == 0)
			throw new ServerData.Refusal(7, "没有收到图片");
		u.put(key, mData.store(png, ".png"));
		return obj("avatar".equals(key) ? "AvatarUrl" : "UserBgImage", u.getString(key));
	}
}
