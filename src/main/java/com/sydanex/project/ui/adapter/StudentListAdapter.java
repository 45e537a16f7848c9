/*
 * Lists avatars of StudentHeaderModel users. Each row loads the avatar through ImageDownLoader and
 * opens HomePageActivity for that user when the avatar is tapped. The list must be non-null
 * because getCount calls size() on it directly.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.StudentHeaderModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.user.HomePageActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 文 件 名: StudentListAdapter.java <br/>
 * 内容摘要: 同龄人列表<br/>
 *
 */
public class StudentListAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	
	private List<StudentHeaderModel> studentHeaders;
	
	public StudentListAdapter(Context context, List<StudentHeaderModel> list) {
		
		this.mContext = context;
		this.studentHeaders = list;
		mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return studentHeaders.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Inflating against parent with attachToRoot false resolves the row's root layout
		// parameters from the list, while the ListView itself adds the view.
		View convertView2 = mLayoutInflater.inflate(R.layout.student_head_list_item, parent, false);
		ImageView head = (ImageView) convertView2.findViewById(R.id.student_head_list_item_head);
		// The local file name is the userId, so userId 8 maps to LOCAL_AVATAR_PATH/8.png.
		ImageDownLoader.getImageDownLoader().init(mContext, studentHeaders.get(position).userAvatar, FileUtil.LOCAL_AVATAR_PATH + File.separator + studentHeaders.get(position).userId + ".png", head, 1);
		
		head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, HomePageActivity.class);
				// position is final so the listener can capture it. The userId is read from the
				// list at click time and passed under the extra key "userId".
				intent.putExtra("userId", studentHeaders.get(position).userId);
				mContext.startActivity(intent);
			}
		});
		
		return convertView2;
	}

}
