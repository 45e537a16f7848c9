/*
 * Catalog tab of a course: it requests the chapter list and, once the reply has a non-empty list,
 * adds a title line and a description line for each chapter to tabList.
 */
package com.cyvatix.base.ui.course;

import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.response.CourseCatalogResponse;
import com.cyvatix.base.response.model.CourseCatalogModel;

import java.util.List;

/**
 * 课程详情的"目录"页: 按宿主 Intent 的 "courseId" 取目录, 一章一行(章号和标题, 下面是简介).
 */
public class CourseCatalogFragment extends CourseTabFragment<CourseCatalogResponse, CourseCatalogModel> {

	public CourseCatalogFragment() {
		// A courseId of 0 makes the base read "courseId" from the host activity's Intent.
		super(0, CourseCatalogResponse.class, "暂无目录");
	}

	@Override
	protected void request(MyHttpRequestApi api, int courseId) {
		ClientApi.getCourseCatalog(api, courseId);
	}

	@Override
	protected List<CourseCatalogModel> itemsOf(CourseCatalogResponse reply) {
		return reply.Catalogs;
	}

	@Override
	protected void show(List<CourseCatalogModel> catalogs) {
		// Clearing first keeps a repeated show from adding duplicate rows.
		tabList.removeAllViews();
		for (CourseCatalogModel catalog : catalogs) {
			TextView title = new TextView(getActivity());
			// ChapterId 2 with Title "Intro" gives "2. Intro".
			title.setText(catalog.ChapterId + ". " + catalog.Title);
			title.setTextColor(getResources().getColor(R.color._4a4a4a));
			title.setPadding(30, 20, 30, 0);
			tabList.addView(title);
			TextView desc = new TextView(getActivity());
			desc.setText(catalog.Desc);
			desc.setTextColor(getResources().getColor(R.color.grey));
			desc.setPadding(30, 6, 30, 20);
			tabList.addView(desc);
		}
	}
}
