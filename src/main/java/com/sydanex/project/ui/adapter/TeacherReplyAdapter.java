/*
 * Renders teacher reviews from TeacherCommentModel objects. Each row shows the review text, a
 * caption naming the teacher, the review time in brackets and the teacher's avatar. getView
 * inflates user_listview_item_reply on every call and fills all four views from the model at that
 * position, and getItem returns that same model.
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
import com.sydanex.project.json.response.model.TeacherCommentModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 文 件 名: TeacherReplyAdapter.java <br/>
 * 内容摘要: 老师回复适配器<br/>
 *
 */
public class TeacherReplyAdapter extends BaseAdapter {
	private List<TeacherCommentModel> teacherReplys;
	private LayoutInflater mLayoutInflater;
	private Context context;
	
	public TeacherReplyAdapter(Context context,List<TeacherCommentModel> replys){
		
		this.context = context;
		this.teacherReplys = replys;
		mLayoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public int getCount() {
		
		return teacherReplys.size();
	}

	@Override
	public TeacherCommentModel getItem(int arg0) {
		
		return teacherReplys.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		View convertView2 = mLayoutInflater.inflate(R.layout.user_listview_item_reply, null);
		
		TextView content = (TextView)convertView2.findViewById(R.id.user_text_reply);
		TextView teacherName = (TextView)convertView2.findViewById(R.id.user_text_teacherName);
		TextView replyTime = (TextView)convertView2.findViewById(R.id.user_text_replytime);
		ImageView teacherImage = (ImageView)convertView2.findViewById(R.id.user_img_teacherImage);
		
		content.setText(teacherReplys.get(position).ReviewContent);
		// With TeacherName "abc" and ReviewTime "t", the caption reads "来自abc 的点评" and the time
		// label reads "[t]".
		teacherName.setText("来自"+teacherReplys.get(position).TeacherName+" 的点评");
		replyTime.setText("["+teacherReplys.get(position).ReviewTime+"]");
		// Here the local file is keyed by TeacherName rather than an id, so two teachers with the
		// same name share one path, such as LOCAL_AVATAR_PATH/abc.png.
		ImageDownLoader.getImageDownLoader().init(context,teacherReplys.get(position).TeacherAvatarUrl,FileUtil.LOCAL_AVATAR_PATH+File.separator+teacherReplys.get(position).TeacherName+".png",teacherImage,2);
		return convertView2;
	}

}
