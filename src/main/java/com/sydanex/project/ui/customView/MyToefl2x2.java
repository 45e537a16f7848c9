/*
 * A block that shows four MyToefl cards and a MyNavigation header together. loadData picks a
 * random run of four consecutive models from the list, fills the cards and tags each card with its
 * index into that list. A card click reads its tag back to pick the model, reports the click to
 * the server, logs an analytics event and opens ToeflDetailsActivity with that model's id, image
 * path, title and part id. Changes signalled by the header are passed on through OnChangedData.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sydanex.project.MyApplication;
import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyToefl2x2 extends LinearLayout implements View.OnClickListener{
	private Context mContext;
	private View v;
	private LayoutInflater mInflater;
	private MyToefl mytoefl1;
	private MyToefl mytoefl2;
	private MyToefl mytoefl3;
	private MyToefl mytoefl4;
	private MyNavigation mMyNavigation;
	private NetworkDataAccessApi myNetworkDataAccessApi;
	private OnChangedData mOnChangeData;
	/**
	 * Replaced by loadData; onClick reads the models from here through each card's tag.
	 */
	private List<ToeflModel> toeflList = new ArrayList<ToeflModel>();

	public MyToefl2x2(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MyToefl2x2(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}
	
	private void init() {
		myNetworkDataAccessApi = NetworkDataAccessApi.getInstance(mContext);
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.mytoefl2x2, this);
		mytoefl1 = (MyToefl) v.findViewById(R.id.mytoefl2x2toefl1);
		mytoefl2 = (MyToefl) v.findViewById(R.id.mytoefl2x2toefl2);
		mytoefl3 = (MyToefl) v.findViewById(R.id.mytoefl2x2toefl3);
		mytoefl4 = (MyToefl) v.findViewById(R.id.mytoefl2x2toefl4);
		mMyNavigation = (MyNavigation) v.findViewById(R.id.mytoefl2x2Navigation);
		// The header's change event is forwarded to mOnChangeData, which setOnChangedData must
		// have set before the header fires.
		mMyNavigation.setOnChangeSelectedData(new MyNavigation.OnChangeSelectedData() {
			@Override
			public void onChange() {
				mOnChangeData.onChange();
			}
		});

		mytoefl1.setOnClickListener(this);
		mytoefl2.setOnClickListener(this);
		mytoefl3.setOnClickListener(this);
		mytoefl4.setOnClickListener(this);
	}
	
	public void loadData(List<ToeflModel> toefls) {
		toeflList = toefls;
		// The list needs at least four models, since nextInt throws when its bound is not
		// positive. With 10 models index is 0 to 6, so the last card's index is at most 9.
		int index = Utils.random.nextInt(toefls.size()-3);
		mytoefl1.setTag(index);
		mytoefl2.setTag(index + 1);
		mytoefl3.setTag(index + 2);
		mytoefl4.setTag(index + 3);

		mytoefl1.LoadData(toeflList.get(index));
		mytoefl2.LoadData(toeflList.get(index + 1));
		mytoefl3.LoadData(toeflList.get(index + 2));
		mytoefl4.LoadData(toeflList.get(index + 3));
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(MyApplication.mApplicationContext,
				ToeflDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The card's tag is the list index set in loadData, so the clicked card selects its own
		// model.
		bundle.putInt("toeflId", toeflList.get((Integer) v.getTag()).Id);
		bundle.putString("vocabulayImage", FileUtil.LOCAL_VOCABULARY_PATH
				+ File.separator + toeflList.get((Integer) v.getTag()).Id
				+ File.separator + toeflList.get((Integer) v.getTag()).Title
				+ ".png");
		bundle.putString("title", toeflList.get((Integer) v.getTag()).Title);
		bundle.putInt("typeId", toeflList.get((Integer) v.getTag()).PartId);
		it.putExtras(bundle);
		// The server is told of the click with the model's Id, and no response data is expected.
		myNetworkDataAccessApi
				.sendRequestWithoutDataBack("http://203.0.113.10:9010/Toefl/addToeflClicks?vocabularyId="
						+ toeflList.get((Integer) v.getTag()).Id);
		MobclickAgent.onEvent(MyApplication.mApplicationContext,
				"home_S2_click");
		// The activity is started from the application context rather than an Activity, which
		// requires FLAG_ACTIVITY_NEW_TASK.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.mApplicationContext.startActivity(it);
	}
	
	/**
	 * Cuts at the last dash, unlike MyToefl's first dash: A-B-C becomes A-B, and a title without a
	 * dash is returned as is.
	 */
	public String getTitle(String OrgTitle) {
		String newTitle = OrgTitle;
		if (OrgTitle.contains("-")) {
			newTitle = OrgTitle.substring(0, OrgTitle.lastIndexOf("-"));
		}
		return newTitle;
	}
	
	public void setNavTitle(String title){
		mMyNavigation.setTitle(title);
	}
	
	public void setOnChangedData(OnChangedData mOnChangeData) {
		this.mOnChangeData = mOnChangeData;
	}

	public interface OnChangedData {
		public void onChange();
	}
}
