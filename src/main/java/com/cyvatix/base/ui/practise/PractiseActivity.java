/*
 * Builds a practice home screen with two icon entries that open the forecast and past-question
 * screens, and a two-page answer pager driven by a tab bar, with badge counts from the server. The
 * methods override BaseFragmentActivity hooks, and the later hooks use the views found in
 * OnBindingView, so that hook has to run first. OnFillStaticData sends the request and builds the
 * pager. A TipsResponse arriving in sendRequestSuccess replaces mTipModel and posts message 200,
 * so the handler redraws both badges. The selected page index is kept in pratcisePage and handed
 * on when more answers are opened.
 */
package com.cyvatix.base.ui.practise;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.adapter.MyFragmentPagerAdapter;
import com.sydanex.project.UserInfo;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.TipsResponse;
import com.cyvatix.base.response.model.TipModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.utils.CPResourceUtil;
import com.sydanex.project.ui.customView.MyIcon;
import com.sydanex.project.ui.customView.MyTopBar;
import com.cyvatix.base.widget.MyViewPagerCurrentBar;

import java.util.ArrayList;

public class PractiseActivity extends BaseFragmentActivity {

    private ViewPager mMyViewPager;//练习页的ViewPager
    private MyViewPagerCurrentBar mMyViewPagerCurrentBar;//练习页的切换及指示条

    private MyIcon MyIconForcast;//预测
    private MyIcon MyIconSubject;//真题
    private TextView answerLoadMore;//更多回答

    /**
     * Starts as an empty model so the click handlers can read its counts before any tips response
     * arrives; sendRequestSuccess replaces it as a whole.
     */
    private TipModel mTipModel = new TipModel();//标签数据集合

    //切换viewpager
    private ArrayList<Fragment> fragmentAnswersList;
    /**
     * Index of the page last reported by the page-change listener; it stays 0 until a page is
     * selected, and it is what the more-answers screen receives.
     */
    private int pratcisePage=0;

    //页面初始化
    @Override
    protected void OnBindingView() {
        super.OnBindingView();
        setContentView(R.layout.practise_home);
        MyIconForcast = (MyIcon) findViewById(R.id.forcast);//预测
        MyIconSubject = (MyIcon) findViewById(R.id.subject);//真题
        answerLoadMore = (TextView) findViewById(R.id.answer_loadmore);//更多回答
        mMyViewPagerCurrentBar = (MyViewPagerCurrentBar) findViewById(R.id.practise_home_viewpager_bar);
        mMyViewPager = (ViewPager) findViewById(R.id.practise_home_viewpager);
        // baseTopBar is a field of the base class, assigned here from this layout so the base
        // class and the next hook can use it.
        baseTopBar = (MyTopBar) findViewById(R.id.practise_home_topbar);
    }

