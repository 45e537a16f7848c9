/*
 * Fills a list with forecast images: each row inflates prognosis_list_item and asks the shared
 * ImageDownLoader to load the model's ImageUrl into the row's ImageView, together with a local
 * path under FileUtil.LOCAL_FORECAST_PATH. getItem returns the model itself, so click handlers can
 * read it back by position.
 */
package com.sydanex.project.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydanex.project.R;
import com.sydanex.project.json.response.ForecastModel;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 文 件 名: PrognosisAdapter.java <br/>
 * 内容摘要: 雅思预测Adapter<br/>
 *
 */
public class PrognosisAdapter extends BaseAdapter {
	
	private List<ForecastModel> prognosisList;

	private LayoutInflater mLayoutInflater;
	
	private Context context;
	public PrognosisAdapter(Context context,List<ForecastModel> prognosislist){
		
		this.context = context;
		this.prognosisList = prognosislist;
		mLayoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return prognosisList.size();
	}

	@Override
	public ForecastModel getItem(int arg0) {
		return prognosisList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View convertView2 = mLayoutInflater.inflate(R.layout.prognosis_list_item, null);
		ImageView image = (ImageView) convertView2.findViewById(R.id.prognosis_img);
		// The file name is cut from the URL between its last '/' and its last '.', so
		// .../img/a1.jpg gives "/a1". The URL needs a '/' with a '.' after it, or substring
		// throws.
		String imagepath = prognosisList.get(position).ImageUrl.substring(prognosisList.get(position).ImageUrl.lastIndexOf("/"), prognosisList.get(position).ImageUrl.lastIndexOf("."));
		ImageDownLoader.getImageDownLoader().init(context, prognosisList.get(position).ImageUrl, FileUtil.LOCAL_FORECAST_PATH+File.separator+imagepath+".png", image, 3);
		return convertView2;
	}

}
