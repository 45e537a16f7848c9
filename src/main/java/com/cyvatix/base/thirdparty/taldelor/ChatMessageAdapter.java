/*
 * Backs the chat list: each TaldelorMessage becomes a received or a sent row, chosen by comparing
 * the sender name with the logged-in user's name. getView builds a row once per position and keeps
 * it in lmap, ignoring convertView, so a cached position keeps its view until NotifyMySelf or
 * refreshData clears the map. Plain notifyDataSetChanged leaves the cache intact. That is enough
 * when messages are only appended, because new positions have no cached view yet. Each row shows
 * the text, a timestamp when TimeUtil says one is needed, and the sender's avatar, which opens
 * MeActivity when tapped.
 */
package com.cyvatix.base.thirdparty.taldelor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldelor.api.TaldelorMessage;
import com.taldelor.api.TaldelorMessageType;
import com.cyvatix.base.R;
import com.cyvatix.base.config.Config_App;
import com.cyvatix.base.functions.BitmapApi;
import com.cyvatix.base.ui.user.MeActivity;
import com.cyvatix.base.utils.TimeUtil;
import com.cyvatix.base.widget.MyRoundHead;

import java.util.HashMap;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	public static final int MESSAGE_DIRECT_SEND = 0;
	public static final int MESSAGE_DIRECT_RECEIVE = 1;

	public static final int TYPE_RECEIVE_TEXT = 0;
	public static final int TYPE_SEND_TEXT = 4;
	public static final int TYPE_RECEIVE_USER_DATA =3;
	public static final int TYPE_SEND_USER_DATA = 7;

	public String targetUrl;
	private LayoutInflater inflater;
	private Context mContext;
	private List<TaldelorMessage> messageList;

	public ChatMessageAdapter(Context activity, List<TaldelorMessage> messageList) {
		this.mContext = activity;
		this.messageList = messageList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 课堂里用：teacherId 不影响显示 */
	public ChatMessageAdapter(Context activity, List<TaldelorMessage> messageList, int teacherId) {
		this(activity, messageList);
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public TaldelorMessage getItem(int position) {
		// Out-of-range positions give null instead of throwing; getView relies on this when it
		// asks for position - 1 at the first row.
		if (position >= 0 && position < messageList.size()) {
			return messageList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Text messages map to 0 when received and 4 when sent, both below the count of 8 reported
		// by getViewTypeCount.
		TaldelorMessage message = getItem(position);
		if (message.getType() == TaldelorMessageType.TaldelorMessageTypeText) {
			return getDirect(message) == MESSAGE_DIRECT_RECEIVE ? TYPE_RECEIVE_TEXT
					: TYPE_SEND_TEXT;
		} else
			 return -1;
	}

	@Override
	public int getViewTypeCount() {
		return 8;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Unlike notifyDataSetChanged, this also empties the row cache so every position is rebuilt.
	 * It is needed whenever existing positions may now hold different messages.
	 */
	public void NotifyMySelf() {
		super.notifyDataSetChanged();
		lmap.clear();
	}

	/**
	 * Row cache keyed by position; an entry stays correct only while the message at that position
	 * is unchanged.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only an uncached position is built; a cached one is returned as it is, with no rebinding
		// of its data.
		if (lmap.get(position) == null) {
			final TaldelorMessage message = getItem(position);
			// The previous message drives the timestamp decision. It is null at position 0, so the
			// first row always shows its time.
			TaldelorMessage message_temp = getItem(position - 1);
			ViewHolder holder = new ViewHolder();
			View view = createViewByMessage(message, position);

			holder.staus_iv = ((ImageView) view
					.findViewById(R.id.msg_status));
			holder.head_iv = ((MyRoundHead) view.findViewById(R.id.iv_userhead));
			holder.tv = (TextView) view.findViewById(R.id.tv_chatcontent);
			holder.tv_userId = (TextView) view.findViewById(R.id.tv_userid);
			holder.tv_delivered = (TextView) view
					.findViewById(R.id.tv_delivered);

			holder.timestamp = (TextView) view.findViewById(R.id.timestamp);
			view.setTag(holder);
			lmap.put(position, view);

			handleTextMessage(message, holder, position);

			if (message_temp != null) {
				// Dates are scaled by 1000 with long arithmetic before TimeUtil compares this
				// message with the one before it.
				if (TimeUtil.needShowTime(message.getDate() * 1000L,
						message_temp.getDate() * 1000L)) {
					holder.timestamp.setText(TimeUtil.dateToMessageTime(message
							.getDate() * 1000L));
					holder.timestamp.setVisibility(View.VISIBLE);
				} else {
					holder.timestamp.setVisibility(View.GONE);
				}
			} else {
				holder.timestamp.setText(TimeUtil.dateToMessageTime(message
						.getDate() * 1000L));
				holder.timestamp.setVisibility(View.VISIBLE);
			}

			if (getDirect(message) != MESSAGE_DIRECT_RECEIVE) {
				// Both directions load the avatar the same way: USER_IMAGE_URL followed by the
				// sender name without its first character, taken from getUserDetail(sender, true).
				BitmapApi.getBitmapApi().display(
						holder.head_iv,
						Config_App.USER_IMAGE_URL
								+ TaldelorStart
										.getTaldelorAPI()
										.getUserDetail(message.getSender(),true)
										.getName().substring(1));
			} else {
				BitmapApi.getBitmapApi().display(
						holder.head_iv,
						Config_App.USER_IMAGE_URL
								+ TaldelorStart
										.getTaldelorAPI()
										.getUserDetail(message.getSender(),true)
										.getName().substring(1));
			}

			// 用户头像点击
			holder.head_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any exception, such as a name tail that does not parse, is caught, and the
					// tap then does nothing.
					try {
						Intent i2=new Intent(mContext, MeActivity.class);
						i2.putExtra("userId", Integer.parseInt(message.getSender()
								.getName().substring(1)));
						mContext.startActivity(i2);
					} catch (Exception e) {
					}
				}
			});

		} else {
			View convertView2 = lmap.get(position);

			ViewHolder tag = (ViewHolder) convertView2.getTag();
		}

		return lmap.get(position);
	}

	private void handleTextMessage(TaldelorMessage message, ViewHolder holder,
			final int position) {
		holder.tv.setText(message.getText());
	}

	private View createViewByMessage(TaldelorMessage message, int position) {
		return getDirect(message) == MESSAGE_DIRECT_RECEIVE ? inflater.inflate(
				R.layout.layout_row_received_message,null) : inflater.inflate(
				R.layout.layout_row_sent_message,null);
	}

	/**
	 * Needs a logged-in user, because getTaldelorUser returns the API's login user, whose name is
	 * compared here. Equal names give MESSAGE_DIRECT_SEND; anything else gives
	 * MESSAGE_DIRECT_RECEIVE.
	 */
	private int getDirect(TaldelorMessage message) {
		return message
				.getSender()
				.getName()
				.equals(TaldelorStart.getTaldelorUser().getName()) ? MESSAGE_DIRECT_SEND
				: MESSAGE_DIRECT_RECEIVE;
	}

	/**
	 * 更新列表
	 * 
	 * @param list
	 */
	public void refreshData(List<TaldelorMessage> list) {
		// Replaces the list reference and clears the row cache so every position is rebuilt
		// from the new list.
		messageList = list;
		lmap.clear();
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		LinearLayout container_status_btn;
		TextView tv;
		TextView timestamp;
		MyRoundHead head_iv;
		ImageView iv;
		TextView tv_userId;
		ImageView playBtn;
		TextView timeLength;
		TextView size;
		TextView tv_delivered;
		TextView tv_ack;
		TextView extra_data;
		ImageView iv_read_status;
		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;
		LinearLayout ll_container;
		ImageView staus_iv;

	}

}
