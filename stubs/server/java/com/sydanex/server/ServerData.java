package com.sydanex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stands in for the program's server-side data: users (students, teachers), questions with their
 * phrases, answers, teacher reviews, comments, likes, follows, posts, adverts, notices, feedback,
 * points and study time. Seeded from stubs/server/seed.json, held in memory, changed by what the
 * program sends, and turned into the replies json/JsonFactory parses (its key spellings).
 * A request it cannot meet throws Refusal, which the server sends as ErrCode/Msg.
 */
final class ServerData {

	static final String SEED = "stubs/server/seed.json";

	/** A request the server turns down: ErrCode and Msg of the reply. */
	static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	final String mBase;
	private final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();
	final List<JSONObject> mUsers, mTags, mForecasts, mQuestions, mAnswers, mReviews, mComments, mPosts,
			mAdverts, mNotices;
	private final List<JSONObject> mFeedBacks = new ArrayList<JSONObject>();
	/** The other version's courses (filled by OtherVersionData): comments of object type 4 are on them. */
	final List<JSONObject> mCourses = new ArrayList<JSONObject>();
	private final List<String> mPostTypes;
	/** "followerId-userId" */
	private final Set<String> mFollows = new HashSet<String>();
	/** "objectType-objectId-userId" */
	private final Set<String> mLikes = new HashSet<String>();
	private int mUploadCount;

