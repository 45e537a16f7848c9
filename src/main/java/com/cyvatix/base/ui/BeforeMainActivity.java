/*
 * Entry activity that splits the data URI it was launched with into a page type and a numeric id,
 * then opens the matching detail screen. With no usable URI it opens MainActivity instead, and
 * every path finishes this activity.
 */
package com.cyvatix.base.ui;

import com.sydanex.project.ui.MainActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.ui.course.CourseDetailActivity;
import com.cyvatix.base.ui.course.VideoDetailsActivity;
import com.cyvatix.base.ui.practise.UserAnswerDetailActivity;

/**
 * 根据从浏览器打开时带入的链接跳转到对应页面，否则进入主界面。
 */
public class BeforeMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The raw URI string is kept in Config_App.AppFromBrower for use elsewhere; it is null
        // when the launch intent carries no data.
        Config_App.AppFromBrower = getIntent().getDataString();
        String urlString = Config_App.AppFromBrower;
        if (urlString != null && urlString.lastIndexOf("//") >= urlString.indexOf("//") + 2) {
            String type = urlString.substring(urlString.indexOf("//") + 2, urlString.lastIndexOf("//"));
            // An id that is not plain digits opens the main screen.
            int id;
            try {
                id = Integer.parseInt(urlString.substring(urlString.lastIndexOf("//") + 2));
            } catch (NumberFormatException e) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
            // A type that matches none of these four branches starts no screen, and the activity
            // still finishes below.
            if (type.equals("onlinecourse")) {
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("courseId", id);
                intent.putExtra("courseType", 7);
                intent.putExtra("type", 1);
                intent.putExtra("skipto", true);
                startActivity(intent);
            } else if (type.equals("recordcourse")) {
                Intent intent = new Intent(this, VideoDetailsActivity.class);
                intent.putExtra("Id", id);
                intent.putExtra("skipto", true);
                startActivity(intent);
            } else if (type.equals("review")) {
                Intent intent = new Intent(this, UserAnswerDetailActivity.class);
                intent.putExtra("answerId", id);
                intent.putExtra("skipto", true);
                startActivity(intent);
            } else if (type.equals("examed")) {
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("courseId", id);
                intent.putExtra("courseType", 6);
                intent.putExtra("type", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

}
