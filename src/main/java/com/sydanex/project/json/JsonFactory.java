/*
 * Turns a server request into a typed response object. getData builds a parameter map from a
 * version_code entry and the readable fields of a request model, then sends it through NetWork.
 * For HTTP 200 with a body, it passes the text to analyzingJSON, which picks the response class
 * and the JSON keys to read by interface number. One instance is shared through getNewFactory, and
 * each call overwrites responseCode, responseStr and baseResponse, so the getters describe only
 * the most recent request. Lost network, a non-200 status and a nonzero ErrCode all come back as
 * an ErrorResponse tagged with the interface number, while an empty body or an unlisted interface
 * number yields null.
 */
package com.sydanex.project.json;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sydanex.project.json.request.BaseRequest;
import com.sydanex.project.json.response.AddCommentResponse;
import com.sydanex.project.json.response.AddFollowResponse;
import com.sydanex.project.json.response.BaseCommentResponse;
import com.sydanex.project.json.response.BaseResponse;
import com.sydanex.project.json.response.BaseUserResponse;
import com.sydanex.project.json.response.BookCourseResponse;
import com.sydanex.project.json.response.BookersResponse;
import com.sydanex.project.json.response.ClassLiveResponse;
import com.sydanex.project.json.response.CommenterResponse;
import com.sydanex.project.json.response.CourseDetailsResponse;
import com.sydanex.project.json.response.CourseResponse;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.ExamedTimesResponse;
import com.sydanex.project.json.response.FollowerResponse;
import com.sydanex.project.json.response.FollowersModel;
import com.sydanex.project.json.response.ForecastModel;
import com.sydanex.project.json.response.ForecastResponse;
import com.sydanex.project.json.response.HomePageResponse;
import com.sydanex.project.json.response.KindsPostNumsModel;
import com.sydanex.project.json.response.LearnedToeflIdResponse;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.json.response.MyToeflUploadModel;
import com.sydanex.project.json.response.MyToeflUploadResponse;
import com.sydanex.project.json.response.NotifyModel;
import com.sydanex.project.json.response.NotifyResponse;
import com.sydanex.project.json.response.OnlySaveRecResopnse;
import com.sydanex.project.json.response.PostModel;
import com.sydanex.project.json.response.PostResponse;
import com.sydanex.project.json.response.PractiseModel;
import com.sydanex.project.json.response.PractiseUserResponse;
import com.sydanex.project.json.response.PushToTeacherResponse;
import com.sydanex.project.json.response.QuestionModel;
import com.sydanex.project.json.response.QuestionResponse;
import com.sydanex.project.json.response.RewardResponse;
import com.sydanex.project.json.response.RewardersResponse;
import com.sydanex.project.json.response.StudentHeaderModel;
import com.sydanex.project.json.response.StudentHeaderResponse;
import com.sydanex.project.json.response.SuccessResponse;
import com.sydanex.project.json.response.TPOResponse;
import com.sydanex.project.json.response.TagNameResponse;
import com.sydanex.project.json.response.TeacherCommentsResponse;
import com.sydanex.project.json.response.TeacherResponse;
import com.sydanex.project.json.response.ToeflDetailsResponse;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.json.response.ToeflResponse;
import com.sydanex.project.json.response.ToeflUploadCommentsResponse;
import com.sydanex.project.json.response.ToeflUploadModel;
import com.sydanex.project.json.response.ToeflUploadResponse;
import com.sydanex.project.json.response.UpdateUserInfoResponse;
import com.sydanex.project.json.response.UserListItemModel;
import com.sydanex.project.json.response.UserRelatedResponse;
import com.sydanex.project.json.response.ZoomResponse;
import com.sydanex.project.json.response.model.AdvertModel;
import com.sydanex.project.json.response.model.BookerModel;
import com.sydanex.project.json.response.model.CommonlyCommentModel;
import com.sydanex.project.json.response.model.CourseModel;
import com.sydanex.project.json.response.model.RewardsModel;
import com.sydanex.project.json.response.model.TagName;
import com.sydanex.project.json.response.model.TeacherCommentModel;
import com.sydanex.project.json.response.model.ToeflIdModel;
import com.sydanex.project.utils.MyLogger;
import com.sydanex.project.utils.NetworkUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonFactory {
    /**
     * Tagged "JsonFactory"; it logs the URL after each networked request and, at debug level, the
     * server's Msg when ErrCode is nonzero.
     */
    MyLogger logger = MyLogger.getLogger("JsonFactory");
    /**
     * The single shared instance, created on the first getNewFactory call and returned by every
     * later one.
     */
    private static JsonFactory factory;
    /**
     * The context from the first getNewFactory call, handed to each NetWork this factory creates;
     * contexts passed to later calls are ignored.
     */
    private Context context;
    /**
     * The body text of the latest networked request. It is empty before the first request and is
     * left unchanged by calls made while there is no network.
     */
    String responseStr = "";
    /**
     * The default text returned by getMessage. Nothing in this class changes it; server messages
     * go into ErrorResponse.MSG instead.
     */
    private String message = "服务器忙，请稍后再试...";
    /**
     * One BaseResponse reused by every call. Only analyzingJSON updates it, so after a no-network,
     * non-200 or empty-body call it still holds the interface number and status of an earlier
     * parsed request.
     */
    private BaseResponse baseResponse;
    /**
     * The status of the latest getData call: 500 set locally when there is no network, otherwise
     * the code NetWork reports.
     */
    private int responseCode;
    /**
     * Sentinel for copyParam: a model field whose text equals "-888" is not sent, which lets
     * primitive fields, which can't be null, mark themselves as left out.
     */
    public static final int FLAG = -888;

    /**
     * Private, so instances come only from getNewFactory; the shared baseResponse is created once
     * here and then only mutated.
     */
    private JsonFactory(Context context) {
        this.context = context;
        baseResponse = new BaseResponse();
    }

    /**
     * Returns the shared factory, creating it only if none exists. For example, calling with
     * context A and then with B returns the same factory, still holding A.
     */
    public static JsonFactory getNewFactory(Context context) {
        if (factory == null) {
            factory = new JsonFactory(context);
        }
        return factory;
    }

    /**
     * Synchronized on the shared instance, so concurrent calls can't interleave their writes to
     * responseCode and responseStr. The result is a parsed response, an ErrorResponse, or null,
     * and callers must check its type before casting.
     */
    public synchronized Object getData(String URL, Object model, int interfaceNo) {
        Object object = null;
        // A network type of -1 is treated as offline. The call returns an error at once, without
        // building parameters or sending anything.
        if (NetworkUtil.getNetworkType() == -1) {
            // 500 is set locally so that getResponseCode reports failure even though no request
            // was made.
            responseCode = 500;
            ErrorResponse baseResponse = new ErrorResponse();
            baseResponse.INTERFACE_CODE = interfaceNo;
            object = baseResponse;
        } else {
            // version_code is put before copyParam runs, so a model field named version_code
            // replaces it in the map.
            Map<String, String> map = new HashMap<>();
            BaseRequest request = new BaseRequest();
            map.put("version_code", request.getVersionCode() + "");
            // A null model sends only the version_code parameter.
            if (model != null) {
                copyParam(model, map);
            }

            // A new NetWork is created for each call, using the stored context.
            NetWork netWork = new NetWork(context);
            // The body is read first, and then the status is taken from the same NetWork instance.
            responseStr = netWork.getString(netWork.requestHTTPClient(URL, map));
            responseCode = netWork.getResponseCode();
            // Only status 200 reaches parsing. Any other code, such as 404 or 500, gives an
            // ErrorResponse that has an interface number but no MSG.
            switch (responseCode) {
                case 200:
                    // A 200 reply with a null or empty body leaves object null and skips
                    // analyzingJSON, so baseResponse is not updated for this call.
                    if (responseStr != null && !responseStr.isEmpty()) {
                        object = analyzingJSON(responseStr, interfaceNo);
                    }
                    break;
                default:
                    ErrorResponse baseResponse = new ErrorResponse();
                    baseResponse.INTERFACE_CODE = interfaceNo;
                    object = baseResponse;
                    break;
            }
            // The URL without its query (it may carry a password) is logged after every request
            // that reached the network, whatever its status. The no-network path logs nothing.
            logger.e(URL.split("\\?")[0]);
        }
        return object;
    }

    /**
     * Reads the ErrCode and Msg envelope first; only ErrCode 0 counts as success. The switch then
     * decides which response class to build and which top-level keys to read for each interface
     * number. Most cases pull one list or one object out of the body through JsonUtil, while a few
     * parse the whole body directly with fastjson.
     */
    private synchronized Object analyzingJSON(String json, int interfaceNo) {
        Object object = null;

        // The body is wrapped once, and every read below goes through this same JsonUtil.
        JsonUtil jsonUtil = JsonUtil.newJsonUtil(json);
        int errCode = jsonUtil.getInt("ErrCode");
        String msg = jsonUtil.getString("Msg");
        // These values are set before the success check, so baseResponse reflects this reply even
        // when the server reports an error.
        baseResponse.setInterfaceNo(interfaceNo);
        baseResponse.setResponseCode(responseCode);
        // Any nonzero ErrCode, for example 1 or -1, goes to the error branch no matter which
        // interface was called.
        if (errCode == 0) {

            // Interface numbers without a case, such as 4 or 8 to 11, reach default, so a
            // successful reply still returns null.
            switch (interfaceNo) {
                default:
                    break;
                case 1:
                    //登陆
                    LoginResponse localLoginResponse = (LoginResponse) jsonUtil.getObject("userInfo", LoginResponse.class);
                    object = localLoginResponse;
                    break;
                case 2:
                    //获取所有托福
                    ToeflResponse vocabularyResponses = new ToeflResponse();
                    List vocabularies = jsonUtil.getList("toefls", ToeflModel.class, 0);
                    vocabularyResponses.setToefls(vocabularies);
                    object = vocabularyResponses;
                    break;

                case 3:
                    // The home page gathers four counts and six lists from separate top-level keys
                    // into one object.
                    HomePageResponse mComplexResponse = new HomePageResponse();
                    // The field forcastNums and the key "ForcastNums" are spelled as the code
                    // shows; the key must match what the server sends.
                    mComplexResponse.forcastNums = jsonUtil.getInt("ForcastNums");
                    mComplexResponse.Part1Nums = jsonUtil.getInt("Part1Nums");
                    mComplexResponse.Part2Nums = jsonUtil.getInt("Part2Nums");
                    mComplexResponse.Part3Nums = jsonUtil.getInt("Part3Nums");
                    List adverts = jsonUtil.getList("Adverts", AdvertModel.class, 0);
                    List HotToefls = jsonUtil.getList("HotToefls", ToeflModel.class, 0);
                    // The key "RecommededToefls" is spelled as the server sends it, so correcting
                    // the spelling here would stop the list from being read.
                    List RecommededToefls = jsonUtil.getList("RecommededToefls", ToeflModel.class, 0);
                    List<Object> excellences = jsonUtil.getList("Excellences", PractiseUserResponse.class, 0);
                    List<Object> commenters = jsonUtil.getList("Commenters", CommenterResponse.class, 0);
                    List posters = jsonUtil.getList("Posters", UserListItemModel.class, 0);
                    mComplexResponse.setAdverts(adverts);
                    mComplexResponse.setCommenters(commenters);
                    mComplexResponse.setHotToefls(HotToefls);
                    mComplexResponse.setRecommededToefls(RecommededToefls);
                    mComplexResponse.setExcellences(excellences);
                    mComplexResponse.setActivePosters(posters);
                    object = mComplexResponse;
                    break;
                case 5:
                    // Cases 5, 14, 21, 28, 32, 33, 34, 40, 57, 68 and 69 create a fresh response
                    // object without reading any key. Their only information is that ErrCode was
                    // 0.
                    SuccessResponse mSuccessResponse = new SuccessResponse();
                    object = mSuccessResponse;
                    break;
                case 6:
                    //预测题列表
                    ForecastResponse PResponses = new ForecastResponse();
                    // The "forecastList" entries are stored through setPrognosises.
                    List<Object> list = jsonUtil.getList("forecastList", ForecastModel.class, 0);
                    PResponses.setPrognosises(list);
                    object = PResponses;
                    break;
                case 7:
                    ToeflResponse proResponses = new ToeflResponse();
                    List provocabularies = jsonUtil.getList("Toefls", ToeflModel.class, 0);
                    proResponses.setToefls(provocabularies);
                    object = proResponses;
                    break;
                case 12:
                    TeacherCommentsResponse urblist = new TeacherCommentsResponse();
                    // Teacher comments come from the key "TeacherReplys".
                    List<Object> list2 = jsonUtil.getList("TeacherReplys", TeacherCommentModel.class, 0);
                    urblist.setTeacherComments(list2);
                    object = urblist;
                    break;
                case 13:
                    NotifyResponse mNotifyResponse = new NotifyResponse();
                    List<Object> notifyList = jsonUtil.getList("Notifies", NotifyModel.class, 0);
                    mNotifyResponse.setNotifies(notifyList);
                    object = mNotifyResponse;
                    break;
                case 14:
                    OnlySaveRecResopnse mOnlySaveRecResopnse = new OnlySaveRecResopnse();
                    object = mOnlySaveRecResopnse;
                    break;

                case 17:
                    ToeflUploadResponse mOtherUploadRecResponse = new ToeflUploadResponse();
                    // Other users' upload records come from "otherUserUploadRecords". Case 53
                    // fills the same response type from "uploadrRecords".
                    List<Object> otherUploadRecs = jsonUtil.getList("otherUserUploadRecords", ToeflUploadModel.class, 0);
                    mOtherUploadRecResponse.setToeflUploads(otherUploadRecs);
                    object = mOtherUploadRecResponse;
                    break;
                case 18:
                    //注册
                case 19:
                    LoginResponse emailResponse = (LoginResponse) jsonUtil.getObject("userInfo", LoginResponse.class);
                    object = emailResponse;
                    break;
                case 20:
                    // Cases 20, 26, 30 and 31 read lowercase "posts", while 60, 61 and 64 read
                    // "Posts". All of them return a PostResponse.
                    PostResponse mPostResponse1 = new PostResponse();
                    List<Object> postlist = jsonUtil.getList("posts", PostModel.class, 0);
                    mPostResponse1.setPosts(postlist);
                    object = mPostResponse1;
                    break;
                case 21:
                    //发帖
                    object = new SuccessResponse();
                    break;
                case 25:
                    UserRelatedResponse mUserRelatedResponse;
                    // Returns the single object stored under "userRelatedInfo".
                    mUserRelatedResponse = (UserRelatedResponse) jsonUtil.getObject("userRelatedInfo", UserRelatedResponse.class);
                    object = mUserRelatedResponse;
                    break;
                case 26:
                    PostResponse mPostResponse12 = new PostResponse();
                    List<Object> postlist1 = jsonUtil.getList("posts", PostModel.class, 0);
                    mPostResponse12.setPosts(postlist1);
                    object = mPostResponse12;
                    break;
                case 27:
                    FollowerResponse f = new FollowerResponse();
                    List<Object> followers = jsonUtil.getList("followers", FollowersModel.class, 0);
                    f.setFollowers(followers);
                    object = f;
                    break;
                case 28:
                    AddFollowResponse addFollowedResponse = new AddFollowResponse();
                    object = addFollowedResponse;
                    break;
                case 29:
                    new BaseUserResponse();
                    // The object under "userHome" is the result; the BaseUserResponse built on the
                    // line above is not kept.
                    BaseUserResponse mBaseUserResponse = (BaseUserResponse) jsonUtil.getObject("userHome", BaseUserResponse.class);
                    object = mBaseUserResponse;
                    break;
                case 30:
                    PostResponse allpost = new PostResponse();
                    List<Object> postlist2 = jsonUtil.getList("posts", PostModel.class, 0);
                    allpost.setPosts(postlist2);
                    object = allpost;
                    break;
                case 31:
                    PostResponse likepost = new PostResponse();
                    List<Object> postlist3 = jsonUtil.getList("posts", PostModel.class, 0);
                    likepost.setPosts(postlist3);
                    object = likepost;
                    break;
                case 32:
                    UpdateUserInfoResponse mUpdateUserInfoResponse = new UpdateUserInfoResponse();
                    object = mUpdateUserInfoResponse;
                    break;
                case 33:
                    AddFollowResponse CancelFResponse = new AddFollowResponse();
                    object = CancelFResponse;
                    break;
                case 34:
                    AddFollowResponse followedThemResponse = new AddFollowResponse();
                    object = followedThemResponse;
                    break;
                case 35:
                    // The teacher profile is the object under "Teacher".
                    TeacherResponse mTeacherResponse = (TeacherResponse) jsonUtil.getObject("Teacher", TeacherResponse.class);
                    object = mTeacherResponse;
                    break;
                case 36:
                    CourseResponse mCourseResponse = new CourseResponse();
                    // The course list comes from "courses".
                    List<Object> courses = jsonUtil.getList("courses", CourseModel.class, 0);
                    mCourseResponse.setCourses(courses);
                    object = mCourseResponse;
                    break;
                case 37:
                    QuestionResponse mQuestionResponse = new QuestionResponse();
                    List<Object> questions = jsonUtil.getList("questions", QuestionModel.class, 0);
                    mQuestionResponse.setQuestions(questions);
                    object = mQuestionResponse;
                    break;
                case 39:
                    StudentHeaderResponse mStudentHeaderResponse = new StudentHeaderResponse();
                    // Student headers are read from the "userHeaders" list.
                    List<Object> studentHeaders = jsonUtil.getList("userHeaders", StudentHeaderModel.class, 0);
                    mStudentHeaderResponse.setStudentHeaders(studentHeaders);
                    object = mStudentHeaderResponse;
                    break;
                case 40:
                    AddCommentResponse mAddCommentResponse = new AddCommentResponse();
                    object = mAddCommentResponse;
                    break;
                case 41:
                    BaseCommentResponse mBaseCommentResponse = new BaseCommentResponse();
                    // The comment list comes from "comments".
                    List<Object> commentlist = jsonUtil.getList("comments", CommonlyCommentModel.class, 0);
                    mBaseCommentResponse.setComments(commentlist);
                    object = mBaseCommentResponse;
                    break;
                case 42:
                    // Case 42 parses the whole body with fastjson rather than one key, so
                    // CourseDetailsResponse's properties are matched against the top-level keys.
                    // Cases 50, 52 and 67 do the same.
                    CourseDetailsResponse model = JSON.parseObject(json, CourseDetailsResponse.class);
                    object = model;
                    break;
                case 43:
                    ToeflResponse oldToeflResponse = new ToeflResponse();
                    // Past TOEFL items come from "PastedToefls".
                    List provocabularies1 = jsonUtil.getList("PastedToefls", ToeflModel.class, 0);
                    oldToeflResponse.setToefls(provocabularies1);
                    object = oldToeflResponse;
                    break;
                case 44:
                    ToeflResponse mTPOToeflResponse = new ToeflResponse();
                    // Reads the "TpoToefls" list into a ToeflResponse. This is separate from case
                    // 50, which maps the whole body onto TPOResponse.
                    List TPOList = jsonUtil.getList("TpoToefls", ToeflModel.class, 0);
                    mTPOToeflResponse.setToefls(TPOList);
                    object = mTPOToeflResponse;
                    break;
                case 45:
                    ToeflResponse mGoodToeflResponse = new ToeflResponse();
                    List GoodList = jsonUtil.getList("GoodToefls", ToeflModel.class, 0);
                    mGoodToeflResponse.setToefls(GoodList);
                    object = mGoodToeflResponse;
                    break;
                case 50:
                    TPOResponse mTPOResponse = JSON.parseObject(json, TPOResponse.class);
                    object = mTPOResponse;
                    break;
                case 51:
                    TagNameResponse mToeflTypesResponse = new TagNameResponse();
                    // Tag names come from the "TagNames" list.
                    List<Object> tagnames = jsonUtil.getList("TagNames", TagName.class, 0);
                    mToeflTypesResponse.setTagNames(tagnames);
                    object = mToeflTypesResponse;
                    break;
                case 52:
                    ExamedTimesResponse mExamedTimesResponse = JSON.parseObject(json, ExamedTimesResponse.class);
                    object = mExamedTimesResponse;
                    break;
                case 53:
                    ToeflUploadResponse mToeflUploadResponse = new ToeflUploadResponse();
                    // The key "uploadrRecords" is spelled exactly as the code reads it.
                    List<Object> toeflUploads = jsonUtil.getList("uploadrRecords", ToeflUploadModel.class, 0);
                    mToeflUploadResponse.setToeflUploads(toeflUploads);
                    object = mToeflUploadResponse;
                    break;
                case 54:
                    ToeflDetailsResponse mToeflDetailsResponse = new ToeflDetailsResponse();
                    // Combines the object under "ToeflDetails" with the "ToeflStatements" list
                    // into one details response.
                    mToeflDetailsResponse.mToeflModel = (ToeflModel) jsonUtil.getObject("ToeflDetails", ToeflModel.class);
                    List practises = jsonUtil.getList("ToeflStatements", PractiseModel.class, 0);
                    mToeflDetailsResponse.setPractises(practises);
                    object = mToeflDetailsResponse;
                    break;
                case 56:
                    MyToeflUploadResponse mMyToeflUploadResponse = new MyToeflUploadResponse();
                    // Pairs the "MyUploadRecord" object with the top-level integer "HasReply".
                    mMyToeflUploadResponse.mMyToeflUploadModel = (MyToeflUploadModel) jsonUtil.getObject("MyUploadRecord", MyToeflUploadModel.class);
                    mMyToeflUploadResponse.HasReply = jsonUtil.getInt("HasReply");
                    object = mMyToeflUploadResponse;
                    break;
                case 57:
                    PushToTeacherResponse mPushToTeacherResponse = new PushToTeacherResponse();
                    object = mPushToTeacherResponse;
                    break;
                case 59:
                    ZoomResponse mZoomResponse = new ZoomResponse();
                    // The counts object and the two lists are assigned straight to fields of
                    // ZoomResponse rather than set through setters.
                    mZoomResponse.mKindsPostNumsModel = (KindsPostNumsModel) jsonUtil.getObject("KindsPostNums", KindsPostNumsModel.class);
                    List recommendPosts = jsonUtil.getList("RecommendedPosts", PostModel.class, 0);
                    mZoomResponse.RecommendedPosts = recommendPosts;
                    List ActivePosters = jsonUtil.getList("ActivePosters", UserListItemModel.class, 0);
                    mZoomResponse.ActivePosters = ActivePosters;
                    object = mZoomResponse;
                    break;
                case 60:
                    PostResponse mPostResponse = new PostResponse();
                    List<Object> posts = jsonUtil.getList("Posts", PostModel.class, 0);
                    mPostResponse.setPosts(posts);
                    object = mPostResponse;
                    break;
                case 61:
                    PostResponse mPostResponse3 = new PostResponse();
                    List<Object> posts3 = jsonUtil.getList("Posts", PostModel.class, 0);
                    mPostResponse3.setPosts(posts3);
                    object = mPostResponse3;
                    break;
                case 62:
                    ToeflUploadCommentsResponse mToeflUploadCommentsResponse = new ToeflUploadCommentsResponse();
                    // Combines the single "TeacherReview" object with the "ToeflUploadComments"
                    // list.
                    mToeflUploadCommentsResponse.teacherComment = (TeacherCommentModel) jsonUtil.getObject("TeacherReview", TeacherCommentModel.class);
                    List mCommonlyComments = jsonUtil.getList("ToeflUploadComments", CommonlyCommentModel.class, 0);
                    mToeflUploadCommentsResponse.setCommonlyComment(mCommonlyComments);
                    object = mToeflUploadCommentsResponse;
                    break;
                case 63:
                    LearnedToeflIdResponse mLearnedToeflIdResponse = new LearnedToeflIdResponse();
                    // Learned item ids come from the "toeflIds" list.
                    mLearnedToeflIdResponse.setToeflIds(jsonUtil.getList("toeflIds", ToeflIdModel.class, 0));
                    object = mLearnedToeflIdResponse;
                    break;
                case 64:
                    PostResponse mPostResponse4 = new PostResponse();
                    List<Object> posts4 = jsonUtil.getList("Posts", PostModel.class, 0);
                    mPostResponse4.setPosts(posts4);
                    object = mPostResponse4;
                    break;
                case 65:
                    ToeflResponse myToeflResponse = new ToeflResponse();
                    // Learned items come from "LearnedToefls".
                    List provocabularies11 = jsonUtil.getList("LearnedToefls", ToeflModel.class, 0);
                    myToeflResponse.setToefls(provocabularies11);
                    object = myToeflResponse;
                    break;
                case 66:
                    PostModel postModel = new PostModel();
                    // Case 66 returns a PostModel itself rather than a response wrapper, so
                    // callers must cast to PostModel.
                    postModel = (PostModel) jsonUtil.getObject("Post", PostModel.class);
                    object = postModel;
                    break;
                case 67:
                    ClassLiveResponse mClassLiveResponse = JSON.parseObject(json, ClassLiveResponse.class);
                    object = mClassLiveResponse;
                    break;
                case 68:
                    BookCourseResponse b = new BookCourseResponse();
                    object = b;
                    break;
                case 69:
                    RewardResponse mRewardResponse = new RewardResponse();
                    object = mRewardResponse;
                    break;
                case 70:
                    RewardersResponse rr = new RewardersResponse();
                    // Rewarders are read from "CourseRewards".
                    List<Object> rrs = jsonUtil.getList("CourseRewards", RewardsModel.class, 0);
                    rr.setRewarders(rrs);
                    object = rr;
                    break;
                case 71:
                    BookersResponse br = new BookersResponse();
                    // Bookers are read from the "Users" list.
                    List<Object> bs = jsonUtil.getList("Users", BookerModel.class, 0);
                    br.setBookers(bs);
                    object = br;
                    break;
            }
        } else {
            // Unlike the network and status errors in getData, this ErrorResponse also carries the
            // server's Msg text.
            ErrorResponse mErrorResponse = new ErrorResponse();
            mErrorResponse.INTERFACE_CODE = interfaceNo;
            mErrorResponse.MSG = msg;
            object = mErrorResponse;
            logger.d("res is not success: " + msg);
        }
        return object;
    }


    /**
     * Joins the map into "key=value&" pairs, keeping the trailing ampersand. For example, {a=1}
     * gives "a=1&". Pair order follows the map's key iteration, a null map returns null and an
     * empty map returns "".
     */
    private String getMap(Map<String, String> map) {
        String paramStr = null;
        if (map != null) {
            StringBuffer sf_paramStr = new StringBuffer();
            Object[] keyArray = map.keySet().toArray();
            for (int i = 0; i < keyArray.length; i++) {
                Object key = keyArray[i];
                Object value = map.get(key);
                // String concatenation writes a null value as the text "null".
                sf_paramStr.append(key + "=" + value).append("&");
            }
            paramStr = sf_paramStr.toString();
        }
        return paramStr;
    }


    // Copies every non-null field of the model into the request parameters, skipping FLAG placeholders.
    private void copyParam(Object model, Map<String, String> map) {
        // getDeclaredFields returns only fields declared on the model's own class, not inherited
        // ones. Static fields are included, and field.get reads their class-wide value.
        Field[] fields = model.getClass().getDeclaredFields();

        if (fields != null) {
            for (int k = 0; k < fields.length; k++) {
                // The Java field name is used as the parameter key exactly as declared.
                String field_name = fields[k].getName();
                String inner_name = "";
                String value;
                try {
                    Field field = fields[k];
                    // Without any change to accessibility, a field JsonFactory may not access,
                    // such as a private one, makes this throw IllegalAccessException; the catch
                    // below then skips that field.
                    Object data = field.get(model);
                    if (data != null) {
                        // The parameter text comes from toString, so an Integer 5 becomes "5" and
                        // a Boolean becomes "true".
                        value = data.toString();
                        inner_name = field_name;
                    } else {
                        value = null;
                    }
                } catch (IllegalArgumentException e) {
                    // Either exception leaves value null, so that field is left out and the loop
                    // moves on to the next one.
                    value = null;
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    value = null;
                    e.printStackTrace();
                }
                // A field holding -888, or the string "-888", is left out, while a value of 2
                // becomes "2" under the field's name. Because map.put replaces entries, a field
                // with an existing key overwrites it.
                if (value != null && !value.equals(String.valueOf(FLAG))) {
                    map.put(inner_name, value);
                }
            }
        }
    }

    /**
     * Returns the fixed default text, never the server's Msg.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns the shared object, which holds the interface number and status from the latest call
     * that reached analyzingJSON.
     */
    public BaseResponse getBaseResponse() {
        return baseResponse;
    }

    /**
     * Returns the status of the latest getData call, including the locally set 500 when there was
     * no network.
     */
    public int getResponseCode() {
        return responseCode;
    }
}
