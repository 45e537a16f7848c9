/*
 * Lists downloaded courses with a title, a cover image and a progress bar, and in edit mode a
 * delete icon on each row. Progress comes from SaveDownloadSize, which is read again by course
 * name on every bind. The adapter does not delete anything itself: the row position is handed to
 * the listener registered through setOnCourseDownloadAapterListener.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.SaveDownloadSize;
import com.sydanex.project.model.CoursesDownloadDbModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

public class CourseDownloadAdapter extends BaseAdapter {
	private Context mContext;

	private List<CoursesDownloadDbModel> courseList;

	private LayoutInflater mLayoutInflater;

	/**
	 * Set once in the constructor; decides whether each row shows its delete icon and wires a
	 * click handler to it.
	 */
	private boolean edit = false;
	
	private boolean Tag;

	public CourseDownloadAdapter(Context context,
			List<CoursesDownloadDbModel> courseList, boolean edit) {
		this.mContext = context;
		this.courseList = courseList;
		this.edit = edit;
		
		this.Tag = edit;
		
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public CoursesDownloadDbModel getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// Each call inflates a new row with no parent and ignores the recycled view.
		View convertView = mLayoutInflater.inflate(
				R.layout.course_download_item, null);
		SaveDownloadSize sdls = new SaveDownloadSize();
		// Fills sdls.readSize and sdls.totleSize for this course name; these must be loaded before
		// the progress bar is set below.
		sdls.getDownloadSize(courseList.get(position).courseName);
		
		ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.course_download_progress);
		// A total of zero means no size is recorded, so the bar keeps its layout default and the
		// division below never divides by zero.
		if(sdls.totleSize == 0)
		{
			
		}
		else
		{
			// Percent done: for example, 250 read of 1000 total gives 250*100/1000 = 25.
			pb.setProgress((int) (sdls.readSize *100 / sdls.totleSize));
		}
		
		
		TextView textview = (TextView) convertView
				.findViewById(R.id.course_download_title);
		textview.setText(courseList.get(position).courseName);

		ImageView course_download_image = (ImageView) convertView
				.findViewById(R.id.course_download_image);
		// The cover is cached as id.png under the local course folder.
		ImageDownLoader.getImageDownLoader().init(mContext,
				courseList.get(position).imageUrl,
				FileUtil.LOCAL_COURSE_PATH + File.separator
						+ courseList.get(position).id + ".png",
				course_download_image, 4);

		ImageView delete = (ImageView) convertView
				.findViewById(R.id.course_download_delete);
		if (edit) {
			delete.setVisibility(View.VISIBLE);
			// In edit mode, tapping the delete icon calls OnDelete with the row position. The
			// listener must be set first because it is called without a null check.
			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mOnCourseDownloadAapterListener.OnDelete(position);
				}
			});
		} else {
			// INVISIBLE keeps the icon's space, so the row layout matches edit mode.
			delete.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public interface OnCourseDownloadAapterListener {
		public void OnDelete(int _coursePosition);
	}

	private OnCourseDownloadAapterListener mOnCourseDownloadAapterListener;

	public void setOnCourseDownloadAapterListener(
			OnCourseDownloadAapterListener mAdaperListener) {
		this.mOnCourseDownloadAapterListener = mAdaperListener;
	}

}
