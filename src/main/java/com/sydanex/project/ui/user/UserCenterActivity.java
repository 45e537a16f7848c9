/*
 * Builds the user's personal center from UserInfo's cached profile and two lists. onCreate fills
 * the name, signature and avatar, wires the click listeners, and then sends two independent
 * requests on separate NetworkDataAccessApi instances: code 12 for the teacher replies to
 * UserInfo's Id, and code 13 for notifications. ReceiveDataComplete routes each response to its
 * list by type. The reply and notify buttons switch which list is visible, and the top-bar buttons
 * and the avatar open other screens.
 */
package com.sydanex.project.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.NotifyResponse;
import com.sydanex.project.json.response.TeacherCommentsResponse;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.NotifyAdapter;
import com.sydanex.project.ui.adapter.TeacherReplyAdapter;
import com.sydanex.project.ui.more.SettingActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

/****
 *
 *
 * 用户 个人中心
 *
 * ********/
public class UserCenterActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner {
    // 顶部 菜单
    private RelativeLayout menuLeft;
    ImageView userAvatar;
    TextView userName;
    ImageView sex;
    TextView userSign;
    TextView zan;

    private TextView btnNotify;
    private TextView btnReplay;

    private ListView listViewNotifies;
    private ListView listViewReplays;


    View mView;
    TextView menuRight;
    TextView title;
    private TextView menuLeft_Text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter);

        userAvatar = (ImageView)findViewById(R.id.user_head);
        userName = (TextView)findViewById(R.id.user_name);
        userSign = (TextView)findViewById(R.id.user_sign);
        zan = (TextView)findViewById(R.id.user_zan);
        userAvatar = (ImageView)findViewById(R.id.user_head);
        sex = (ImageView)findViewById(R.id.user_sex);
        menuLeft = (RelativeLayout)findViewById(R.id.menu_left);
        menuLeft.setVisibility(View.VISIBLE);
        menuLeft_Text = (TextView)findViewById(R.id.menu_left_text);
        menuLeft_Text.setText("托福");
        title = (TextView)findViewById(R.id.topbar_center_title);
        title.setText("个人中心");
        menuRight = (TextView)findViewById(R.id.menu_right);
        menuRight.setText("设置");
        menuRight.setVisibility(View.VISIBLE);

        btnReplay = (TextView)findViewById(R.id.user_btn_replay);
        btnNotify = (TextView)findViewById(R.id.user_btn_notify);

        listViewReplays = (ListView)findViewById(R.id.user_listview_teacherReplys);
        listViewNotifies = (ListView)findViewById(R.id.user_listview_notifies);

        // setAllListener dereferences menuRight, userAvatar, menuLeft and both buttons. It
        // therefore has to run after every findViewById above, or those calls would hit null
        // references.
        initUserInfo();
        setAllListener();
        // 两个列表各用一个请求, 同 TeacherReplyActivity 和 NoticeActivity
        NetworkDataAccessApi replys = new NetworkDataAccessApi(this);
        // Both requests report to this same listener and may finish in either order.
        // ReceiveDataComplete therefore tells them apart by response type, not by arrival order.
        replys.setDataResponseListner(this);
        replys.sendRequest(12, "http://203.0.113.90:9010/user/getTeacherReplysByUserId?userId=" + UserInfo.getIns().Id, null);
        NetworkDataAccessApi notifies = new NetworkDataAccessApi(this);
        notifies.setDataResponseListner(this);
        notifies.sendRequest(13, "http://203.0.113.90:9010/more/getNotifies", null);
    }

    @Override
    public void ReceiveDataComplete(Object object) {
        // The adapter is set straight from the response, with no empty-state handling. An empty
        // list simply yields an empty list view.
        if (object instanceof TeacherCommentsResponse)
            listViewReplays.setAdapter(new TeacherReplyAdapter(this, ((TeacherCommentsResponse) object).getTeacherComments()));
        if (object instanceof NotifyResponse)
            listViewNotifies.setAdapter(new NotifyAdapter(this, ((NotifyResponse) object).getNotifies()));
    }

    @Override
    public void ReceiveDataNetError(Object object) {
    }

    @Override
    public void ReceiveDataServerError(Object object) {
    }

    @Override
    public void ReceiveDataOverTime(Object object) {
    }

    @Override
    public void ReceiveDataCancelled(Object object) {
    }

    @Override
    protected void setAllListener() {
        super.setAllListener();
        // Each registered view is later told apart in onClick by its id.
        menuRight.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        menuLeft.setOnClickListener(this);
        btnReplay.setOnClickListener(this);
        btnNotify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, and then the switch acts only on the five ids
        // registered in setAllListener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.menu_left:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.menu_right:
                startActivity(new Intent(this, SettingActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.user_head:
                startActivity(new Intent(this, UserInfoActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.user_btn_notify:
                // Each tab button shows its own list and hides the other, so after either tap
                // exactly one list is visible. Which one appears before the first tap depends on
                // the layout.
                listViewNotifies.setVisibility(View.VISIBLE);
                listViewReplays.setVisibility(View.GONE);
                break;
            case R.id.user_btn_replay:
                listViewNotifies.setVisibility(View.GONE);
                listViewReplays.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void initUserInfo() {
        userName.setText(UserInfo.getIns().UserName);
        userSign.setText(UserInfo.getIns().Sign);
        // The avatar is cached under LOCAL_AVATAR_PATH in a file named after the user's Id. For
        // example, Id 42 is stored as 42.png in that folder.
        ImageDownLoader.getImageDownLoader().init(UserCenterActivity.this, UserInfo.getIns().AvatarUrl,
                FileUtil.LOCAL_AVATAR_PATH + File.separator + UserInfo.getIns().Id + ".png", userAvatar, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Overrides the default exit animation with the same slide-right transition that the left
        // menu uses.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
