package com.cyvatix.base.ui.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.CourseCatalogResponse;
import com.cyvatix.base.response.model.CourseCatalogModel;
import com.cyvatix.base.ui.BaseFragment;

import java.util.List;

/**
 * 课程详情的"目录"页: 按宿主 Intent 的 "courseId" 取目录, 一章一行(章号和标题, 下面是简介).
 */
public class CourseCatalogFragment extends BaseFragment {

	private View view;
	private LinearLayout catalogList;
	private TextView nodata;
	private MyHttpRequestApi mMyHttpRequestApi;
	private List<CourseCatalogModel> catalogs = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.course_tab_list, null);
			catalogList = (LinearLayout) view.findViewById(R.id.course_tab_list);
			nodata = (TextView) view.findViewById(R.id.course_tab_nodata);
			mMyHttpRequestApi = MyHttpRequestApi.getNewMyHttpRequestApi();
			mMyHttpRequestApi.setHttpRequestListener(this);
		}
		return view;
	}

	@Override
	protected void OnFillData() {
		super.OnFillData();
		if (catalogs == null) {
			ClientApi.getCourseCatalog(mMyHttpRequestApi, getActivity().getIntent().getIntExtra("courseId", 0));
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof CourseCatalogResponse) {
			catalogs = ((CourseCatalogResponse) object).Catalogs;
			handler.sendEmptyMessage(200);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		handler.sendEmptyMessage(400);
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		handler.sendEmptyMessage(400);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				catalogList.removeAllViews();
				if (catalogs == null || catalogs.size() == 0) {
					nodata.setText("暂无目录");
					break;
				}
				nodata.setVisibility(View.GONE);
				for (CourseCatalogModel catalog : catalogs) {
					TextView title = new TextView(getActivity());
					title.setText(catalog.ChapterId + ". " + catalog.Title);
					title.setTextColor(getResources().getColor(R.color._4a4a4a));
					title.setPadding(30, 20, 30, 0);
					catalogList.addView(title);
					TextView desc = new TextView(getActivity());
					desc.setText(catalog.Desc);
					desc.setTextColor(getResources().getColor(R.color.grey));
					desc.setPadding(30, 6, 30, 20);
					catalogList.addView(desc);
				}
				break;
			case 400:
				nodata.setText("加载失败");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}
}
