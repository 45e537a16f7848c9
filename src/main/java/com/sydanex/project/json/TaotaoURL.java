/*
 * Holds server addresses, each built as BASE_URL plus a path, and most are paired by name with an
 * INTERFACE_CODE_ integer. When such a code is passed as the ID to
 * NetworkDataAccessApi.sendRequest, it reaches JsonFactory.getData and, on failure,
 * ErrorResponse.INTERFACE_CODE. Every code declared here is distinct. None uses 9 to 11, 15, 16 or
 * 22 to 24. The strings are compile-time constants, so classes using them hold their own copy of
 * the text and must be recompiled after a change.
 */
package com.sydanex.project.json;

public class TaotaoURL {
 
	
	
	/**
	 * Every address in this class starts with this prefix. It matches one of the prefixes that
	 * NetWork.serverUrl rewrites, so the taotao.server property redirects all of them at once.
	 */
	public static final String BASE_URL = "http://203.0.113.10:9010/";

	//user
	public static final String USER_LOGIN = BASE_URL+"user/login";

	//timuliebiao
	public static final String TOEFL_LIST = BASE_URL+"Toefl/getToefls";
	
	//预测列表
	public static final String FORECASTS_LIST = BASE_URL+"Toefl/getForecasts";
		
	//预测具体的toefl列表
	public static final String FORECASTS_TOEFL_LIST = BASE_URL+"Toefl/getForecastDetailsById";
	
	//练习
	public static final String PRACTISE_LIST = BASE_URL+"Toefl/getExercisesByToeflId";
	
	//反馈
	public static final String FEEDBACK = BASE_URL+"more/doFeedBack";
 
	
	//add one count of click
	public static final String VOCABULARY_ADD = BASE_URL+"Toefl/addToeflClicks";
	
	
    //=======================================================
	//HomePage
	public static final String HOMEPAGEDATA=BASE_URL+"Toefl/HomePage";
	
	/**
	 * The first group of codes is not numbered in declaration order: home-page data takes 3, the
	 * TOEFL list 2, and login, declared first, gets 1 further down.
	 */
	public static final int INTERFACE_CODE_HOMEPAGEDATA = 3;
	
	//ToeflList
	public static final int INTERFACE_CODE_TOEFL_LIST = 2;
	
	
    public static final int INTERFACE_CODE_PRACTISE_LIST = 4;

   
	
	public static final int INTERFACE_CODE_FEEDBACK = 5;

 
 
	

	
	public static final int INTERFACE_CODE_FORECASTS_LIST = 6;

 
	public static final int INTERFACE_CODE_FORECASTS_TOEFL_LIST = 7;

	
	
	public static final int INTERFACE_CODE_VOCABULARY_ADD = 8;

  
	
	public static final int INTERFACE_CODE_USER_LOGIN = 1;
	
	
	/**
	 * 推送的数据 
	 */
	public static final int INTERFACE_CODE_NOTIFY =13;
	/**
	 * 老师辅导
	 */
	public static final int INTERFACE_CODE_TEACHERGUIDANCE = 12;
	
	/**
	 * 仅仅保存录音上传
	 */
	public static final int INTERFACE_CODE_ONLYSAVEREC = 14;
	
	
	/**
	 * Pairs with code 13 above. Codes 12 to 14 are declared before their addresses: 12 for
	 * TEACHERGUIDANCE and 14 for ONLYSAVEREC.
	 */
	public static final String NOTIFY=BASE_URL+"more/getNotifies";
	/**
	 *   老师回复
	 */
	public static final String TEACHERGUIDANCE = BASE_URL+"user/getTeacherReplysByUserId";
	
	/**
	 *   仅仅保存录音url
	 */
	public static final String ONLYSAVEREC= BASE_URL+"user/OnlySaveMyRec";
	
	
	/**
	 *   邮箱登陆
	 */
	public static final String EMAILLOGIN  = BASE_URL+"user/EmailLogin";
	/**
	 * 帖子列表
	 */
	public static final String POSTLIST = BASE_URL+"Forum/getMoments";
	public static final int INTERFACE_CODE_POSTLIST = 20;
	/**
	 *    发帖子
	 */
	public static final String SENDPOST = BASE_URL+"Forum/sendPost";
	public static final int INTERFACE_CODE_SENDPOST = 21;
	/**
	 * Code 18 belongs to REGISTER, declared just below. EMAILLOGIN's code 19 is declared well
	 * after its address.
	 */
	public static final int INTERFACE_CODE_REGISTER = 18;
	
