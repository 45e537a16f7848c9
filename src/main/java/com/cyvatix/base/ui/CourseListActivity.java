/*
 * Paged course list for one course type, taken from the launching intent. On first start, onStart
 * builds the adapter and requests page 1. Pull-down clears the list and reloads page 1, pull-up
 * requests the next page, and retry starts over at page 1. Responses append to courses and post a
 * code to the handler, which refreshes the adapter and sets the XListView footer state. pullStyle
 * records which action sent the request, so a failed pull-up can step pageId back.
 */
package com.cyvatix.base.ui;

import com.cyvatix.base.ui.BaseFragmentActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.CourseAdapter;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.BaseCourseResponse;
import com.cyvatix.base.response.model.BaseCourseModel;
import com.sydanex.project.ui.customView.MyTopBar;
import com.cyvatix.base.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * UI：课程列表界面：手机公开课、录播课、线上课、线下课
 */
public class CourseListActivity extends BaseFragmentActivity implements XListView.OnXListViewListener {
    private XListView mXListView;
    // 课程列表数据
    private List<BaseCourseModel> courses = new ArrayList<BaseCourseModel>();
    private CourseAdapter mCourseAdapter;
    private MyTopBar mMyTopBar;
    /**
     * 1-based page number sent with each request; it is raised before a pull-up and lowered again
     * if that pull-up fails.
     */
    private int pageId = 1;
    // 课程类型
    private int courseType = 1;
    /**
     * Markers for pullStyle; only PullUp is tested, to decide whether a failed request rolls
     * pageId back.
     */
    private int PullUp = 0;
    private int PullDown = 1;
    private int Normal = 3;
    private int pullStyle = Normal;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    mCourseAdapter.notifyDataSetChanged();

                    // 课程总数不是8的整数倍时说明已没有更多数据
                    if (courses.size() % 8 != 0) {
                        // For example, two full pages give 16 rows and loadSuccess; a third page
                        // of 5 gives 21, and 21 % 8 = 5, so the list reports less data. An exact
                        // multiple keeps loadSuccess, and the next empty pull-up ends in the 300
                        // branch.
                        mXListView.loadLessData();
                    } else {
                        mXListView.loadSuccess();
                    }
                    break;
                case 300:
                    // This undoes the increment from OnPullUp so the next pull-up asks for the
                    // same page again; for example, with page 2 loaded, a pull-up asks for 3,
                    // fails, and pageId returns to 2.
                    if (pullStyle == PullUp) {
                        pageId--;
                    }
                    mXListView.loadNoData();
                    break;
                case 400:
                    if (pullStyle == PullUp) {
                        pageId--;
                    }
                    mXListView.loadNetError();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_listview);

        mMyTopBar = (MyTopBar) findViewById(R.id.course_list_topbar);
        mXListView = (XListView) findViewById(R.id.lv_course_listview);
        mMyTopBar.setLeftText("返回");
        mXListView.setOnXListViewListener(this);
        mMyTopBar.setOnMyTopBarListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setup runs only while the list is empty; a missing courseType extra gives 0, which
        // matches no title case but is still sent as the type.
        if (courses.size() == 0) {
            courseType = getIntent().getIntExtra("courseType", 0);
            switch (courseType) {
                case 1:
                    mMyTopBar.setCenterTitle("手机直播课");
                    break;
                case 3:
                    mMyTopBar.setCenterTitle("录播课");
                    break;
                case 5:
                    mMyTopBar.setCenterTitle("线上课");
                    break;
                case 4:
                    mMyTopBar.setCenterTitle("线下课");
                    break;
                default:
                    break;
            }
            mCourseAdapter = new CourseAdapter(this, courses);
            mXListView.setXAdapter(mCourseAdapter);
            ClientApi.getCourses(courseType, pageId);
        }

    }

    @Override
    public void OnRetryGetData() {
        super.OnRetryGetData();

    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        UIHelper.finish(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void OnPullDown() {
        pullStyle = PullDown;
        pageId = 1;
        // removeAll with the list itself empties it, and the adapter is told before the page 1
        // request goes out, so the old rows disappear at once.
        if (courses.size() > 0) {
            courses.removeAll(courses);
            mCourseAdapter.notifyDataSetChanged();
        }
        ClientApi.getCourses(courseType, pageId);
    }

    @Override
    public void OnPullUp() {
        pageId++;
        pullStyle = PullUp;
        ClientApi.getCourses(courseType, pageId);
    }

    @Override
    public void OnReTry() {
        // Normal style means a failure here leaves pageId at 1. Page 1 replaces the rows, so a
        // retry after a failed pull-up does not append them again.
        pullStyle = Normal;
        pageId = 1;
        courses.clear();
        mCourseAdapter.notifyDataSetChanged();
        ClientApi.getCourses(courseType, pageId);
    }

    @Override
    public void sendRequestSuccess(Object br) {
        if (br instanceof BaseCourseResponse) {
            BaseCourseResponse temp = (BaseCourseResponse) br;
            if (temp.CommonCourses != null && temp.CommonCourses.size() > 0) {
                courses.addAll(temp.CommonCourses);
                handler.sendEmptyMessage(200);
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
        handler.sendEmptyMessage(300);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIHelper.finish(this);
    }

}
