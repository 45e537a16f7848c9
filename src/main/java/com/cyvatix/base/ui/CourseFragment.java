/*
 * Course tab fragment that shows four course-type entry images and a recommended-course list.
 * onStart requests recommended courses while the list is empty. The response arrives through
 * sendRequestSuccess or the failure callbacks, which store the data and post a status code to the
 * handler, and the views change there. Codes 200, 300 and 400 mean data to show, nothing to show,
 * and a network error that turns the loading text into a retry button. The inflated view is cached
 * in v and reused, and onDestroyView detaches it so it can be attached again.
 */
package com.cyvatix.base.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.HomeCourseResponse;
import com.cyvatix.base.response.model.BaseCourseModel;
import com.cyvatix.base.response.model.CourseTypeImageModel;
import com.sydanex.project.ui.customView.MyTopBar;
import com.cyvatix.base.widget.RecommendCourseListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * UI:课程界面，包含四个课程类型入口和推荐课程列表。
 */
public class CourseFragment extends BaseFragment {

    // 课程数据列表
    private List<BaseCourseModel> courses = new ArrayList<BaseCourseModel>();
    // 课程图片的地址
    private List<CourseTypeImageModel> images = new ArrayList<CourseTypeImageModel>();
    private MyTopBar mMyTopbar;
    private ImageView course_open;
    private ImageView course_video;
    private ImageView course_online;
    private ImageView course_line;
    private RecommendCourseListView mRecommendCourseListView;
    private TextView loading;
    private MyHttpRequestApi mMyHttpRequestApi;
    private View v;
    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the fragment; the callbacks only send codes here and leave all view work to
     * handleMessage.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    loading.setVisibility(View.GONE);
                    // The whole accumulated list is handed over; courses only grows, because
                    // results are appended with addAll.
                    mRecommendCourseListView.loadRecommendCourses(getActivity(), courses);
                    mRecommendCourseListView.setVisibility(View.VISIBLE);
                    break;
                case 300:
                    loading.setText("抱歉,没有内容.");
                    break;
                case 400:
                    loading.setText("网络出问题，点击重试");
                    // Makes the loading text clickable; onClick maps R.id.loading back to a new
                    // recommended-course request.
                    loading.setOnClickListener(CourseFragment.this);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once: later calls return the same view with its fields already bound,
        // which is why onDestroyView must detach it from its old parent.
        if (v == null) {
            v = inflater.inflate(R.layout.main_course, null);

            mMyTopbar = (MyTopBar) v.findViewById(R.id.course_topbar);
            mMyTopbar.setCenterTitle("课程");
            course_open = (ImageView) v.findViewById(R.id.course_open);
            course_video = (ImageView) v.findViewById(R.id.course_video);
            course_online = (ImageView) v.findViewById(R.id.course_online);
            course_line = (ImageView) v.findViewById(R.id.course_line);
            mRecommendCourseListView = (RecommendCourseListView) v.findViewById(R.id.course_recommendcourseslistview);
            loading = (TextView) v.findViewById(R.id.loading);
            mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
            mMyHttpRequestApi.setHttpRequestListener(this);
            course_open.setOnClickListener(this);
            course_video.setOnClickListener(this);
            course_online.setOnClickListener(this);
            course_line.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests only while no courses are held, so returning to the tab after a successful load
        // does not fetch again.
        if (courses.size() == 0) {
            ClientApi.getRecommendedCourse();
        }
    }

    @Override
    protected void setAllListener() {
        super.setAllListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void sendRequestSuccess(Object br) {
        if (br instanceof HomeCourseResponse) {
            HomeCourseResponse temp = (HomeCourseResponse) br;
            // Images are appended, and showImages applies every entry in the list each time it
            // runs.
            if (temp.HomeImage != null) {
                images.addAll(temp.HomeImage);
                showImages();
            }
            // A null or empty course list counts as no content and shows the 300 message.
            if (temp.CommonCourses != null && temp.CommonCourses.size() > 0) {
                courses.addAll(temp.CommonCourses);
                handler.sendEmptyMessage(200); // 只有有数据的时候才执行显示逻辑
            } else {
                handler.sendEmptyMessage(300);
            }
        }
    }

    @Override
    public void sendRequestFail_NET(int urlId) {
        handler.sendEmptyMessage(400);
    }

    @Override
    public void sendRequestFail_SERVER(int urlId) {
        // A server failure is shown the same way as an empty result.
        handler.sendEmptyMessage(300);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) v.getParent()).removeView(v);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The course types passed for the four entries are 1, 3, 5 and 4, the same values that
        // showImages matches and that CourseListActivity turns into titles.
        if (v.getId() == R.id.course_open) {
            UIHelper.redirectToCourseListActivity(getActivity(), 1);
            MobclickAgent.onEvent(getActivity(), "kecheng_shoujigongkaike");
        } else if (v.getId() == R.id.course_video) {
            UIHelper.redirectToCourseListActivity(getActivity(), 3);
            MobclickAgent.onEvent(getActivity(), "kecheng_luboke");
        } else if (v.getId() == R.id.course_online) {
            UIHelper.redirectToCourseListActivity(getActivity(), 5);
            MobclickAgent.onEvent(getActivity(), "kecheng_xianshangke");
        } else if (v.getId() == R.id.course_line) {
            UIHelper.redirectToCourseListActivity(getActivity(), 4);
            MobclickAgent.onEvent(getActivity(), "kecheng_xianxiagke");
        } else if (v.getId() == R.id.loading) {
            ClientApi.getRecommendedCourse();
        }
    }

    private void showImages() {
        if (images != null) {
            for (CourseTypeImageModel image : images) {
                // Types other than 1, 3, 4 and 5 fall through the switch and change no image.
                switch (image.CourseType) {
                    case 1:// 手机公开课
                        BitmapApi.getBitmapApi().display(course_open, image.ImageUrl);
                        break;
                    case 3:// 录播课
                        BitmapApi.getBitmapApi().display(course_video, image.ImageUrl);
                        break;
                    case 4:// 线下课
                        BitmapApi.getBitmapApi().display(course_line, image.ImageUrl);
                        break;
                    case 5:// 线上课
                        BitmapApi.getBitmapApi().display(course_online, image.ImageUrl);
                        break;

                }
            }
        }
    }

}
