/*
 * Shows other users' uploaded recordings. Each row carries the uploader's name, avatar and sex
 * icon, a play control labelled with the recording length, and a comments link with its count.
 * Taps are not handled here but forwarded to an OnPlayTextListener. The caller must register it
 * through setOnPlayTextListener before any row can be tapped, since every click handler uses it
 * without a null check. getView inflates a fresh row on each call, and each handler reads the
 * model again from the list by the captured position.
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
import com.sydanex.project.json.response.OtherUploadRecModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.ui.customView.MyImageViewWithText;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * 文 件 名: UserUploadsAdapter.java <br/>
 * 内容摘要: 用户主页上传列表适配器 <br/>
 *
 */
public class UserUploadsAdapter extends BaseAdapter implements MyImageViewWithText.OnMyImageViewWithTextListener{

	/**
	 *接口  
	 */
	public interface OnPlayTextListener{
		
		/**
		 * Receives the remote recording path, the local target path, the tapped row's play control
		 * and progress bar, and the uploader's id.
		 */
		void OnPlay(String serverPath, String localPath,MyImageViewWithText play,int userId, ProgressBar pBar);
		/**
		 * Receives the recording Id and the uploader's UserId when the comments link is tapped.
		 */
		void OnReadComments(int recId,int userId);
		/**
		 * Receives the uploader's UserId when the avatar is tapped.
		 */
		void OnHomePage(int userId);
	}

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	
	private OnPlayTextListener mOnPlayTextListener;
	
	private List<OtherUploadRecModel> othorUploadRecs = null;
	
	public UserUploadsAdapter(Context mContext, List<OtherUploadRecModel> uploads){
		
		super();
		this.mContext = mContext;
		this.othorUploadRecs = uploads;
		mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return othorUploadRecs.size();
	}

	@Override
	public OtherUploadRecModel getItem(int position) {
		
		return othorUploadRecs.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView( final int position, View convertView, final ViewGroup parent) {
		
		convertView = mLayoutInflater.inflate(R.layout.user_uploadrec_list_item, null);
		final TextView userName = (TextView)convertView.findViewById(R.id.user_upload_list_item_user_name);//user name
		final ImageView userhead = (ImageView)convertView.findViewById(R.id.user_upload_list_item_user_head);//user head
		ImageView userSex = (ImageView)convertView.findViewById(R.id.user_upload_list_item_user_sex);//user sex
		final ProgressBar mProgressBar = (ProgressBar) convertView.findViewById(R.id.user_upload_list_item_loading);
		final MyImageViewWithText play = (MyImageViewWithText)convertView.findViewById(R.id.user_upload_list_item_user_play);//play
		play.setImageView(R.drawable.play_bg);
		play.isShowRightText(true);
		// The length is shown with a trailing double quote, so recordingTime 12 shows as 12".
		play.setRightText(othorUploadRecs.get(position).recordingTime+"\"");
		userName.setText(othorUploadRecs.get(position).UserName);
		ImageDownLoader.getImageDownLoader().init(mContext, othorUploadRecs.get(position).UserAvatar, FileUtil.LOCAL_AVATAR_PATH+File.separator+othorUploadRecs.get(position).UserId+".png", userhead, 1);
		userhead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mOnPlayTextListener.OnHomePage(othorUploadRecs.get(position).UserId);
			}
		});
		// Only "m" selects the m drawable. Any other Sex value selects w, and a null Sex throws.
		if (othorUploadRecs.get(position).Sex.equals("m")) {
			userSex.setBackgroundResource(R.drawable.m);
		}else {
			userSex.setBackgroundResource(R.drawable.w);
		}
		final  String id =Integer.toString(othorUploadRecs.get(position).Id);
		// Together with ToeflId, the local file becomes LOCAL_VOCABULARY_PATH/ToeflId/Id.mp3, so
		// ToeflId 3 and Id 42 give .../3/42.mp3.
		final  String path = id + ".mp3";
		
		//play
		play.setOnMyImageViewWithTextListener(new MyImageViewWithText.OnMyImageViewWithTextListener() {
			
			@Override
			public void OnMyImageViewWithTextClick() {
				
				mOnPlayTextListener.OnPlay(othorUploadRecs.get(position).recFilePath, FileUtil.LOCAL_VOCABULARY_PATH+File.separator+othorUploadRecs.get(position).ToeflId+File.separator+path,play,othorUploadRecs.get(position).UserId,mProgressBar);
			}
		});
		final  TextView  readComments = (TextView) convertView.findViewById(R.id.readReccomments);
		// With commentNums 4, the link reads 去评论(4).
		readComments.setText("去评论("+ othorUploadRecs.get(position).commentNums +")");
		readComments.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mOnPlayTextListener.OnReadComments(othorUploadRecs.get(position).Id,othorUploadRecs.get(position).UserId);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 设置监听器
	 * 
	 * @param mOnPlayTextListener
	 */
	public void setOnPlayTextListener(OnPlayTextListener mOnPlayTextListener){
		
		// Replaces any earlier listener. All rows share this field, including rows already built.
		this.mOnPlayTextListener = mOnPlayTextListener;
	}

	@Override
	public void OnMyImageViewWithTextClick() {
	}
}
