/*
 * Shows one teacher's profile. onStart reads teacherName from the intent, puts it in the top bar
 * and, while no response is cached, requests the profile by that name with code 35.
 * ReceiveDataComplete caches the TeacherResponse and posts message 200 when its State is 0,
 * otherwise 500. Each of the four failure callbacks also posts 500. The handler then either fills
 * the avatar, name, sex, contact and introduction views or shows the no-data state.
 */
package com.sydanex.project.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.TeacherResponse;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyTopBar;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

public class TeacherHomePageActivity extends BaseActivity implements NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener {

    /**
     * Assigned as soon as any TeacherResponse arrives, even one whose State is not 0. From then on
     * onStart stops requesting for the life of this instance.
     */
    private TeacherResponse mTeacherResponse = null;
    private MyTopBar mMyTopBar;
    private MyLoading mMyLoading;
    private NetworkDataAccessApi mNetworkDataAccessApi;
    private ImageView teacherHeader;
    private TextView teacherName_Txt;
    private TextView sex;
    private TextView inductor;
    private TextView contact;

    private String teacherName;
    private int teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.teacher_homepage);

        mNetworkDataAccessApi = new NetworkDataAccessApi(this);
        mNetworkDataAccessApi.setDataResponseListner(this);

        mMyTopBar = (MyTopBar) findViewById(R.id.teacher_homepage_topbar);
        mMyTopBar.setLeftText("返回");
        mMyTopBar.setLeftVisibility(true);
        mMyTopBar.setOnMyTopBarListener(this);

        mMyLoading = (MyLoading) findViewById(R.id.teacher_homepage_loading);

        teacherHeader = (ImageView) findViewById(R.id.teacherhomepage_header);
        teacherName_Txt = (TextView) findViewById(R.id.homepage_teacher_name);
        sex = (TextView) findViewById(R.id.homepage_teacher_sex);
        inductor = (TextView) findViewById(R.id.homepage_teacher_intorduce);
        contact = (TextView) findViewById(R.id.homepage_teacher_contact);

    }

    @Override
    protected void setAllListener() {
        super.setAllListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        teacherId = getIntent().getIntExtra("teacherId", 0);
        teacherName = getIntent().getStringExtra("teacherName");
        mMyTopBar.setCenterTitle(teacherName);
        // Because the cache check happens here, returning to the screen reuses the earlier
        // response instead of sending a new request.
        if (mTeacherResponse == null) {
            loadData();
        }
    }

    @Override
    public void ReceiveDataComplete(Object object) {
        if (object instanceof TeacherResponse) {
            mTeacherResponse = (TeacherResponse) object;
            // State 0 is the only value treated as success; every other State leads to the no-data
            // path.
            if (mTeacherResponse != null && mTeacherResponse.State == 0) {
                handler.sendEmptyMessage(200);
            }
            else {
                handler.sendEmptyMessage(500);
            }
        }
    }

    @Override
    public void ReceiveDataNetError(Object object) {
        handler.sendEmptyMessage(500);
    }

    @Override
    public void ReceiveDataServerError(Object object) {
        handler.sendEmptyMessage(500);
    }

    @Override
    public void ReceiveDataOverTime(Object object) {
        handler.sendEmptyMessage(500);
    }

    @Override
    public void ReceiveDataCancelled(Object object) {
        handler.sendEmptyMessage(500);
    }

    private void loadData() {
        mMyLoading.showLoading();
        // Uri.encode percent-escapes the name before it goes into the query. For example, a space
        // becomes %20, and non-ASCII characters become their UTF-8 escapes.
        mNetworkDataAccessApi.sendRequest(35, "http://203.0.113.90:9010/user/getTeacherInfo?teacherName=" + android.net.Uri.encode(teacherName), null);
    }

    /**
     * Message 200 dereferences mTeacherResponse. It is only posted after ReceiveDataComplete has
     * assigned that field, so the value is set when this runs.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    mMyLoading.closeLoading();
                    // Downloads the avatar into a file under LOCAL_AVATAR_PATH that is named after
                    // the teacher, and shows it in teacherHeader.
                    ImageDownLoader.getImageDownLoader().init(TeacherHomePageActivity.this, mTeacherResponse.AvatarUrl,
                            FileUtil.LOCAL_AVATAR_PATH + File.separator + avatarFileName(mTeacherResponse.TeacherName), teacherHeader, 1);
                    teacherName_Txt.setText(mTeacherResponse.TeacherName);
                    // A Sex of 0 shows the male label, and any other value shows the female label.
                    if (mTeacherResponse.Sex == 0) {
                        sex.setText("男");
                    }
                    else {
                        sex.setText("女");
                    }
                    contact.setText(mTeacherResponse.Contact);
                    inductor.setText("简介:" + mTeacherResponse.TeacherIntroduce);
                    break;
                case 500:
                    mMyLoading.noData();
                    break;
            }
        }
    };

    /**
     * Builds a file name that stays inside the avatar folder. String.valueOf turns a null name
     * into "null", and each separator character becomes an underscore. For example, "a/b" becomes
     * "a_b.png" and a null name becomes "null.png".
     */
    private static String avatarFileName(String name) {
        return String.valueOf(name).replace(File.separatorChar, '_').replace('/', '_').replace('\\', '_') + ".png";
    }

    @Override
    public void onLeftClick() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onRightClick(View v) {

    }
}