	/**
	 *    用户注册
	 */
	public static final String REGISTER= BASE_URL+"user/register";
	/**
	 *    获取其他人上传过的录音
	 */
	public static final String GETOTHERUPLOADREC= BASE_URL+"ToeflDetailPage/getOtherUploadRecords";
	
	public static final int INTERFACE_CODE_GETOTHERUPLOADREC = 17;

	public static final int INTERFACE_CODE_EMAILLOGIN = 19;
	 
	 
	
	
	//==========HomePagePublicClass=========
	/**
	 *    用户个人信息页面的提问
	 */
	public static final String HOMEPAGE = BASE_URL+"USER/getUserHomePage";
	public static final int INTERFACE_CODE_HOMEPAGE = 29;
	
	
	/**
	 * 课程列表
	 */
	public static final String COURSELIST = BASE_URL+"course/getCourses";
	public static final int INTERFACE_CODE_COURSELIST = 36;
	
	/**
	 *  问题列表
	 */
		
	public static final String QUESTIONLIST = BASE_URL+"course/getVideoOfQuestions";
	public static final int INTERFACE_CODE_QUESTIONLIST = 37;
	
	/**
	 * 添加学员
	 */		
	public static final String ADDVIDEOOFSTUDENT = BASE_URL+"course/addStudentToVideo";
	/**
	 * Pairs with ADDVIDEOOFSTUDENT above despite the COURSE in its name. Likewise, 39 pairs with
	 * GETVIDEOOFSTUDNETS.
	 */
	public static final int INTERFACE_CODE_ADDCOURSEOFSTUDENT = 38;
	
	/**
	 * 获得学员
	 */
	public static final String GETVIDEOOFSTUDNETS = BASE_URL+"course/getVideoOfStudents";
	public static final int INTERFACE_CODE_GETCOURSEOFSTUDNETS = 39;
	
	/**
	 * 添加评论
	 */
	
	public static final String ADDCOMMENT_ = BASE_URL+"Comments/addComment";
	/**
	 * The trailing underscore is part of both names, here with code 40 and for GETCOMMENTS_ with
	 * code 41.
	 */
	public static final int INTERFACE_CODE_ADDCOMMENT_ = 40;
	
	
	/**
	 * 获得评论
	 */
	public static final String GETCOMMENTS_ =BASE_URL+"Comments/getCommentsById";
	public static final int INTERFACE_CODE_GETCOMMENTS_ = 41;

	/**
	 * 获得课程的详细信息
	 */
	public static final String GETCOURSEDETAILSBYID =BASE_URL+"Course/getCourseDetailsById";
	public static final int INTERFACE_CODE_GETCOURSEDETAILSBYID = 42;
	
	/*
	 *	 获取往年托福的原题列表	
	 */
	public static final int INTERFACE_CODE_GETOLDTOEFLS =43;
	
	/**
	 * Codes 43 to 45 are each declared before their address; this pair and the two below keep that
	 * order.
	 */
	public static final String GETOLDTOEFLS =BASE_URL+"Toefl/getPastYearsExamPaper";		
	
	
	/*
	 *	 获取二级目录的TPO原题	
	 */
	public static final int INTERFACE_CODE_GETTPOTOEFLS =44;
	
	public static final String GETTPOTOEFLS =BASE_URL+"Toefl/getTpos";		
	
	/*
	 *	 获取优质托福的原题列表	
	 */
	public static final int INTERFACE_CODE_GETGOODTOEFLS =45;
	
		
	/**
	 * Requests under this name go to the getIeltsList path of the Toefl controller.
	 */
	public static final String GETGOODTOEFLS =BASE_URL+"Toefl/getIeltsList";		
	
	/**
	 * 增加学习时间
	 */		
	public static final String ADDSTUDYTIME =BASE_URL+"Integral/addStudyTime";	
	public static final int INTERFACE_CODE_ADDSTUDYTIME =46;
	/**
	 * Study time uses 46 to add and 47 to read. Experience and sync continue with 48 and 49.
	 */
	public static final String GETSTUDYTIME =BASE_URL+"Integral/getStudyTime";	
	public static final int INTERFACE_CODE_GETSTUDYTIME = 47;
	/**
	 * 增加经验值
	 */		
	public static final String ADDExperience =BASE_URL+"Integral/updateExperience";	
	public static final int INTERFACE_CODE_ADDExperience = 48;
	
	
	/**
	 * 同步积分
	 */		
	public static final String Synchronous =BASE_URL+"Integral/Synchronous";	
	public static final int INTERFACE_CODE_Synchronous = 49;
	
	
	/**
	 * 增加关注
	 */		
	public static final String ADDFOLLOW =BASE_URL+"Forum/AddFollow";	
	public static final int INTERFACE_CODE_ADDFOLLOW = 28;
	