	ServerData(String base) throws IOException {
		mBase = base;
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8));
		mPostTypes = seed.getJSONArray("postTypes").toJavaList(String.class);
		mUsers = list(seed, "users");
		mTags = list(seed, "tags");
		mForecasts = list(seed, "forecasts");
		mQuestions = list(seed, "questions");
		mAnswers = list(seed, "answers");
		mReviews = list(seed, "reviews");
		mComments = list(seed, "comments");
		mPosts = list(seed, "posts");
		mAdverts = list(seed, "adverts");
		mNotices = list(seed, "notices");
		for (Object f : seed.getJSONArray("follows")) {
			JSONArray pair = (JSONArray) f;
			mFollows.add(pair.getIntValue(0) + "-" + pair.getIntValue(1));
		}
		JSONObject pages = seed.getJSONObject("pages");
		for (String name : pages.keySet())
			mFiles.put("page/" + name, ("<html><head><meta charset=\"utf-8\"></head><body>" + pages.getString(name)
					+ "</body></html>").getBytes(StandardCharsets.UTF_8));
		String today = today();
		for (JSONObject u : mUsers) {
			u.put("avatar", image("avatar-" + u.getIntValue("id"), 100, 100));
			u.put("studyDay", today);
		}
		for (JSONObject q : mQuestions) {
			q.put("image", image("toefl-" + q.getIntValue("id"), 320, 200));
			JSONArray phrases = q.getJSONArray("phrases");
			JSONArray question = new JSONArray();
			question.add(q.getString("describe"));
			question.add("");
			phrases.add(0, question);
			for (int k = 0; k < phrases.size(); k++) {
				int id = phraseId(q, k);
				String en = phrases.getJSONArray(k).getString(0);
				mFiles.put("media/phrase-" + id + ".mp3", Media.mp3(2, 300 + 20 * (id % 30)));
				mFiles.put("media/phrase-" + id + ".lm", Media.languageModel(en).getBytes(StandardCharsets.UTF_8));
				mFiles.put("media/phrase-" + id + ".dic", Media.dictionary(en).getBytes(StandardCharsets.UTF_8));
			}
		}
		for (JSONObject a : mAdverts) {
			a.put("image", image("advert-" + a.getIntValue("id"), 640, 260));
			a.put("url", absolute(a.getString("url")));
		}
		for (JSONObject f : mForecasts)
			f.put("image", image("forecast-" + f.getIntValue("id"), 300, 200));
		for (JSONObject n : mNotices) {
			n.put("image", image("notice-" + n.getIntValue("id"), 300, 200));
			n.put("url", absolute(n.getString("url")));
		}
		for (JSONObject a : mAnswers) {
			a.put("url", audio("answer-" + a.getIntValue("id"), a.getIntValue("duration")));
			likesOf(a, 2);
		}
		for (JSONObject p : mPosts) {
			if (p.getIntValue("image") == 1)
				p.put("image", image("post-" + p.getIntValue("id"), 400, 300));
			if (p.getIntValue("record") == 1)
				p.put("record", audio("post-" + p.getIntValue("id"), p.getIntValue("duration")));
			likesOf(p, 3);
		}
		for (JSONObject c : mComments)
			if (c.getIntValue("record") == 1)
				c.put("record", audio("comment-" + c.getIntValue("id"), c.getIntValue("duration")));
	}

	private static List<JSONObject> list(JSONObject seed, String key) {
		return new ArrayList<JSONObject>(seed.getJSONArray(key).toJavaList(JSONObject.class));
	}

	private void likesOf(JSONObject o, int type) {
		for (Object user : o.getJSONArray("likes"))
			mLikes.add(type + "-" + o.getIntValue("id") + "-" + user);
		o.remove("likes");
	}

	/** A served file or page, by its path below the base URL ("media/..." or "page/..."). */
	byte[] file(String path) {
		// avatar/<id>/<size>: the pictures of the ShareSDK stand-in's users, drawn when first asked for
		if (path.matches("avatar/[^/]+/\\d+"))
			mFiles.computeIfAbsent(path, k -> Media.png(k, 100, 100));
		// media/avatar-<id>[.png]: a user's avatar as it is now, uploads included (the other version's Config_App image URLs)
		if (path.matches("media/avatar-\\d+(\\.png)?")) {
			JSONObject u;
			synchronized (this) {
				u = find(mUsers, Integer.parseInt(path.replaceAll("\\D", "")));
			}
			return u == null ? null : mFiles.get(u.getString("avatar").substring(mBase.length()));
		}
		return mFiles.get(path);
	}

	String image(String name, int width, int height) {
		mFiles.put("media/" + name + ".png", Media.png(name, width, height));
		return mBase + "media/" + name + ".png";
	}

	String audio(String name, int seconds) {
		mFiles.put("media/" + name + ".mp3", Media.mp3(seconds, 220 + 15 * (name.hashCode() & 15)));
		return mBase + "media/" + name + ".mp3";
	}

	private String absolute(String url) {
		return url == null || url.isEmpty() || url.startsWith("http") ? s(url) : mBase + url;
	}

	synchronized String store(byte[] data, String extension) {
		String name = "media/upload-" + (++mUploadCount) + extension;
		mFiles.put(name, data);
		return mBase + name;
	}

	// ---- helpers

	static String now() {
		synchronized (TIME) {
			return TIME.format(new Date());
		}
	}

	private static String today() {
		return now().substring(0, 10);
	}

	static int seconds(String time) {
		try {
			synchronized (TIME) {
				return (int) (TIME.parse(time).getTime() / 1000);
			}
		} catch (ParseException e) {
			return 0;
		}
	}

	static String s(String value) {
		return value == null ? "" : value;
	}

	static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(s(p.get(key)).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	static int nextId(List<JSONObject> list) {
		int max = 0;
		for (JSONObject o : list)
			max = Math.max(max, o.getIntValue("id"));
		return max + 1;
	}

	static JSONObject find(List<JSONObject> list, int id) {
		for (JSONObject o : list)
			if (o.getIntValue("id") == id)
				return o;
		return null;
	}

	static List<JSONObject> where(List<JSONObject> list, Predicate<JSONObject> test) {
		return list.stream().filter(test).collect(Collectors.toList());
	}

	static <T> List<T> page(List<T> list, Map<String, String> p) {
		int size = num(p, "pageSize") > 0 ? num(p, "pageSize") : 8;
		int from = (Math.max(1, num(p, "pageId")) - 1) * size;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	static final Comparator<JSONObject> NEWEST = Comparator
			.comparing((JSONObject o) -> o.getString("time")).thenComparingInt(o -> o.getIntValue("id")).reversed();

	static final Comparator<JSONObject> MOST_VIEWED = Comparator.comparingInt((JSONObject q) -> -q.getIntValue("views"));

	/** The user, with today's study time started afresh on a new day. */
	JSONObject user(int id) {
		JSONObject u = find(mUsers, id);
		if (u == null)
			throw new Refusal(5, "用户不存在");
		if (!today().equals(u.getString("studyDay"))) {
			u.put("studyDay", today());
			u.put("todayStudy", 0);
		}
		return u;
	}

	private JSONObject question(int id) {
		JSONObject q = find(mQuestions, id);
		if (q == null)
			throw new Refusal(5, "题目不存在");
		return q;
	}

	private JSONObject answer(int id) {
		JSONObject a = find(mAnswers, id);
		if (a == null)
			throw new Refusal(5, "录音不存在");
		return a;
	}

	private JSONObject post(int id) {
		JSONObject p = find(mPosts, id);
		if (p == null)
			throw new Refusal(5, "帖子不存在");
		return p;
	}

	private JSONObject userByEmail(String email) {
		for (JSONObject u : mUsers)
			if (email.equalsIgnoreCase(s(u.getString("email"))))
				return u;
		return null;
	}

	boolean follows(int followerId, int userId) {
		return mFollows.contains(followerId + "-" + userId);
	}

	List<JSONObject> followsOf(int userId, boolean following) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : mUsers)
			if (following ? follows(userId, u.getIntValue("id")) : follows(u.getIntValue("id"), userId))
				list.add(u);
		return list;
	}

	int likes(int type, int id) {
		String prefix = type + "-" + id + "-";
		int n = 0;
		for (String like : mLikes)
			if (like.startsWith(prefix))
				n++;
		return n;
	}

	private boolean liked(int type, int id, int userId) {
		return mLikes.contains(type + "-" + id + "-" + userId);
	}

	List<JSONObject> commentsOn(int type, int id) {
		List<JSONObject> list = where(mComments,
				c -> c.getIntValue("objectType") == type && c.getIntValue("objectId") == id);
		list.sort(NEWEST);
		return list;
	}

	private int postsBy(int userId) {
		return where(mPosts, p -> p.getIntValue("user") == userId).size();
	}

	private int commentsBy(int userId) {
		return where(mComments, c -> c.getIntValue("user") == userId).size();
	}

	JSONObject review(int answerId) {
		for (JSONObject r : mReviews)
			if (r.getIntValue("answer") == answerId)
				return r;
		return null;
	}

	// ---- replies in the program's shapes

	/**
	 * UserType: the ShareSDK platform the account is bound to (QZone, SinaWeibo, Renren), else its
	 * role; the program keeps it as prefs UserInfo "Type", which binding and log-out read as the platform.
	 */
	private JSONObject userInfo(JSONObject u, int isNewUser) {
		return obj("Id", u.getIntValue("id"), "AuthorizeId", s(u.getString("authorizeId")), "UserName",
				s(u.getString("name")), "Gender", s(u.getString("gender")), "Age", u.getIntValue("age"), "Location",
				s(u.getString("location")), "PhoneNumber", s(u.getString("phone")), "Email", s(u.getString("email")),
				"Password", s(u.getString("password")), "Sign", s(u.getString("sign")), "ExamDistrict",
				s(u.getString("examDistrict")), "ExamTime", s(u.getString("examTime")), "TargetScore",
				s(u.getString("targetScore")), "experience", u.getIntValue("experience"), "integral",
				u.getIntValue("integral"), "State", 0, "RegisterTime", s(u.getString("registered")), "isNewUser",
				isNewUser, "UserType", s(u.getString(u.containsKey("platform") ? "platform" : "type")), "AvatarUrl",
				u.getString("avatar"));
	}

	private JSONObject toefl(JSONObject q) {
		JSONObject speaker = find(mUsers, q.getIntValue("speaker"));
		JSONObject tag = find(mTags, q.getIntValue("tag"));
		int id = q.getIntValue("id");
		return obj("Id", id, "Title", q.getString("title"), "ImageUrl", q.getString("image"), "Describe",
				q.getString("describe"), "TagName", tag == null ? "" : tag.getString("name"), "PartId",
				q.getIntValue("part"), "ExamedCounts", where(mAnswers, a -> a.getIntValue("toefl") == id).size(),
				"SpeakerId", q.getIntValue("speaker"), "SpeakerName", speaker == null ? "" : speaker.getString("name"),
				"SpeakerAvatar", speaker == null ? "" : speaker.getString("avatar"), "ViewNums",
				q.getIntValue("views"), "CreateTime", q.getString("created"));
	}

	static int phraseId(JSONObject q, int k) {
		return q.getIntValue("id") * 10 + k;
	}

	private JSONObject upload(JSONObject a, int myId) {
		JSONObject u = find(mUsers, a.getIntValue("user"));
		int id = a.getIntValue("id");
		return obj("Id", id, "ToeflUploadUrl", a.getString("url"), "Duration", a.getIntValue("duration"), "ToeflId",
				a.getIntValue("toefl"), "UserId", a.getIntValue("user"), "UserName", u.getString("name"), "Sex",
				s(u.getString("gender")), "UserAvatar", u.getString("avatar"), "HasLike", liked(2, id, myId) ? 1 : 0,
				"ZanNums", likes(2, id), "CommentNums", commentsOn(2, id).size());
	}

	private JSONObject post(JSONObject p, int myId) {
		JSONObject u = find(mUsers, p.getIntValue("user"));
		int id = p.getIntValue("id");
		int type = p.getIntValue("type");
		String image = p.get("image") instanceof String ? p.getString("image") : "";
		String record = p.get("record") instanceof String ? p.getString("record") : "";
		return obj("Id", id, "PosterId", p.getIntValue("user"), "PostTypeName",
				type >= 1 && type <= mPostTypes.size() ? mPostTypes.get(type - 1) : "", "AvatarUrl",
				u.getString("avatar"), "UserName", u.getString("name"), "Sex", s(u.getString("gender")), "PostTime",
				seconds(p.getString("time")), "Theme", s(p.getString("theme")), "HasImage", image.isEmpty() ? 0 : 1,
				"ImageUrl", image, "HasRec", record.isEmpty() ? 0 : 1, "RecordUrl", record, "RecordDuration",
				p.getIntValue("duration"), "LikeNums", likes(3, id), "CommentNums", commentsOn(3, id).size(),
				"Content", s(p.getString("content")), "HasLike", liked(3, id, myId) ? 1 : 0);
	}

	private JSONObject comment(JSONObject c) {
		JSONObject u = find(mUsers, c.getIntValue("user"));
		String record = c.get("record") instanceof String ? c.getString("record") : "";
		return obj("Id", c.getIntValue("id"), "ObjectId", c.getIntValue("objectId"), "UserId", c.getIntValue("user"),
				"Sex", s(u.getString("gender")), "UserName", u.getString("name"), "UserAvatar", u.getString("avatar"),
				"CommentType", record.isEmpty() ? 0 : 1, "CommentTag",
				"comment" + c.getIntValue("objectType") + "-" + c.getIntValue("objectId"), "LikeNums", 0,
				"CommentTime", c.getString("time"), "Content", s(c.getString("content")), "RecordUrl", record,
				"RecordDuration", c.getIntValue("duration"));
	}

	private JSONObject teacherReview(JSONObject r) {
		if (r == null)
			return obj("Hasreview", 0, "Id", 0, "TeacherId", 0, "TeacherName", "", "TeacherAvatarUrl", "",
					"UsertoefluploadId", 0, "ToeflId", 0, "ReviewContent", "", "ReviewTime", "");
		JSONObject t = find(mUsers, r.getIntValue("teacher"));
		JSONObject a = find(mAnswers, r.getIntValue("answer"));
		return obj("Hasreview", 1, "Id", r.getIntValue("id"), "TeacherId", t.getIntValue("id"), "TeacherName",
				t.getString("name"), "TeacherAvatarUrl", t.getString("avatar"), "UsertoefluploadId",
				a.getIntValue("id"), "ToeflId", a.getIntValue("toefl"), "ReviewContent", r.getString("content"),
				"ReviewTime", r.getString("time"));
	}

	private JSONObject listUser(JSONObject u, int myId) {
		return obj("PostNums", postsBy(u.getIntValue("id")), "AvatarUrl", u.getString("avatar"), "UserName",
				u.getString("name"), "Sex", s(u.getString("gender")), "UserId", u.getIntValue("id"), "HasFollowed",
				follows(myId, u.getIntValue("id")) ? 1 : 0);
	}

	private List<JSONObject> activePosters(int myId) {
		List<JSONObject> users = new ArrayList<JSONObject>(mUsers);
		users.sort(Comparator.comparingInt((JSONObject u) -> -postsBy(u.getIntValue("id"))));
		return users.stream().limit(8).map(u -> listUser(u, myId)).collect(Collectors.toList());
	}

	// ---- user

	synchronized JSONObject thirdLogin(Map<String, String> p) {
		String authorizeId = s(p.get("authorizeId"));
		if (authorizeId.isEmpty())
			throw new Refusal(1, "授权失败");
		for (JSONObject u : mUsers)
			if (authorizeId.equals(u.getString("authorizeId")))
				return obj("userInfo", userInfo(user(u.getIntValue("id")), 0));
		JSONObject u = newUser(s(p.get("userName")), s(p.get("gender")));
		u.put("authorizeId", authorizeId);
		u.put("platform", s(p.get("type")));
		u.put("location", s(p.get("location")));
		u.put("age", num(p, "age"));
		if (s(p.get("avatarUrl")).startsWith(mBase))
			u.put("avatar", p.get("avatarUrl"));
		return obj("userInfo", userInfo(u, 1));
	}

	private JSONObject newUser(String name, String gender) {
		int id = nextId(mUsers);
		JSONObject u = obj("id", id, "name", name.isEmpty() ? "用户" + id : name, "gender", gender, "type", "Student",
				"registered", now(), "avatar", image("avatar-" + id, 100, 100), "studyDay", today());
		mUsers.add(u);
		return u;
	}

	synchronized JSONObject emailLogin(Map<String, String> p) {
		JSONObject u = userByEmail(s(p.get("email")));
		if (u == null)
			throw new Refusal(2, "该邮箱尚未注册");
		if (!s(p.get("password")).equals(u.getString("password")))
			throw new Refusal(1, "密码错误");
		return obj("userInfo", userInfo(user(u.getIntValue("id")), 0));
	}

	synchronized JSONObject register(Map<String, String> p) {
		String email = s(p.get("email")).trim();
		String password = s(p.get("password"));
		if (email.isEmpty() || password.isEmpty())
			throw new Refusal(3, "请填写邮箱和密码");
		if (userByEmail(email) != null)
			throw new Refusal(4, "该邮箱已被注册");
		JSONObject u = newUser(s(p.get("userName")), s(p.get("gender")));
		u.put("email", email);
		u.put("password", password);
		return obj("userInfo", userInfo(u, 1));
	}

	synchronized JSONObject bindEmail(Map<String, String> p) {
		JSONObject u = user(num(p, "userId"));
		String email = s(p.get("email")).trim();
		JSONObject other = userByEmail(email);
		if (email.isEmpty() || s(p.get("password")).isEmpty())
			throw new Refusal(3, "请填写邮箱和密码");
		if (other != null && other != u)
			throw new Refusal(4, "该邮箱已被注册");
		u.put("email", email);
		u.put("password", p.get("password"));
		return obj();
	}

	synchronized JSONObject bindThird(Map<String, String> p) {
		JSONObject u = user(num(p, "userId"));
		String authorizeId = s(p.get("authorizeId"));
		if (authorizeId.isEmpty())
			throw new Refusal(1, "授权失败");
		for (JSONObject other : mUsers)
			if (other != u && authorizeId.equals(other.getString("authorizeId")))
				throw new Refusal(6, "该账号已绑定其他用户");
		u.put("authorizeId", authorizeId);
		u.put("platform", s(p.get("userType")));
		return obj();
	}

	synchronized JSONObject updateUserInfo(Map<String, String> p) {
		JSONObject u = user(num(p, "userId"));
		String[][] fields = {{"score", "targetScore"}, {"examTime", "examTime"}, {"examArea", "examDistrict"},
				{"sign", "sign"}};
		for (String[] f : fields)
			if (p.containsKey(f[0]))
				u.put(f[1], p.get(f[0]));
		return obj();
	}

	synchronized JSONObject userRelatedInfo(Map<String, String> p) {
		int id = user(num(p, "userid")).getIntValue("id");
		return obj("userRelatedInfo", obj("AttentionNums", followsOf(id, true).size(), "FollowerNums",
				followsOf(id, false).size(), "PostNums", postsBy(id)));
	}

	synchronized JSONObject userHomePage(Map<String, String> p) {
		JSONObject u = user(num(p, "userid"));
		int id = u.getIntValue("id");
		int all = u.getIntValue("allStudy");
		int below = where(mUsers, o -> o.getIntValue("allStudy") < all).size();
		return obj("userHome", obj("Age", u.getIntValue("age"), "AvatarUrl", u.getString("avatar"), "Sign",
				s(u.getString("sign")), "Id", id, "AttentionNums", followsOf(id, true).size(), "FollowerNums",
				followsOf(id, false).size(), "PostNums", postsBy(id), "UserType", s(u.getString("type")), "UserName",
				u.getString("name"), "Gender", s(u.getString("gender")), "Location", s(u.getString("location")),
				"ExamDistrict", s(u.getString("examDistrict")), "ExamTime", s(u.getString("examTime")),
				"TargetScore", s(u.getString("targetScore")), "HasFollowed", follows(num(p, "myId"), id) ? 1 : 0,
				"integral", u.getIntValue("integral"), "experience", u.getIntValue("experience"), "todayStudyTime",
				u.getIntValue("todayStudy"), "allStudyTime", all, "per",
				mUsers.size() > 1 ? 100 * below / (mUsers.size() - 1) : 0));
	}

	synchronized JSONObject teacherReplies(Map<String, String> p) {
		int userId = num(p, "userId");
		List<JSONObject> list = where(mReviews, r -> find(mAnswers, r.getIntValue("answer")).getIntValue("user") == userId);
		list.sort(NEWEST);
		return obj("TeacherReplys", list.stream().map(this::teacherReview).collect(Collectors.toList()));
	}

	synchronized JSONObject teacherInfo(Map<String, String> p) {
		for (JSONObject t : mUsers)
			if ("Teacher".equals(t.getString("type")) && t.getString("name").equals(s(p.get("teacherName"))))
				return obj("Teacher", obj("Id", t.getIntValue("id"), "TeacherName", t.getString("name"),
						"TeacherIntroduce", s(t.getString("intro")), "Sex", "f".equals(t.getString("gender")) ? 1 : 0,
						"AvatarUrl", t.getString("avatar"), "Contact", s(t.getString("contact")), "State", 0));
		throw new Refusal(5, "老师不存在");
	}

	/** The questions a user has answered, latest answer first. */
	private List<JSONObject> learned(int userId) {
		List<JSONObject> answers = where(mAnswers, a -> a.getIntValue("user") == userId);
		answers.sort(NEWEST);
		return answers.stream().map(a -> find(mQuestions, a.getIntValue("toefl"))).distinct().collect(Collectors.toList());
	}

	/** typeId (part, -1 or missing for all) and sort (2 most viewed, else as learned) as on the past papers' list. */
	synchronized JSONObject learnedToefls(Map<String, String> p) {
		int part = num(p, "typeId");
		List<JSONObject> list = where(learned(num(p, "userId")), q -> part <= 0 || q.getIntValue("part") == part);
		if (num(p, "sort") == 2)
			list.sort(MOST_VIEWED);
		return obj("LearnedToefls", page(list, p).stream().map(this::toefl).collect(Collectors.toList()));
	}

	synchronized JSONObject learnedToeflIds(Map<String, String> p) {
		return obj("toeflIds", learned(num(p, "userId")).stream().map(q -> obj("toeflId", q.getIntValue("id")))
				.collect(Collectors.toList()));
	}

	// ---- Toefl

	synchronized JSONObject homePage(Map<String, String> p) {
		int myId = num(p, "userId");
		List<JSONObject> hot = new ArrayList<JSONObject>(mQuestions);
		hot.sort(MOST_VIEWED);
		List<JSONObject> students = where(mUsers, u -> !"Teacher".equals(u.getString("type")));
		students.sort(Comparator.comparingInt((JSONObject u) -> -u.getIntValue("allStudy")));
		List<JSONObject> commenters = new ArrayList<JSONObject>(mUsers);
		commenters.sort(Comparator.comparingInt((JSONObject u) -> -commentsBy(u.getIntValue("id"))));
		return obj("ForcastNums", where(mQuestions, q -> !q.getJSONArray("forecasts").isEmpty()).size(),
				"Part1Nums", where(mQuestions, q -> q.getIntValue("part") == 1).size(),
				"Part2Nums", where(mQuestions, q -> q.getIntValue("part") == 2).size(),
				"Part3Nums", where(mQuestions, q -> q.getIntValue("part") == 3).size(),
				"Adverts", mAdverts.stream().map(a -> obj("Id", a.getIntValue("id"), "ImageUrl", a.getString("image"),
						"ObjectType", a.getIntValue("objectType"), "ObjectId", a.getIntValue("objectId"), "Url",
						a.getString("url"), "Title", a.getString("title"))).collect(Collectors.toList()),
				"HotToefls", hot.stream().limit(8).map(this::toefl).collect(Collectors.toList()),
				"RecommededToefls", where(mQuestions, q -> q.getIntValue("recommended") == 1).stream()
						.map(this::toefl).collect(Collectors.toList()),
				"Excellences", students.stream().limit(8).map(u -> obj("UserId", u.getIntValue("id"), "UserName",
						u.getString("name"), "Gender", s(u.getString("gender")), "AvatarUrl", u.getString("avatar"),
						"AllStudyTime", u.getIntValue("allStudy"), "TodayStudyTime", user(u.getIntValue("id"))
								.getIntValue("todayStudy"), "HasFollowed", follows(myId, u.getIntValue("id")) ? 1 : 0))
						.collect(Collectors.toList()),
				"Commenters", commenters.stream().limit(8).map(u -> obj("UserId", u.getIntValue("id"), "UserName",
						u.getString("name"), "AvatarUrl", u.getString("avatar"), "Gender", s(u.getString("gender")),
						"CommentNums", commentsBy(u.getIntValue("id")), "HasFollowed",
						follows(myId, u.getIntValue("id")) ? 1 : 0)).collect(Collectors.toList()),
				"Posters", activePosters(myId));
	}

	synchronized JSONObject forecasts() {
		return obj("forecastList", mForecasts.stream().map(f -> obj("Id", f.getIntValue("id"), "Title",
				f.getString("title"), "ImageUrl", f.getString("image"))).collect(Collectors.toList()));
	}

	synchronized JSONObject forecastToefls(Map<String, String> p) {
		int id = num(p, "forecastId");
		if (find(mForecasts, id) == null)
			throw new Refusal(5, "预测不存在");
		return obj("Toefls", page(where(mQuestions, q -> q.getJSONArray("forecasts").contains(id)), p).stream()
				.map(this::toefl).collect(Collectors.toList()));
	}

	/** sort 0 as entered, 1 most practised first (高频), 2 newest first; ielts_tagId 0 is every topic. */
	synchronized JSONObject ieltsList(Map<String, String> p) {
		int part = num(p, "partId"), tag = num(p, "ielts_tagId"), sort = num(p, "sort");
		List<JSONObject> list = where(mQuestions,
				q -> (part == 0 || q.getIntValue("part") == part) && (tag == 0 || q.getIntValue("tag") == tag));
		if (sort == 1)
			list.sort(MOST_VIEWED);
		else if (sort == 2)
			list.sort(Comparator.comparing((JSONObject q) -> q.getString("created")).reversed());
		return obj("GoodToefls", page(list, p).stream().map(this::toefl).collect(Collectors.toList()));
	}

	/** Every question is a past paper: typeId -1 every part, else that part; sort 2 most practised first, else newest first. */
	synchronized JSONObject pastPapers(Map<String, String> p) {
		int part = num(p, "typeId");
		List<JSONObject> list = where(mQuestions, q -> part <= 0 || q.getIntValue("part") == part);
		list.sort(num(p, "sort") == 2 ? MOST_VIEWED : Comparator.comparing((JSONObject q) -> q.getString("created")).reversed());
		return obj("PastedToefls", page(list, p).stream().map(this::toefl).collect(Collectors.toList()));
	}

	synchronized JSONObject tagNames(Map<String, String> p) {
		List<JSONObject> tags = new ArrayList<JSONObject>();
		tags.add(obj("TagId", 0, "TagName", "全部"));
		for (JSONObject t : where(mTags, t -> t.getIntValue("part") == num(p, "partId")))
			tags.add(obj("TagId", t.getIntValue("id"), "TagName", t.getString("name")));
		return obj("TagNames", tags);
	}

	/** type 1 newest, 2 most liked and commented, 3 by the users myId follows. */
	List<JSONObject> sortAnswers(List<JSONObject> answers, int type, int myId) {
		List<JSONObject> list = type == 3 ? where(answers, a -> follows(myId, a.getIntValue("user")))
				: new ArrayList<JSONObject>(answers);
		list.sort(NEWEST);
		if (type == 2)
			list.sort(Comparator.comparingInt((JSONObject a) -> -likes(2, a.getIntValue("id"))
					- commentsOn(2, a.getIntValue("id")).size()));
		return list;
	}

	synchronized JSONObject toeflAnswers(Map<String, String> p) {
		int myId = num(p, "myId");
		return obj("uploadrRecords", page(sortAnswers(mAnswers, num(p, "type"), myId), p).stream()
				.map(a -> upload(a, myId)).collect(Collectors.toList()));
	}

	synchronized JSONObject addClick(Map<String, String> p) {
		JSONObject q = question(num(p, "vocabularyId"));
		q.put("views", q.getIntValue("views") + 1);
		return obj("ViewNums", q.getIntValue("views"));
	}

	// ---- ToeflDetailPage

	synchronized JSONObject toeflDetails(Map<String, String> p) {
		JSONObject q = question(num(p, "toeflId"));
		JSONArray phrases = q.getJSONArray("phrases");
		List<JSONObject> statements = new ArrayList<JSONObject>();
		for (int k = 0; k < phrases.size(); k++) {
			String media = mBase + "media/phrase-" + phraseId(q, k);
			statements.add(obj("Id", phraseId(q, k), "AudioUrl", media + ".mp3", "audioDownload", 0, "PhraseEN",
					phrases.getJSONArray(k).getString(0), "PhraseCN", phrases.getJSONArray(k).getString(1), "Score", "",
					"LmUrl", media + ".lm", "DicUrl", media + ".dic", "VocabularyId", q.getIntValue("id")));
		}
		return obj("ToeflDetails", toefl(q), "ToeflStatements", statements);
	}

	synchronized JSONObject otherUploads(Map<String, String> p) {
		int toeflId = num(p, "toeflId"), myId = num(p, "myId");
		List<JSONObject> others = where(mAnswers, a -> a.getIntValue("toefl") == toeflId && a.getIntValue("user") != myId);
		return obj("otherUserUploadRecords", sortAnswers(others, num(p, "type"), myId).stream()
				.map(a -> upload(a, myId)).collect(Collectors.toList()));
	}

	private JSONObject myAnswer(int toeflId, int userId) {
		for (JSONObject a : mAnswers)
			if (a.getIntValue("toefl") == toeflId && a.getIntValue("user") == userId)
				return a;
		return null;
	}

	/** HasReply: 0 not sent to a teacher, 1 waiting, 2 reviewed. */
	synchronized JSONObject myUpload(Map<String, String> p) {
		JSONObject a = myAnswer(num(p, "toeflId"), num(p, "userId"));
		if (a == null)
			return obj("MyUploadRecord", obj("Id", 0, "ToeflId", num(p, "toeflId"), "UserId", num(p, "userId"),
					"Duration", 0, "ToeflUploadUrl", "", "UserAvatar", "", "UserName", "", "ZanNums", 0, "CommentNums", 0),
					"HasReply", 0);
		JSONObject u = upload(a, 0);
		return obj("MyUploadRecord", obj("Id", u.get("Id"), "ToeflId", u.get("ToeflId"), "UserId", u.get("UserId"),
				"Duration", u.get("Duration"), "ToeflUploadUrl", u.get("ToeflUploadUrl"), "UserAvatar",
				u.get("UserAvatar"), "UserName", u.get("UserName"), "ZanNums", u.get("ZanNums"), "CommentNums",
				u.get("CommentNums")), "HasReply", review(a.getIntValue("id")) != null ? 2 : a.getIntValue("pushed"));
	}

	/** Without teacherId (the other version's InviteCommentActivity) the question's speaker reviews it. */
	synchronized JSONObject pushToTeacher(Map<String, String> p) {
		JSONObject a = answer(num(p, "toeflUploadId"));
		int teacherId = p.containsKey("teacherId") ? num(p, "teacherId") : question(a.getIntValue("toefl")).getIntValue("speaker");
		user(teacherId);
		a.put("pushed", 1);
		a.put("teacher", teacherId);
		return obj();
	}

	synchronized JSONObject uploadComments(Map<String, String> p) {
		int id = answer(num(p, "toeflUploadId")).getIntValue("id");
		return obj("TeacherReview", teacherReview(review(id)), "ToeflUploadComments",
				commentsOn(2, id).stream().map(this::comment).collect(Collectors.toList()));
	}

	/** A recorded answer (file part mp3): a user's new take on a question replaces the old one. */
	synchronized JSONObject uploadAnswer(Map<String, String> p, byte[] mp3) {
		JSONObject u = user(num(p, "userId"));
		JSONObject q = question(num(p, "toeflId"));
		if (mp3 == null || mp3.length == 0)
			throw new Refusal(7, "没有收到录音文件");
		JSONObject a = myAnswer(q.getIntValue("id"), u.getIntValue("id"));
		if (a == null) {
			a = obj("id", nextId(mAnswers), "toefl", q.getIntValue("id"), "user", u.getIntValue("id"));
			mAnswers.add(a);
		}
		a.put("duration", num(p, "recordingTime"));
		a.put("time", now());
		a.put("url", store(mp3, ".mp3"));
		return obj("ToeflUpload", upload(a, u.getIntValue("id")));
	}

	// ---- Comments, Like

	private void checkObject(int type, int id) {
		if (type == 1)
			question(id);
		else if (type == 2)
			answer(id);
		else if (type == 3)
			post(id);
		else if (type != 4 || find(mCourses, id) == null)
			throw new Refusal(5, "评论对象不存在");
	}

	/** A text comment, or a spoken one (commentType 1, file part mp3). */
	synchronized JSONObject addComment(Map<String, String> p, byte[] mp3) {
		JSONObject u = user(num(p, "userId"));
		int type = num(p, "objectType"), id = num(p, "objectId");
		checkObject(type, id);
		boolean spoken = num(p, "commentType") == 1;
		if (spoken && (mp3 == null || mp3.length == 0))
			throw new Refusal(7, "没有收到录音文件");
		if (!spoken && s(p.get("content")).trim().isEmpty())
			throw new Refusal(9, "评论内容为空");
		JSONObject c = obj("id", nextId(mComments), "objectType", type, "objectId", id, "user", u.getIntValue("id"),
				"time", now(), "content", spoken ? "" : p.get("content"), "record", spoken ? store(mp3, ".mp3") : 0,
				"duration", spoken ? num(p, "recordDuration") : 0, "receiver", num(p, "receiverId"));
		mComments.add(c);
		return obj("Comment", comment(c));
	}

	synchronized JSONObject comments(Map<String, String> p) {
		return obj("comments", commentsOn(num(p, "objectType"), num(p, "objectId")).stream().map(this::comment)
				.collect(Collectors.toList()));
	}

	/** The same call likes and unlikes. */
	synchronized JSONObject like(Map<String, String> p) {
		int userId = user(num(p, "userId")).getIntValue("id");
		int type = num(p, "objectType"), id = num(p, "objectId");
		checkObject(type, id);
		String key = type + "-" + id + "-" + userId;
		if (!mLikes.remove(key))
			mLikes.add(key);
		return obj("HasLike", liked(type, id, userId) ? 1 : 0, "LikeNums", likes(type, id));
	}

	// ---- Forum

	/** type 1 newest, 2 most liked and commented, 3 by the users myId follows. */
	private List<JSONObject> sortPosts(List<JSONObject> posts, int type, int myId) {
		List<JSONObject> list = type == 3 ? where(posts, o -> follows(myId, o.getIntValue("user")))
				: new ArrayList<JSONObject>(posts);
		list.sort(NEWEST);
		if (type == 2)
			list.sort(Comparator.comparingInt((JSONObject o) -> -likes(3, o.getIntValue("id"))
					- commentsOn(3, o.getIntValue("id")).size()));
		return list;
	}

	private JSONObject posts(String key, List<JSONObject> list, Map<String, String> p, int myId) {
		return obj(key, page(list, p).stream().map(o -> post(o, myId)).collect(Collectors.toList()));
	}

	synchronized JSONObject forumHomePage(Map<String, String> p) {
		int myId = num(p, "userId");
		JSONObject kinds = new JSONObject(true);
		for (int t = 1; t <= 8; t++) {
			int type = t;
			kinds.put("PostType" + t, where(mPosts, o -> o.getIntValue("type") == type).size());
		}
		List<JSONObject> recommended = where(mPosts, o -> o.getIntValue("recommended") == 1);
		recommended.sort(NEWEST);
		return obj("KindsPostNums", kinds, "RecommendedPosts",
				recommended.stream().map(o -> post(o, myId)).collect(Collectors.toList()), "ActivePosters",
				activePosters(myId));
	}

	synchronized JSONObject homePagePosts(Map<String, String> p) {
		int myId = num(p, "myId");
		return posts("Posts", sortPosts(mPosts, num(p, "type"), myId), p, myId);
	}

	synchronized JSONObject kindPosts(Map<String, String> p) {
		int myId = num(p, "myId"), kind = num(p, "postTypeId");
		List<JSONObject> list = where(mPosts, o -> kind == 0 || o.getIntValue("type") == kind);
		return posts("Posts", sortPosts(list, num(p, "type"), myId), p, myId);
	}

	synchronized JSONObject postDetails(Map<String, String> p) {
		return obj("Post", post(post(num(p, "postId")), 0));
	}

	synchronized JSONObject myPosts(Map<String, String> p) {
		int myId = num(p, "myId");
		return posts("Posts", sortPosts(where(mPosts, o -> o.getIntValue("user") == myId), 1, myId), p, myId);
	}

	synchronized JSONObject userPosts(Map<String, String> p) {
		int userId = num(p, "userId");
		return posts("posts", sortPosts(where(mPosts, o -> o.getIntValue("user") == userId), 1, 0), p, num(p, "myId"));
	}

	synchronized JSONObject likedPosts(Map<String, String> p) {
		int userId = num(p, "userId");
		return posts("posts", sortPosts(where(mPosts, o -> liked(3, o.getIntValue("id"), userId)), 1, 0), p, userId);
	}

	/** flag 1: the users userId follows; 0: the users following userId. */
	synchronized JSONObject followers(Map<String, String> p) {
		return obj("followers", followsOf(user(num(p, "userId")).getIntValue("id"), num(p, "flag") == 1).stream()
				.map(u -> obj("userId", u.getIntValue("id"), "userName", u.getString("name"), "userAvatar",
						u.getString("avatar"), "userSex", s(u.getString("gender")), "userSign", s(u.getString("sign"))))
				.collect(Collectors.toList()));
	}

	/** followerId starts (hasfollow 0) or stops (hasfollow 1) following userId. */
	synchronized JSONObject addFollow(Map<String, String> p) {
		int userId = user(num(p, "userId")).getIntValue("id");
		int followerId = user(num(p, "followerId")).getIntValue("id");
		if (userId == followerId)
			throw new Refusal(8, "不能关注自己");
		String key = followerId + "-" + userId;
		boolean follow = p.containsKey("hasfollow") ? num(p, "hasfollow") == 0 : !mFollows.contains(key);
		if (follow)
			mFollows.add(key);
		else
			mFollows.remove(key);
		return obj("HasFollowed", follow ? 1 : 0);
	}

	/** A new post (SendPostRequest's fields); a file part mp3 is its recording, any other its image. */
	synchronized JSONObject sendPost(Map<String, String> p, Map<String, byte[]> files) {
		JSONObject u = user(num(p, "PosterId"));
		int type = num(p, "PostTypeId");
		if (type < 1 || type > mPostTypes.size())
			throw new Refusal(5, "帖子分类不存在");
		if (s(p.get("Theme")).trim().isEmpty())
			throw new Refusal(9, "请填写主题");
		JSONObject post = obj("id", nextId(mPosts), "user", u.getIntValue("id"), "type", type, "time", now(), "theme",
				p.get("Theme"), "content", s(p.get("Content")), "duration", num(p, "RecordDuration"));
		for (Map.Entry<String, byte[]> f : files.entrySet())
			if (f.getKey().equals("mp3"))
				post.put("record", store(f.getValue(), ".mp3"));
			else
				post.put("image", store(f.getValue(), ".png"));
		mPosts.add(post);
		return obj("Post", post(post, u.getIntValue("id")));
	}

	// ---- more, Integral

	synchronized JSONObject notifies() {
		List<JSONObject> list = new ArrayList<JSONObject>(mNotices);
		list.sort(NEWEST);
		return obj("Notifies", list.stream().map(n -> obj("Id", n.getIntValue("id"), "Content", n.getString("content"),
				"NotifyImage", n.getString("image"), "TypeId", n.getIntValue("typeId"), "Url", n.getString("url"),
				"CreateTime", n.getString("time"))).collect(Collectors.toList()));
	}

	synchronized JSONObject feedBack(Map<String, String> p) {
		if (s(p.get("content")).trim().isEmpty())
			throw new Refusal(9, "反馈内容为空");
		mFeedBacks.add(obj("content", p.get("content"), "email", s(p.get("email")), "time", now()));
		return obj();
	}

	synchronized JSONObject feedBacks() {
		return obj("FeedBacks", mFeedBacks);
	}

	/** style add: points and experience grow; consume: points are spent, if there are enough. */
	synchronized JSONObject updateExperience(Map<String, String> p) {
		JSONObject u = user(num(p, "userId"));
		int value = num(p, "value");
		if ("consume".equals(p.get("style"))) {
			if (u.getIntValue("integral") < value)
				throw new Refusal(10, "积分不足");
			u.put("integral", u.getIntValue("integral") - value);
		} else {
			u.put("integral", u.getIntValue("integral") + value);
			u.put("experience", u.getIntValue("experience") + value);
		}
		return obj("integral", u.getIntValue("integral"), "experience", u.getIntValue("experience"));
	}

	synchronized JSONObject synchronous(Map<String, String> p) {
		user(num(p, "userId")).put("integral", num(p, "value"));
		return obj();
	}

	/** Adds seconds of study (userId, studyTime: task/CountStudyTimeThread) to today's and the total study time. */
	synchronized JSONObject addStudyTime(Map<String, String> p) {
		JSONObject u = user(num(p, "userId"));
		int time = Math.max(0, num(p, "studyTime"));
		u.put("todayStudy", u.getIntValue("todayStudy") + time);
		u.put("allStudy", u.getIntValue("allStudy") + time);
		return obj("todayStudyTime", u.getIntValue("todayStudy"), "allStudyTime", u.getIntValue("allStudy"));
	}
}