    //页面属性初始化
    @Override
    protected void OnBindingViewProperty() {
        super.OnBindingViewProperty();
        baseTopBar.setLeftText("返回");
        baseTopBar.setCenterTitle("练习");

        MyIconForcast.setIconImage(CPResourceUtil.getDrawableId(this, "forcast"));
        MyIconSubject.setIconImage(CPResourceUtil.getDrawableId(this, "subject_learn"));
        MyIconForcast.setIconText("预测");
        MyIconSubject.setIconText("真题");

        //练习页的切换及指示条
        mMyViewPagerCurrentBar.setStyle(
                1,
                getResources().getColor(CPResourceUtil.getColorId(this, "theme_color")),
                getResources().getColor(CPResourceUtil.getColorId(this, "grey"))
        );
        // Tab ids 0 and 1 match the pager positions of the two fragments added in showAnswers,
        // because the bar listener passes the id straight to setCurrentItem.
        mMyViewPagerCurrentBar.addItem("最新", 0);
        mMyViewPagerCurrentBar.addItem("推荐", 1);

        //设置mViewPager的高度 ViewPager需要一个高度
        mMyViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDimension(R.dimen.dimens_100) + getResources().getDimension(R.dimen.dimens_35))));
    }

    //绑定事件
    @Override
    public void setAllListener() {
        super.setAllListener();
        MyIconForcast.setOnClickListener(this);
        MyIconSubject.setOnClickListener(this);
        answerLoadMore.setOnClickListener(this);
        // Tab taps move the pager here; the other direction, a swipe updating the bar, is handled
        // in MyOnAnswerPageChangeListener.onPageSelected.
        mMyViewPagerCurrentBar.setOnViewPagerCurrentBarListener(new MyViewPagerCurrentBar.OnViewPagerCurrentBarListener() {
            @Override
            public void chose(int pageId) {
                mMyViewPager.setCurrentItem(pageId);
            }
        });

    }

    //加载静态数据
    @Override
    protected void OnFillStaticData() {
        super.OnFillStaticData();
        // Starts the home data request; the badges are filled only when a TipsResponse later
        // reaches sendRequestSuccess.
        ClientApi.getexercisehome();
        showAnswers();
        mMyViewPager.setCurrentItem(2);
    }

    //加载动态数据
    @Override
    protected void OnFillData() {
        super.OnFillData();
    }

    //实现切换viewpager
    private void showAnswers() {
        fragmentAnswersList = new ArrayList<>();
        // Both pages are AnswerFragment instances that differ in the second argument (1 and 2);
        // list order fixes them at pager positions 0 and 1.
        fragmentAnswersList.add(new AnswerFragment(true, 1));
        fragmentAnswersList.add(new AnswerFragment(true, 2));
        mMyViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentAnswersList));
        mMyViewPager.setOnPageChangeListener(new MyOnAnswerPageChangeListener());

    }

    //设置页面变动方法
    public class MyOnAnswerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the tab bar highlight and pratcisePage in step with the page the user swiped
            // to.
            mMyViewPagerCurrentBar.show(arg0);
            pratcisePage=arg0;

        }

    }


    //设置页面点击事件
    @Override
    public void onClick(View v) {
        // Before each screen opens, its badge is hidden under a key made of the tip name plus the
        // current user id, the same keys the handler uses when setting the tips.
        if (v.getId() == R.id.forcast) {
            MyIconForcast.hiddenIconTips("ToeflForcastNums" + UserInfo.getIns().Id, mTipModel.ForcastNum);
            UIHelper.redirectToForecasts(PractiseActivity.this);
        } else if (v.getId() == R.id.subject) {
            MyIconSubject.hiddenIconTips("ToeflNums" + UserInfo.getIns().Id, mTipModel.ToeflNum);
            UIHelper.redirectToSubjectTypeListActivity(PractiseActivity.this);
        } else if (v.getId() == R.id.answer_loadmore) {
            UIHelper.redirectToWonderfulAnswerFragmentActivity(PractiseActivity.this, pratcisePage);
        }
    }


    /**********************************************************
     * 异步请求
     */

    //请求标签
    @Override
    public void sendRequestSuccess(Object object) {
        super.sendRequestSuccess(object);

        if (object instanceof TipsResponse) {
            TipsResponse temp = (TipsResponse) object;
            // The model is swapped here, but the badges are redrawn in handleMessage, on the
            // thread the handler is bound to.
            mTipModel = temp.TipsModel;
            //设置标签状态
            handler.sendEmptyMessage(200);
        }
    }

    //异步请求失败
    @Override
    public void sendRequestFail_NET(int urlId) {
        super.sendRequestFail_NET(urlId);
    }

    //异步请求失败
    @Override
    public void sendRequestFail_SERVER(int urlId) {
        super.sendRequestFail_SERVER(urlId);
    }


    /******************************
     * handler
     ******************************/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // 200 is the only code handled; it sets both badges from mTipModel with the
                // per-user keys that onClick uses to hide them.
                case 200:
                    MyIconForcast.setIconTips("ToeflForcastNums" + UserInfo.getIns().Id, mTipModel.ForcastNum);
                    MyIconSubject.setIconTips("ToeflNums" + UserInfo.getIns().Id, mTipModel.ToeflNum);
                    break;

            }
        }
    };


}