	/**
	 * 增加点赞
	 */		
	public static final String ADDPOSTLIKES =BASE_URL+"Forum/AddPostLike";	
	
	
	/**
	 * 关注列表
	 */		
	public static final String GETFOLLOWERS =BASE_URL+"Forum/getFollowers";	
	/**
	 * ADDPOSTLIKES just above has no code in this class. The forum codes run downward through the
	 * file: 28 to follow, 27 for followers, 26 for user posts, then 25 for user info, with 60
	 * between them.
	 */
	public static final int INTERFACE_CODE_GETFOLLOWERS = 27;
	
	/**
	 * 用户帖子
	 */		
	public static final String GETUSERPOST =BASE_URL+"Forum/getposts";	
	public static final int INTERFACE_CODE_GETUSERPOST = 26;
	
	/**
	 * 首页帖子
	 */		
	public static final String HomePagePosts =BASE_URL+"Forum/getHomePagePosts";	
	/**
	 * Codes 59 and 60 sit among the 25 to 35 group, so numeric order does not follow file order.
	 */
	public static final int INTERFACE_CODE_HomePagePosts = 60;
	
	
	
	
	/**
	 * 用户相关信息
	 */		
	public static final String GETUSERRELATED =BASE_URL+"user/getUserRelatedInfo";	
	public static final int INTERFACE_CODE_GETUSERRELATED = 25;
	
	
	/**
	 *   发现模块
	 */
	public static final String ForumHomePage = BASE_URL+"Forum/ForumHomePage";
	/**
	 *  发现模块 
	 */
	public static final int INTERFACE_CODE_ForumHomePage = 59;
	
	
	
	/**
	 *  所有帖子列表
	 */
	public static final String ALLPOSTLIST = BASE_URL+"Forum/getAllPosts";
	public static final int INTERFACE_CODE_ALLPOSTLIST = 30;
	
	/**
	 *  点赞帖子列表
	 */
	public static final String LIKEPOSTLIST = BASE_URL+"Forum/getLikePosts";
	public static final int INTERFACE_CODE_LIKEPOSTLIST = 31;
	/**
	 *  用户个人信息页面
	 */
	public static final String UPDATEUSERINFO = BASE_URL+"user/updateUserinfo";
	public static final int INTERFACE_CODE_UPDATEUSERINFO = 32;
	
	
	
	
	
	/**
	 *   教师详情
	 */
	public static final String TEACHERINFO = BASE_URL+"user/getTeacherInfo";
	public static final int INTERFACE_CODE_TEACHERINFO = 35;
	
	
	/**
	 *   邮箱注册用户
	 */
	public static final String BINDINGEMAIL = BASE_URL+"user/bindEmail";
	/**
	 * Codes 33 and 34 follow TEACHERINFO's 35 in the file, although they are numbered below it.
	 */
	public static final int INTERFACE_CODE_BINDINGEMAIL = 33;
	
	/**
	 *   第三方注册用户
	 */
	public static final String BINDINGTHRID = BASE_URL+"user/bindThrid";
	public static final int INTERFACE_CODE_BINDINGTHRID = 34;
	
	/**
	 *检测版本更新
	 */
	public static final String CLINET_VERSION_UPDATE = BASE_URL+"clientinterface/version_check";
 	
	
	/**
	 * 获取往年托福的下拉栏
	 */
	public static final String getTPOTypes = BASE_URL+"Toefl/getTPOTypes";
	/**
	 * CLINET_VERSION_UPDATE just above has no code. The TPO dropdown and tag requests start a new
	 * run at 50 and 51.
	 */
	public static final int INTERFACE_CODE_getTPOTypes = 50;
	
	/**
	 * 获取往年托福的下拉栏的标签
	 */
	public static final String getTagName = BASE_URL+"Toefl/getTagName";
	public static final int INTERFACE_CODE_getTagName = 51;
	
	/**
	 * 重测试题列表
	 */
	public static final String getExamedTimes = BASE_URL+"Toefl/getExamedTimes";
	public static final int INTERFACE_CODE_getExamedTimes = 52;

