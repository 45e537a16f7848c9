/*
 * Turns a reply string into a response object in two steps. A JsonUtil read of ErrCode decides
 * between an ErrorResponse and a full fastjson parse, and getResponseClass picks the target class
 * from the urlId ClientApi sent. Several urlIds share one class and unknown ids give null, so
 * callers must check both the result's type and whether it is null.
 */
package com.cyvatix.base.http;

import com.alibaba.fastjson.JSON;
import com.cyvatix.base.response.AnswerCommentsResponse;
import com.cyvatix.base.response.AnswerDetailResponse;
import com.cyvatix.base.response.AnswerResponse;
import com.cyvatix.base.response.BaseAnswerResponse;
import com.cyvatix.base.response.BaseCourseResponse;
import com.cyvatix.base.response.BaseExamResponse;
import com.cyvatix.base.response.BookOnlineCourseSuccessReponse;
import com.cyvatix.base.response.CouponResponse;
import com.cyvatix.base.response.CourseCatalogResponse;
import com.cyvatix.base.response.CourseCommentResponse;
import com.cyvatix.base.response.CourseTimeResponse;
import com.cyvatix.base.response.ForbiddenMicResponse;
import com.cyvatix.base.response.HomeCourseResponse;
import com.cyvatix.base.response.InviteInfoResponse;
import com.cyvatix.base.response.InviteSuccessResponse;
import com.cyvatix.base.response.InviteUserResponse;
import com.cyvatix.base.response.MaxCouponResponse;
import com.cyvatix.base.response.MicOrderResponse;
import com.cyvatix.base.response.One2OneBuySuccessResponse;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.response.One2OneCourseResponse;
import com.cyvatix.base.response.PushAnswerToTeacherResponse;
import com.cyvatix.base.response.SetMicSuccessResponse;
import com.cyvatix.base.response.StudentTalkOrderResponse;
import com.cyvatix.base.response.SubjectDetailsResponse;
import com.cyvatix.base.response.TipsResponse;
import com.cyvatix.base.response.ToeflsResponse;
import com.cyvatix.base.response.WheatStateResponse;
import com.cyvatix.base.response.model.UserRelatedModel;
import com.sydanex.project.json.JsonUtil;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.NotifyResponse;
import com.sydanex.project.json.response.SuccessResponse;

/**
 * 把服务器的应答按 urlId (见 ClientApi) 解析成应答对象. 应答是一个平的 JSON 对象:
 * {"ErrCode":0,"Msg":"", 数据的键...}, 数据的键按名字填入应答类的 public 字段.
 */
public class HandleResponseData {

	/**
	 * A single instance created eagerly. It has no fields besides itself, so every caller shares
	 * the same stateless parser.
	 */
	private static HandleResponseData mHandleResponseData = new HandleResponseData();

	private HandleResponseData() {
	}

	public static HandleResponseData getHandlerResponse() {
		return mHandleResponseData;
	}

	/**
	 * ErrCode 不为 0 时返回带着服务器 Msg 的 ErrorResponse; 不认识的 urlId 返回 null
	 */
	public Object analyzingJSON(String json, int urlId) {
		JsonUtil jsonUtil = JsonUtil.newJsonUtil(json);
		// A nonzero code returns before the class lookup, so an error reply comes back even for a
		// urlId with no mapping.
		if (jsonUtil.getInt("ErrCode") != 0) {
			ErrorResponse mErrorResponse = new ErrorResponse();
			// The urlId travels with the error so the receiving screen can tell which request
			// failed.
			mErrorResponse.INTERFACE_CODE = urlId;
			mErrorResponse.MSG = jsonUtil.getString("Msg");
			return mErrorResponse;
		}
		Class<?> cls = getResponseClass(urlId);
		// The whole reply, ErrCode and Msg included, is parsed into the class. fastjson skips keys
		// that have no matching field.
		return cls == null ? null : JSON.parseObject(json, cls);
	}

	private Class<?> getResponseClass(int urlId) {
		// Each case maps one or more ClientApi urlIds. A new endpoint needs a case here, or its
		// successful replies come back as null.
		switch (urlId) {
		case 80:
			return HomeCourseResponse.class;
		// Course lists from both the catalogue and a user's own courses share one class.
		case 81: // 课程列表
		case 99: // 我的课程
			return BaseCourseResponse.class;
		case 82:
			return OnlineCourseResponse.class;
		case 83:
			return MaxCouponResponse.class;
		case 84:
			return One2OneBuySuccessResponse.class;
		case 85:
			return BaseExamResponse.class;
		case 86:
			return NotifyResponse.class;
		case 87:
			return TipsResponse.class;
		case 88:
			return ToeflsResponse.class;
		case 89: // 按标签的我的回答
		case 100: // 我的回答
			return BaseAnswerResponse.class;
		case 90:
			return SubjectDetailsResponse.class;
		case 91:
			return AnswerResponse.class;
		case 92:
			return InviteInfoResponse.class;
		// Reply to the course booking post.
		case 93:
			return BookOnlineCourseSuccessReponse.class;
		case 94:
			return InviteUserResponse.class;
		case 95: // 邀请
		case 96: // 随机邀请
			return InviteSuccessResponse.class;
		case 97:
			return PushAnswerToTeacherResponse.class;
		case 98:
			// The user page reply is parsed straight into a model class rather than a response
			// class.
			return UserRelatedModel.class;
		// These changes only report success, so the generic SuccessResponse is enough.
		case 101: // 关注, 签名, 私信, 老师发言, 课堂广告: 只有应答
		case 102:
		case 103:
		case 107:
		case 108:
			return SuccessResponse.class;
		case 104:
			return WheatStateResponse.class;
		case 105:
			return StudentTalkOrderResponse.class;
		case 106:
			return ForbiddenMicResponse.class;
		// 119 sits here with the mic cases even though its number is out of sequence.
		case 119:
			return SetMicSuccessResponse.class;
		case 110:
			return CouponResponse.class;
		case 111:
			return CourseCatalogResponse.class;
		case 112:
			return CourseCommentResponse.class;
		// These also return only success, so they map to the same SuccessResponse as 101 to 108.
		case 113: // 发评论, 打分点评: 只有应答
		case 118:
			return SuccessResponse.class;
		case 114:
			return One2OneCourseResponse.class;
		case 115:
			return CourseTimeResponse.class;
		case 116:
			return AnswerDetailResponse.class;
		case 117:
			return AnswerCommentsResponse.class;
		case 120:
			return MicOrderResponse.class;
		// The wonderful-answer list reuses the answer list class from 91.
		case 121: // 精彩回答
			return AnswerResponse.class;
		// 109 and any id not listed above land here, so analyzingJSON returns null.
		default:
			return null;
		}
	}
}
