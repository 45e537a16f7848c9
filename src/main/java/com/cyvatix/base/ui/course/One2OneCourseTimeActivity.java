/*
 * Lists the sessions of a purchased one-to-one course. The base lifecycle hooks bind the views,
 * title the top bar and read the Intent extras, and onResume requests the timetable until a
 * response arrives. The response is turned into two-string rows for a SimpleAdapter, or a message
 * is shown in place of the list. The two contact buttons pass the teacher's or the service's
 * number from the Intent to UIHelper.redirectToKefu.
 */
package com.cyvatix.base.ui.course;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.CourseTimeResponse;
import com.cyvatix.base.response.model.CourseTimeModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已购一对一课程的课表: "course_id" 的每节课(时间和内容); 底部用 QQ 联系老师("teacherqq")
 * 或客服("kefu_qq").
 */
public class One2OneCourseTimeActivity extends BaseFragmentActivity {

	private ListView timeList;
	private TextView nodata;
	private TextView teacherQQ;
	private TextView kefuQQ;
	private int courseId;
	/**
	 * Set only when a timetable response arrives, so a network or server failure leads to a new
	 * request on the next resume.
	 */
	private boolean loaded = false;

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.one2one_course_time);
		baseTopBar = (MyTopBar) findViewById(R.id.course_time_topbar);
		timeList = (ListView) findViewById(R.id.course_time_list);
		nodata = (TextView) findViewById(R.id.course_time_nodata);
		teacherQQ = (TextView) findViewById(R.id.course_time_teacherqq);
		kefuQQ = (TextView) findViewById(R.id.course_time_kefuqq);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("课表");
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		// A missing "course_id" extra is read as 0.
		courseId = getIntent().getIntExtra("course_id", 0);
		// 没有老师的 QQ 时不显示联系老师
		if (getIntent().getStringExtra("teacherqq") == null) {
			teacherQQ.setVisibility(View.GONE);
		}
	}

	@Override
	public void setAllListener() {
		super.setAllListener();
		teacherQQ.setOnClickListener(this);
		kefuQQ.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!loaded) {
			// The request is repeated on every resume until a response has set loaded, so leaving
			// and returning after a failure retries.
			ClientApi.getOne2OneCourseTime(courseId);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.course_time_teacherqq) {
			UIHelper.redirectToKefu(this, getIntent().getStringExtra("teacherqq"));
		} else if (v.getId() == R.id.course_time_kefuqq) {
			UIHelper.redirectToKefu(this, getIntent().getStringExtra("kefu_qq"));
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof CourseTimeResponse) {
			loaded = true;
			List<CourseTimeModel> times = ((CourseTimeResponse) object).CourseTimes;
			// A null or empty list gets the "no timetable" text and returns early, leaving the
			// list's visibility unchanged.
			if (times == null || times.size() == 0) {
				nodata.setText("暂无课表");
				return;
			}
			// Each session becomes a map under the keys "Time" and "Title", which the adapter
			// binds to text1 and text2 of the platform's two-line item.
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (CourseTimeModel time : times) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("Time", time.Time);
				row.put("Title", time.Title);
				rows.add(row);
			}
			timeList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
					new String[] { "Time", "Title" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			// The visibilities are swapped only once rows exist.
			nodata.setVisibility(View.GONE);
			timeList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		// Failures only change the message text and leave loaded false.
		nodata.setText("网络出问题了");
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		nodata.setText("加载失败");
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}
}