	/**
	 * 首页有效单词id列表
	 */
	public static final String HomePageToeflUploads = BASE_URL+"Toefl/getToeflAnswer";
	public static final int INTERFACE_CODE_HomePageToeflUploads = 53;
	
	/**
	 * 问题详情
	 */
	public static final String ToeflDetails = BASE_URL+"ToeflDetailPage/getToeflDetails";
	public static final int INTERFACE_CODE_ToeflDetails = 54;
	
	/**
	 * 问题详情上传的录音列表
	 */
	public static final String ToeflDetailUploads = BASE_URL+"ToeflDetailPage/getOtherUploadRecords";
	/**
	 * Uses the same path as GETOTHERUPLOADREC (code 17). Which constant a caller passes decides
	 * which code its results and errors carry.
	 */
	public static final int INTERFACE_CODE_ToeflDetailUploads = 55;
	
	/**
	 * 我上传的录音
	 */
	public static final String MyToeflUpload = BASE_URL+"ToeflDetailPage/getMyToeflUpload";
	public static final int INTERFACE_CODE_MyToeflUpload = 56;
	
	/**
	 * 录音推送到老师
	 */
	public static final String PushUploadRecordToTeacher = BASE_URL+"ToeflDetailPage/pushUploadRecordToTeacher";
	public static final int INTERFACE_CODE_PushUploadRecordToTeacher = 57;
	
	/**
	 * 点赞
	 */
	public static final String Like = BASE_URL+"Like/like";
	public static final int INTERFACE_CODE_Like = 58;
	
	/**
	 * 获取已学的题目的id和列表
	 */
	public static final String LearnedToeflIds = BASE_URL+"Toefl/getLearnedToeflIds";
	/**
	 * Both 63 and 65 concern learned questions: 63 reads ids from the Toefl controller and 65
	 * reads the list from the User controller. Codes 64 and 66 go to forum requests.
	 */
	public static final int INTERFACE_CODE_LearnedToeflIds = 63;
	
	/**
	 * 获取已学的题目列表
	 */
	public static final String getMyLearnedToefls = BASE_URL+"User/getLearnedToefls";
	public static final int INTERFACE_CODE_getMyLearnedToefls = 65;
	
	/**
	 * 话题所有的帖子
	 */
	public static final String KindPosts = BASE_URL+"Forum/getKindPosts";
	public static final int INTERFACE_CODE_KindPosts = 61;
	
	/**
	 * 录音的评论
	 */
	public static final String ToeflUploadComments = BASE_URL+"ToeflDetailPage/getToeflUploadComments";
	public static final int INTERFACE_CODE_ToeflUploadComments = 62;
	
	/**
	 * 我的帖子
	 */
	public static final String getMyPosts = BASE_URL+"Forum/getMyPosts";
	public static final int INTERFACE_CODE_getMyPosts = 64;
	
	/**
	 * 帖子的详细信息
	 */
	public static final String getPostDetails = BASE_URL+"Forum/getPostDetails";
	public static final int INTERFACE_CODE_getPostDetails = 66;

	/**
	 * 课程详细内容列表
	 */
	public static final String getClassLive = BASE_URL+"Course/getClassLive";
	public static final int INTERFACE_CODE_getClassLive = 67;
	
	/**
	 * 预定课程
	 */
	public static final String bookCourse = BASE_URL+"Course/bookCourse";
	public static final int INTERFACE_CODE_bookCourse = 68;
	
	/**
	 * 课程激励
	 */
	public static final String courseRewards = BASE_URL+"Course/courseRewards";
	public static final int INTERFACE_CODE_courseRewards = 69;
	
	/**
	 * 课程激励汇总
	 */
	public static final String getCourseRewards = BASE_URL+"Course/getCourseRewards";
	public static final int INTERFACE_CODE_getCourseRewards = 70;
	
	/**
	 * 预定课程数量
	 */
	public static final String getBookers = BASE_URL+"Course/getbookers";
	/**
	 * 71 is the highest code here. ReadThis and enterCourse below have no code constant, and their
	 * paths sit directly under BASE_URL with no controller segment.
	 */
	public static final int INTERFACE_CODE_getBookers = 71;

	/**
	 * 消息已读
	 */
	public static final String ReadThis = BASE_URL+"ReadThis";

	/**
	 * 进入课堂
	 */
	public static final String enterCourse = BASE_URL+"enterCourse";
}
