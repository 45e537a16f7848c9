/*
 * Shows one row per RewardsModel with the user's avatar, the user's name and a line stating the
 * amount given. A null list counts as zero rows. getView inflates rewards_item on each call and
 * reads the fields straight from the list at that position.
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
import com.sydanex.project.json.response.model.RewardsModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * 文 件 名: RewardsAdapter.java  <br/>
 * 内容摘要: 打赏  <br/>
 *
 */
public class RewardsAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	
	private List<RewardsModel> Rewards;
	
	public RewardsAdapter(Context mContext, List<RewardsModel> Rewards) {
		
		super();
		this.mContext = mContext;
		this.Rewards = Rewards;
		mLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return Rewards == null ? 0 : Rewards.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		convertView = mLayoutInflater.inflate(R.layout.rewards_item, null);
		ImageView image  = (ImageView)convertView.findViewById(R.id.rewards_avatar);
		// The local image path is keyed by UserId, so UserId 17 gives LOCAL_AVATAR_PATH/17.png and
		// every row for the same user points at the same file.
		ImageDownLoader.getImageDownLoader().init(mContext, Rewards.get(position).UserAvatar, FileUtil.LOCAL_AVATAR_PATH + File.separator + Rewards.get(position).UserId + ".png", image, 3);
		
		TextView username = (TextView)convertView.findViewById(R.id.rewards_username);
		username.setText(Rewards.get(position).UserName);
		
		TextView pays = (TextView)convertView.findViewById(R.id.rewards_content);
		// Pays is joined into the sentence, so a value of 5 gives "打赏了5。".
		pays.setText("打赏了"+ Rewards.get(position).Pays +"。" );
		
		return convertView;
	}
}
