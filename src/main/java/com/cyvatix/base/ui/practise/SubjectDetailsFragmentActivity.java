/*
 * Shows a pager of subject detail fragments, with previous and next buttons, a page counter in the
 * top bar, and a center button that opens either the user's answer or a practice start. It begins
 * with one fragment for the subject id from the launching intent. An "addFragment" broadcast then
 * rebuilds the pages from a list of ids and sets the current and total page. "add_page_data"
 * broadcasts fill a map of subjects that page changes read, and a "study_subject" broadcast marks
 * the current subject answered. The top bar's right button opens the subject list for a result
 * whose page number moves the pager.
 */
package com.cyvatix.base.ui.practise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.MyFragmentPagerAdapter;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.model.SubjectModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.sydanex.project.ui.customView.MyTopBar;
import com.cyvatix.base.widget.ViewPagerScroller;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectDetailsFragmentActivity extends BaseFragmentActivity {

    private ViewPager mViewPager;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private int subjectId;// 按标签获取当前题目的ID
    private int TotalPage = 0;// 按标签获取的题目总页数
    private int CurrentPage = 1;// 按标签查询当前题目页索引
    private TextView leftButton;
    private TextView centerButton;
    private TextView rightButton;
    /**
     * Model for the page now shown; the center button acts on it, and the study_subject receiver
     * changes it in place.
     */
    private SubjectModel subject = new SubjectModel();
    private String tag;
    private int forecastId;
    /**
     * Keyed by each model's QuesIndex; lookups use CurrentPage + 1, so key 1 belongs to pager
     * position 0.
     */
    private HashMap<Integer, SubjectModel> subjects = new HashMap<Integer, SubjectModel>();

    @Override
    protected void OnInitConfig() {
        super.OnInitConfig();
        // These two receivers and the study_subject one are all unregistered in onDestroy.
        registerBoradcastReceiverAddFragment();
        registerBoradcastReceiverAddPageData();
    }

    @Override
    protected void OnBindingView() {
        super.OnBindingView();
        setContentView(R.layout.activity_subject_details);
        baseTopBar = (MyTopBar) findViewById(R.id.subject_details_topbar);
        mViewPager = (ViewPager) findViewById(R.id.subject_details_viewpager);
        leftButton = (TextView) findViewById(R.id.leftButton);
        centerButton = (TextView) findViewById(R.id.centerButton);
        rightButton = (TextView) findViewById(R.id.rightButton);
    }

    @Override
    protected void OnBindingViewProperty() {
        super.OnBindingViewProperty();
    }

    @Override
    protected void OnFillStaticData() {
        super.OnFillStaticData();
        CurrentPage = getIntent().getIntExtra("currentPage", 1);
        subjectId = getIntent().getIntExtra("subjectId", 0);
        // A missing tag becomes an empty string, so the fragments and the list screen are never
        // given a null tag.
        tag = getIntent().getStringExtra("tag") == null ? "" : getIntent().getStringExtra("tag");
        forecastId = getIntent().getIntExtra("forecastId", 0);
        mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        // The fragment is added before setAdapter, so the pager has one page until the addFragment
        // broadcast replaces the list.
        fragmentList.add(new SubjectDetailsFragment(subjectId, tag, forecastId));
        mViewPager.setAdapter(mMyFragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        baseTopBar.setLeftText("返回");
        baseTopBar.setRightText("列表");
        // 设置viewPage 切换速度
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        // Each page change animates over 500 ms in place of the pager's default duration.
        scroller.setScrollDuration(500);
        scroller.initViewPagerScroll(mViewPager);
        registerBoradcastReceiverstudy_subject();
    }

    @Override
    protected void OnFillData() {
        super.OnFillData();
    }

    @Override
    public void setAllListener() {
        super.setAllListener();
    }

    @Override
    public void sendRequestSuccess(Object object) {
        super.sendRequestSuccess(object);
    }

    @Override
    public void sendRequestFail_NET(int urlId) {
        super.sendRequestFail_NET(urlId);
    }

    @Override
    public void sendRequestFail_SERVER(int urlId) {
        super.sendRequestFail_SERVER(urlId);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // CurrentPage is the 0-based pager position and the title adds one, so position 0 of
            // 10 pages shows "1/10".
            CurrentPage = arg0;
            baseTopBar.setCenterTitle((CurrentPage + 1) + "/" + TotalPage);
            // The map key is 1-based, so page index 2 reads entry 3. The result is null until that
            // page's data broadcast arrives, and changeCenterButtom then clears the button's
            // listener.
            subject = subjects.get(CurrentPage + 1);
            changeBottomButton();
            changeCenterButtom(subject);
        }

    }

    /**
     * 改变底部按钮数据
     */
    private void changeBottomButton() {
        // The left button shows only when there is a previous page. Its click moves the pager, and
        // onPageSelected then sets CurrentPage to the same value again.
        if (CurrentPage > 0) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CurrentPage--;
                    mViewPager.setCurrentItem(CurrentPage);
                }
            });
        } else {
            leftButton.setVisibility(View.INVISIBLE);
            leftButton.setOnClickListener(null);
        }
        // The right button needs a later page and more than one page: with TotalPage 5, position 4
        // hides it. TotalPage stays 0 until the addFragment broadcast, so the button is hidden
        // before then.
        if (CurrentPage < TotalPage - 1 && TotalPage > 1) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CurrentPage++;
                    mViewPager.setCurrentItem(CurrentPage);
                }
            });
        } else {
            rightButton.setVisibility(View.INVISIBLE);
            rightButton.setOnClickListener(null);
        }
    }

    /** 添加fragment广播 */
    private final String ACTION_NAME_ADD_FRAGMENT = "addFragment";
    /**
     * Set after the first addFragment broadcast is handled, so any later one is ignored.
     */
    private boolean hasAddFragment = false;

    /** 广播初始化 */
    private BroadcastReceiver mBroadcastReceiverAddFragment = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!hasAddFragment && intent.getAction().equals(ACTION_NAME_ADD_FRAGMENT)) {
                ArrayList<Integer> subjectIds = intent.getIntegerArrayListExtra("subjectIds");
                if (subjectIds == null) {
                    return;
                }
                // The initial single fragment is dropped, and the pages are rebuilt in the order
                // of subjectIds before the adapter is notified.
                fragmentList.clear();
                fragmentList.removeAll(fragmentList);
                for (int i = 0; i < subjectIds.size(); i++) {
                    fragmentList.add(new SubjectDetailsFragment(subjectIds.get(i), tag, forecastId));
                }
                mMyFragmentPagerAdapter.notifyDataSetChanged();
                hasAddFragment = true;
                // The broadcast's page number is 1-based and becomes a 0-based index, with 0 or
                // less mapping to 0: 3 gives 2.
                CurrentPage = (intent.getIntExtra("currentPage", 0) > 0 ? intent.getIntExtra("currentPage", 0) - 1 : 0);
                TotalPage = intent.getIntExtra("totalPage", 0);
                baseTopBar.setCenterTitle((CurrentPage + 1) + "/" + TotalPage);
                // The center button is first set from the broadcast's own extras rather than from
                // the map, which may not yet hold this page.
                subject = new SubjectModel();
                subject.PartId = intent.getIntExtra("PartId", 0);
                subject.Describe = intent.getStringExtra("Describe");
                subject.Id = intent.getIntExtra("Id", 0);
                subject.HasAnswer = intent.getIntExtra("HasAnswer", 0);
                subject.MyAnswerId = intent.getIntExtra("answerId", 0);
                subject.SpeakerId = intent.getIntExtra("answerUserId", 0);
                changeBottomButton();
                changeCenterButtom(subject);
                // Called after the buttons are set. If the index differs from the shown page,
                // onPageSelected runs and replaces subject with the map entry, which may still be
                // null.
                mViewPager.setCurrentItem(CurrentPage);
            }
        }
    };

    /** 添加分页广播 */
    private final String ACTION_NAME_ADDPAGE_DATA = "add_page_data";

    /** 广播初始化 */
    private BroadcastReceiver mBroadcastReceiverAddPageData = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NAME_ADDPAGE_DATA)) {
                SubjectModel subject = (SubjectModel) intent.getSerializableExtra("subject");
                if (subject == null) {
                    return;
                }
                // The first model for a QuesIndex is kept, and later broadcasts with the same
                // index do not replace it.
                if (!subjects.containsKey(subject.QuesIndex)) {
                    subjects.put(subject.QuesIndex, subject);
                }
                // The center button is refreshed whenever the map has an entry for the current
                // page, even if the arriving model is for another page.
                if (subjects.get(CurrentPage + 1) != null) {
                    SubjectDetailsFragmentActivity.this.subject = subjects.get(CurrentPage + 1);
                    changeCenterButtom(subjects.get(CurrentPage + 1));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiverAddFragment);
        unregisterReceiver(mBroadcastReceiverAddPageData);
        unregisterReceiver(mBroadcastReceiverstudy_subject);
    }

    /**
     * 注册Receiver广播 添加fragment
     */
    public void registerBoradcastReceiverAddFragment() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME_ADD_FRAGMENT);
        // 注册广播
        registerAppReceiver(mBroadcastReceiverAddFragment, myIntentFilter);
    }

    /**
     * 注册Receiver广播 添加页面数据
     */
    public void registerBoradcastReceiverAddPageData() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME_ADDPAGE_DATA);
        // 注册广播
        registerAppReceiver(mBroadcastReceiverAddPageData, myIntentFilter);
    }

    /**
     * 改变 底部题目操作按钮 答案显示或者开始做题
     * 
     * @param subject
     */
    private void changeCenterButtom(final SubjectModel subject) {
        // With no model, the click listener is cleared but the button keeps its previous text.
        if (subject == null) {
            centerButton.setOnClickListener(null);
            return;
        }
        // HasAnswer 1 means answered; any other value is treated as not yet answered.
        if (subject.HasAnswer == 1) {
            centerButton.setText("我的答案");
        } else {
            centerButton.setText("答题练习");
        }
        // The listener captures this model, so a later change to HasAnswer on the same object
        // changes which screen a click opens.
        centerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (subject.HasAnswer == 1) {
                    Intent intent = new Intent(
                            SubjectDetailsFragmentActivity.this,
                            UserAnswerDetailActivity.class);
                    intent.putExtra("answerId", subject.MyAnswerId);
                    intent.putExtra("subjectId", subject.Id);
                    intent.putExtra("subjectTitle", subject.Describe);
                    intent.putExtra("userId", subject.SpeakerId);
                    intent.putExtra("toefl", subject);
                    startActivity(intent);
                } else {
                    UIHelper.redirectToPrepare(SubjectDetailsFragmentActivity.this, subject);
                }
            }
        });
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent(this, SubjectListFragmentActivity.class);
        intent.putExtra("tag", tag);
        // The key "forcastId" is the one SubjectListFragment reads from this intent.
        intent.putExtra("forcastId", forecastId);
        // Request code 800 is the one onActivityResult matches to move the pager.
        startActivityForResult(intent, 800);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 800) {
            if (resultCode == RESULT_OK) {
                // The list returns a 1-based page, converted the same way as in the addFragment
                // receiver: 1 gives index 0.
                CurrentPage = (data.getIntExtra("currentPage", 0) > 0 ? data.getIntExtra("currentPage", 0) - 1 : 0);
                mViewPager.setCurrentItem(CurrentPage);
            }
        }
    }

    /** 做题成功广播 */
    private final String ACTION_NAME_STUDY_SUBJECT = "study_subject";

    /** 广播初始化 */
    private BroadcastReceiver mBroadcastReceiverstudy_subject = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NAME_STUDY_SUBJECT)) {
                // This marks whatever model is current. Storing it under the current page
                // overwrites the map entry, unlike add_page_data, which keeps the first.
                subject.HasAnswer = 1;
                subject.MyAnswerId = intent.getIntExtra("answerId", 0);
                subjects.put(CurrentPage + 1, subject);
                changeCenterButtom(subject);
            }
        }
    };

    /**
     * 注册Receiver广播 学习题目成功
     */
    public void registerBoradcastReceiverstudy_subject() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME_STUDY_SUBJECT);
        // 注册广播
        registerAppReceiver(mBroadcastReceiverstudy_subject, myIntentFilter);
    }
}
