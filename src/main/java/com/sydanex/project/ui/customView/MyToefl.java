/*
 * A card view for one ToeflModel: it inflates a layout with an image, title, type, practice count
 * and description into itself. LoadData fills all of them from a model, starting the image
 * download to a local path built from the item's Id and Title and marking the item as practised
 * when its Id appears in the ToeflIds preference. Individual setters let callers override single
 * fields; each skips a missing view.
 */
package com.sydanex.project.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.project.MySharedPreferences;
import com.sydanex.project.R;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

public class MyToefl extends LinearLayout {
	
	private Context mContext;
	private View v;
	private LayoutInflater mInflater;
	private ImageView toeflImage;
	private TextView toeflTitle;
	private TextView toeflType;
	private TextView toeflViewNums;
	private TextView toeflDescribe;

	public MyToefl(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MyToefl(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		v = mInflater.inflate(R.layout.mytoefl, this);
		toeflImage = (ImageView) v.findViewById(R.id.toefl_image);
		toeflTitle = (TextView) v.findViewById(R.id.toefl_title);
		toeflType = (TextView) v.findViewById(R.id.toefl_type);
		toeflViewNums = (TextView) v.findViewById(R.id.toefl_viewNums);
		toeflDescribe = (TextView) v.findViewById(R.id.describe);
	}

	/**
	 * Fills every field from the model; Title must be non-null, since it is searched for a dash.
	 */
	public void LoadData(ToeflModel toeflModel){
		// The image is cached under the vocabulary folder as Id/Title.png, the same path
		// MyToefl2x2 passes to the details screen.
		ImageDownLoader.getImageDownLoader().init(
				mContext,
				toeflModel.ImageUrl,
				FileUtil.LOCAL_VOCABULARY_PATH + File.separator + toeflModel.Id
						+ File.separator + toeflModel.Title + ".png",
				toeflImage, 4);
		// Only the part before the first dash is shown: a title of A-B-C shows A.
		if(toeflModel.Title.contains("-"))
			toeflTitle.setText(toeflModel.Title.substring(0, toeflModel.Title.indexOf("-")));
		else
			toeflTitle.setText(toeflModel.Title);
		toeflType.setText("Part" + toeflModel.PartId);
		toeflDescribe.setText(toeflModel.Describe);
		String toeflIds = MySharedPreferences.mMySharedPreferences
				.getString("ToeflIds");
		// With no ToeflIds saved nothing is marked practised, and the background is left
		// unchanged.
		if (toeflIds == null)
			toeflViewNums.setText(toeflModel.ViewNums
					+ "练");
		else {
			// Practised ids are kept in "ToeflIds" as "3-7-". A whole-id match shows 已练 with the
			// learned background; otherwise the count shows with the normal background.
			if (("-" + toeflIds).contains("-" + toeflModel.Id + "-")) {
				toeflViewNums.setText("已练");
				toeflViewNums
						.setBackgroundResource(R.drawable.pratise_nums_learned_bg);
			}
			else{
				toeflViewNums.setText(toeflModel.ViewNums + "练");
				toeflViewNums
				.setBackgroundResource(R.drawable.practise_nums_bg);
			}
		}
	}
	
	/**
	 * Downloads into the given path instead of the one LoadData derives.
	 */
	public void setImage(String url,String path){
		if (toeflImage != null) {
			ImageDownLoader.getImageDownLoader().init(mContext,url,path,toeflImage,4);
		}
	}

	/**
	 * The setters below replace a single field and leave the others as they are.
	 */
	public void setTitle(String title) {
		if (toeflTitle != null) {
			toeflTitle.setText(title);
		}
	}
	
	public void setType(String type) {
		if (toeflType != null) {
			toeflType.setText(type);
		}
	}
	
	public void setViewNums(String viewnums) {
		if (toeflViewNums != null) {
			toeflViewNums.setText(viewnums);
		}
	}
	
	public void setDescribe(String describe){
		if (toeflDescribe != null) {
			toeflDescribe.setText(describe);
		}
	}
	
	
}
