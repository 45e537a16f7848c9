/*
 * Shows a recorded course. onResume requests the course details by the "Id" extra through the
 * shared request instance until a response has been stored. Success fills the title and
 * description and sets the video source when RecordPath is present; the MediaController attached
 * at binding time provides the playback controls. Leaving a screen that was opened from a link
 * starts MainActivity before this one finishes.
 */
package com.cyvatix.base.ui.course;

import android.content.Intent;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.OnlineCourseResponse;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.sydanex.project.ui.MainActivity;
import com.sydanex.project.ui.customView.MyTopBar;

/**
 * 录播课: 按 "Id" 取课程详情, 显示标题、简介和录像(RecordPath, 点开播放控制条播放).
 * 从网页链接打开("skipto")时, 返回进入首页.
 */
public class VideoDetailsActivity extends BaseFragmentActivity {

	private VideoView mVideoView;
	private TextView title;
	private TextView desc;
	/**
	 * Null until the first success; onResume uses it as the load guard.
	 */
	private OnlineCourseResponse courseInfo = null;

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.video_details);
		baseTopBar = (MyTopBar) findViewById(R.id.video_details_topbar);
		mVideoView = (VideoView) findViewById(R.id.video_details_video);
		title = (TextView) findViewById(R.id.video_details_title);
		desc = (TextView) findViewById(R.id.video_details_desc);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("录播课");
		mVideoView.setMediaController(new MediaController(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (courseInfo == null) {
			// A missing "Id" is read as 0; unlike the fragments, this uses the shared
			// getMyHttpRequestApi instance.
			ClientApi.getCourseDetail(MyHttpRequestApi.getMyHttpRequestApi(), getIntent().getIntExtra("Id", 0));
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof OnlineCourseResponse) {
			courseInfo = (OnlineCourseResponse) object;
			title.setText(courseInfo.CourseDetail.Title);
			desc.setText(courseInfo.CourseDetail.Desc);
			// Without a RecordPath the title and description still show, and the video view gets
			// no source.
			if (courseInfo.CourseDetail.RecordPath != null) {
				// setVideoURI only sets the source; nothing here calls start, so playback begins
				// through the media controller.
				mVideoView.setVideoURI(Uri.parse(courseInfo.CourseDetail.RecordPath));
			}
		}
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}

	@Override
	public void onBackPressed() {
		if (getIntent().getBooleanExtra("skipto", false)) {
			// MainActivity is started before super.onBackPressed finishes this screen, so leaving
			// does not end on an empty task.
			startActivity(new Intent(this, MainActivity.class));
		}
		super.onBackPressed();
	}
}
