/*
 * Shows one practice question's details: OnFillData requests the question by id, tag and forecast
 * id, and sendRequestSuccess stores the reply and posts message 200 to subjectHandler. The handler
 * fills the title, speaker avatar, name and audio player, broadcasts the question to other
 * screens, requests the first page of answers and builds the related-question list. The answers
 * reply also comes back through sendRequestSuccess and fills at most three featured answers plus a
 * MORE link. subjectModel, relateSubjects and wonderfulAnswers carry state between these steps,
 * and the view is inflated once and kept across view recreation.
 */
package com.cyvatix.base.ui.practise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.AnswerResponse;
import com.cyvatix.base.response.SubjectDetailsResponse;
import com.cyvatix.base.response.model.AnswerModel;
import com.cyvatix.base.response.model.BaseSubjectModel;
import com.cyvatix.base.response.model.SubjectModel;
import com.cyvatix.base.ui.BaseFragment;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.ui.customView.MyLoading;
import com.cyvatix.base.widget.MyRoundHead;
import com.cyvatix.base.widget.MySubject;
import com.cyvatix.base.widget.PlayerVoiceView;
import com.cyvatix.base.widget.SubjectAnswer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubjectDetailsFragment extends BaseFragment {
	private View view;
	private TextView subjectTitle;
	private MyRoundHead teacherHeader;
	private PlayerVoiceView mPlayerVoiceView;
	private TextView teacher_name;
	private LinearLayout wonderful_answer_area;
	private LinearLayout relate_answer_area;
	private LinearLayout showContent;
	private TextView wonderful_answer_loading;
	private TextView relate_answer_area_loading;
	private MyLoading loading;
	private TextView look_original_answer;
	private MyHttpRequestApi mMyHttpRequestApi;
	private SubjectModel subjectModel;
	private List<BaseSubjectModel> relateSubjects = new ArrayList<BaseSubjectModel>();
	public List<AnswerModel> wonderfulAnswers = new ArrayList<AnswerModel>();
	/**
	 * Only message 200 is handled, and sendRequestSuccess sends it only once subjectModel holds a
	 * question with a positive Id, so the view work runs on the thread whose looper this handler
	 * was created with.
	 */
	private Handler subjectHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// The screen was left before the reply came: nothing to fill or tell.
				if (getActivity() == null) {
					break;
				}
				loading.closeLoading();
				showContent.setVisibility(View.VISIBLE);
				subjectTitle.setText(subjectModel.QuesContent);
				
				
				BitmapApi.getBitmapApi().display(teacherHeader, subjectModel.SpeakerAvatar);

				teacher_name.setText(subjectModel.SpeakerName);
				
				// The first argument is a local cache path built from the question Id; for
				// example, Id 42 gives the teacher audio folder plus "/42.mp3". The remote path
				// and duration come from the model.
				mPlayerVoiceView.fillData(FileUtil.LOCAL_TEACHER_AUDIO
						+ File.separator + subjectModel.Id + ".mp3",
						subjectModel.SpeakerAudioPath,
						subjectModel.SpeakerAudioTime, true, false);
				mPlayerVoiceView
						.setVoicePlayerBg(R.drawable.voice_player_bg);
				
				// The order shapes what the other screens receive. The page-data broadcast goes
				// first, then the page-1 answers request, whose reply reaches loadWonderfulAnswers
				// later through sendRequestSuccess. The related list is built next, and the
				// broadcast carrying paging and answer ids goes last.
				if(subjectModel != null){
					
					// 设置预练习模块的数据
					NotifyAddPageData(subjectModel);
					// 进入获取答案列表的请求
					ClientApi.getAnswers(mMyHttpRequestApi,
							subjectModel.Id, 1);

					// 加载相关习题
					loadRelateSubjects();
					// 通知加载指定的习题
					NotifyAddFragment(subjectModel.ToeflIdList, subjectModel.QuesIndex);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Read from the arguments in onCreate, then passed to the question request in OnFillData.
	 */
	private int subjectId;
	private String tag;
	private int forecastId;

	/**
	 * Used when the system recreates the fragment. onCreate takes subjectId, tag and forecastId
	 * from the arguments that the other constructor sets; without them they stay 0, null and 0.
	 */
	public SubjectDetailsFragment() {

	}

	/**
	 * The values are kept in the arguments Bundle so that onCreate can read them back after the
	 * system recreates the fragment; a null tag is stored as an empty string.
	 */
	public SubjectDetailsFragment(int subjectId, String tag, int forecastId) {
		Bundle args = new Bundle();
		args.putInt("subjectId", subjectId);
		args.putString("tag", tag == null ? "" : tag);
		args.putInt("forecastId", forecastId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			subjectId = getArguments().getInt("subjectId");
			tag = getArguments().getString("tag");
			forecastId = getArguments().getInt("forecastId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once, with no parent, and is returned again if the fragment's
		// view is created anew; onDestroyView detaches it so that it can be attached again.
		if (view == null) {
			view = inflater.inflate(R.layout.frag_subject_details, null);
			subjectTitle = (TextView) view.findViewById(R.id.subject_details);
			teacherHeader = (MyRoundHead) view.findViewById(R.id.teacher_header);
			teacher_name = (TextView) view.findViewById(R.id.teacher_name);
			mPlayerVoiceView = (PlayerVoiceView) view
					.findViewById(R.id.teacher_answer_play);
			wonderful_answer_area = (LinearLayout) view
					.findViewById(R.id.wonderful_answer_area);
			relate_answer_area = (LinearLayout) view
					.findViewById(R.id.relate_answer_area);
			showContent = (LinearLayout) view.findViewById(R.id.showContent);
			wonderful_answer_loading = (TextView) view
					.findViewById(R.id.wonderful_answer_loading);
			relate_answer_area_loading = (TextView) view
					.findViewById(R.id.relate_answer_area_loading);
			loading = (MyLoading) view.findViewById(R.id.loading);

			look_original_answer = (TextView) view.findViewById(R.id.look_original_answer);
			look_original_answer.setOnClickListener(this);
			mPlayerVoiceView
					.setOnPlayerVoiceViewListener(new PlayerVoiceView.OnPlayerVoiceViewListener() {

						@Override
						public void OnPlayOver() {

						}
					});
			
			// A fresh request object whose replies come back to this fragment's sendRequestSuccess
			// and failure callbacks.
			mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
			mMyHttpRequestApi.setHttpRequestListener(this);
		}
		return view;
	}
	
	@Override
	protected void OnFillData() {
		super.OnFillData();
		// 显示加载
		if(subjectModel == null){
			// This runs only while no question is loaded, so a repeated fill after the reply keeps
			// the shown data and sends no second request.
			loading.showLoading();
			// 进入获取习题请求
			ClientApi.getQuesDetailByTag(mMyHttpRequestApi, this.subjectId,
					this.forecastId, this.tag);
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.look_original_answer) {
			// Clicks are ignored until the question reply has been stored.
			if(subjectModel != null){
				UIHelper.redirectToPractise(getActivity(), subjectModel);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Removing the cached view from its parent lets onCreateView return the same instance next
		// time without a parent conflict.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}
	
	
	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof SubjectDetailsResponse) {
			SubjectDetailsResponse temp = (SubjectDetailsResponse) object;
			// subjectModel is stored even when the reply has no question or its Id is 0 or less,
			// but then no message is posted and the loading indicator stays up.
			subjectModel = temp.QuesDetail;
			if (temp.QuesDetail != null && temp.QuesDetail.Id > 0) {
				if (temp.RelatedToefl != null) {
					relateSubjects.addAll(temp.RelatedToefl);
				}
				if(subjectModel != null){
					subjectHandler.sendEmptyMessage(200);
				}
			}
		}else if(object instanceof AnswerResponse){
			AnswerResponse temp = (AnswerResponse) object;
			// This is skipped when the fragment is detached, because building answer views needs
			// the activity.
			if (temp.Answers != null && getActivity() != null) {
				// 最多显示3个精彩答案
				wonderfulAnswers.addAll(temp.Answers.subList(0, Math.min(3, temp.Answers.size())));
				loadWonderfulAnswers();
			}
		}
	}
	
	/**
	 * Both failure callbacks only pass on to BaseFragment, and the screen keeps its current state.
	 */
	@Override
	public void sendRequestFail_NET(int urlId) {
		super.sendRequestFail_NET(urlId);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		super.sendRequestFail_SERVER(urlId);
	}
	
	@Override
	protected void setAllListener() {
		super.setAllListener();
		// This registers the same click handler as onCreateView, so the button reaches onClick
		// whichever of the two runs.
		look_original_answer.setOnClickListener(this);
	}

	// 通知右边Fragment加载指定的习题
	private final String ACTION_NAME_ADD_FRAGMENT = "addFragment";

	/**
	 * The extras are all read from subjectModel, including currentPage from QuesIndex, so this
	 * must run only after the question is loaded and while an activity is attached.
	 */
	public void NotifyAddFragment(ArrayList<Integer> subjectIds, int currentPage) {
		Intent mIntent = new Intent(ACTION_NAME_ADD_FRAGMENT);
		mIntent.putIntegerArrayListExtra("subjectIds", subjectIds);
		mIntent.putExtra("currentPage", subjectModel.QuesIndex);
		mIntent.putExtra("totalPage", subjectModel.QuesCount);
		mIntent.putExtra("nextSubjectId", subjectModel.AfterQuesId);
		mIntent.putExtra("HasAnswer", subjectModel.HasAnswer);
		mIntent.putExtra("Id", subjectModel.Id);
		mIntent.putExtra("PartId", subjectModel.PartId);
		mIntent.putExtra("Describe", subjectModel.QuesContent);
		mIntent.putExtra("answerId", subjectModel.MyAnswerId);
		mIntent.putExtra("answerUserId", subjectModel.SpeakerId);
		
		getActivity().sendBroadcast(mIntent);
	}

	// 通知预练习模块，添加页面数据
	private final String ACTION_NAME_ADDPAGE_DATA = "add_page_data";

	/**
	 * getActivity() is dereferenced here, so this needs an attached activity.
	 */
	public void NotifyAddPageData(SubjectModel subject) {
		Intent mIntent = new Intent(ACTION_NAME_ADDPAGE_DATA);
		mIntent.putExtra("subject", subject);
		getActivity().sendBroadcast(mIntent);
	}

	private void loadRelateSubjects() {
		if (relateSubjects.size() > 0) {
			relate_answer_area_loading.setVisibility(View.GONE);
			relate_answer_area.setVisibility(View.VISIBLE);
			// i is each item's position counted from 0 and is passed to loadData.
			int i = 0;
			for (BaseSubjectModel subject : relateSubjects) {
				MySubject temp = new MySubject(getActivity());
				temp.loadData(subject, i);
				temp.setOnMySubjectItemClickListener(new MySubject.OnMySubjectItemClickListener() {
					
					@Override
					public void OnSubjectClick(BaseSubjectModel toeflModel) {
						// 进入详情页
						Intent intent = new Intent(CPResourceUtil
								.getApplication(), SubjectDetailsFragmentActivity.class);
						// A click opens a new details activity for that question, passing its id,
						// its tag and its TagIndex as currentPage.
						Bundle bundle = new Bundle();
						bundle.putInt("subjectId", toeflModel.Id);
						bundle.putString("tag", toeflModel.Tag);
						bundle.putInt("currentPage", toeflModel.TagIndex);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				i++;
				relate_answer_area.addView(temp);
			}
		} else {
			// With no related questions, the list is hidden and the loading text view shows a
			// placeholder message instead.
			relate_answer_area_loading.setVisibility(View.VISIBLE);
			relate_answer_area.setVisibility(View.GONE);
			relate_answer_area_loading.setText("暂无相关题目");
		}
	}

	private void loadWonderfulAnswers() {
		if (wonderfulAnswers.size() > 0) {
			wonderful_answer_loading.setVisibility(View.GONE);
			wonderful_answer_area.setVisibility(View.VISIBLE);

			for (AnswerModel answer : wonderfulAnswers) {
				SubjectAnswer temp = new SubjectAnswer(getActivity());
				temp.loadData(answer, false, false);
				wonderful_answer_area.addView(temp);
			}
			
			// After the answers, a full-width MORE link opens WonderfulAnswerActivity with the
			// question id. Its padding is 15 px on each side, with the two dimension resources,
			// truncated to whole pixels, at top and bottom.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			TextView more = new TextView(getActivity());
			more.setText("MORE");
			more.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
			more.setLayoutParams(param);
			more.setGravity(Gravity.CENTER);
			more.setPadding(15, (int) getActivity().getResources().getDimension(R.dimen.dimens_1), 15, (int) getActivity().getResources().getDimension(R.dimen.dimens_4));
			
			wonderful_answer_area.addView(more);
			
			more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WonderfulAnswerActivity.class);
					intent.putExtra("subjectId", subjectModel.Id);
					startActivity(intent);
				}
			});
			
		} else {
			// With no answers, the area is hidden and the loading text view shows a placeholder
			// message instead.
			wonderful_answer_loading.setVisibility(View.VISIBLE);
			wonderful_answer_area.setVisibility(View.GONE);
			wonderful_answer_loading.setText("暂无精彩答案");
		}
	}
}
