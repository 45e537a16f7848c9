/*
 * Binds each CourseModel to a row with a cover image, a title and an introduction. ImageDownLoader
 * fetches the cover from ImageUrl and caches it as Id.png under the local course folder. A new row
 * view is inflated on every bind.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.model.CourseModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

public class CoursesAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<CourseModel> courses;

	public CoursesAdapter(Context context, List<CourseModel> courses) {
		this.mContext = context;
		this.courses = courses;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null; the course list is read only inside getView.
		return null;
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// A new row is inflated each time with no parent, and the recycled convertView is
		// discarded.
		convertView = mLayoutInflater.inflate(R.layout.courselist_item, null);
		ImageView img = (ImageView) convertView
				.findViewById(R.id.courselist_item_course_img);
		ImageDownLoader
				.getImageDownLoader()
				.init(mContext, courses.get(position).ImageUrl,
						FileUtil.LOCAL_COURSE_PATH + File.separator
								+ courses.get(position).Id + ".png", img,
						3);

		TextView course_title = (TextView) convertView
				.findViewById(R.id.courselist_item_course_title);
		// Title and Introduce are set as they are, with no null handling.
		course_title.setText(courses.get(position).Title);

		TextView course_introduce = (TextView) convertView
				.findViewById(R.id.courselist_item_course_introduce);

		course_introduce.setText(courses.get(position).Introduce);

		return convertView;
	}
}
