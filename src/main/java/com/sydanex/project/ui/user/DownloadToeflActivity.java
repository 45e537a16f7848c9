/*
 * Shows the vocabulary items stored on the device in a pull-to-refresh grid, read page by page
 * from VocabularyDbModel using a sort type and a page number. A pull up waits one second and then
 * appends the next page. A pull down only closes the refresh indicators. onResume, the edit button
 * and OnDelete each rebuild the list from page 1 through the current page and install a new
 * adapter with the current edit flag. The adapter reports deletions back through OnDelete. In
 * normal mode, tapping an item sends a click-count request and opens ToeflDetailsActivity with the
 * item's id, its title and the path of its local image.
 */
package com.sydanex.project.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.model.VocabularyDbModel;
import com.sydanex.project.pullrefresh.PullToRefreshBase;
import com.sydanex.project.pullrefresh.PullToRefreshGridView;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.adapter.DownloadAapter;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.practise.ToeflDetailsActivity;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadToeflActivity extends BaseActivity implements AdapterView.OnItemClickListener ,DownloadAapter.OnDownloadAapterListener{

	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView; 
	private DownloadAapter mDownloadAapter;
 
	/**
	 * Passed unchanged to every page query, and nothing here ever changes it from 0.
	 */
	private int SORTTYPE = 0;
	private VocabularyDbModel mVocabularyDbModel = new VocabularyDbModel();
	private TextView actionDelete;
	private RelativeLayout btnLeft;
	/**
	 * True while in edit mode. It is handed to each new adapter, and the grid's item-click
	 * listener stays detached while it is true.
	 */
	private boolean EditAble = false;
	
	private TextView noData;
	//加载数据的集合对象
	private List<VocabularyDbModel> vocabulareies;
	
	//默认是第一页
	private int PageId = 1; 
	/**
	 * Guards the delayed pull-up work so that a second run does not start while one is still
	 * loading a page.
	 */
	private boolean Refresh = false;
	
	/**
	 * Formats the pull-to-refresh "last updated" label as month-day followed by 24-hour
	 * hour:minute.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download); 
		
		mPullRefreshGridView = (PullToRefreshGridView)findViewById(R.id.PullToRefreshView_download);
		noData = (TextView)findViewById(R.id.download_nodata); 
		
		btnLeft = (RelativeLayout) findViewById(R.id.bb_menu_left_text);
		btnLeft.setOnClickListener(this);
		btnLeft.setVisibility(View.VISIBLE); 
		
		actionDelete = (TextView)findViewById(R.id.downmenu_right);
		actionDelete.setVisibility(View.VISIBLE);
		actionDelete.setText("编辑");
		
		actionDelete.setOnClickListener(this);
		
		//上下都可以刷新
		mPullRefreshGridView.setScrollLoadEnabled(true);
		mPullRefreshGridView.setPullLoadEnabled(true);

		// A pull down does not reload anything. It only ends both indicators so the gesture can
		// finish.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
							@Override
							public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
								if (mPullRefreshGridView != null) {
									mPullRefreshGridView.onPullDownRefreshComplete();
								}
								mPullRefreshGridView.onPullUpRefreshComplete();
							}

							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<GridView> refreshView) {
								// After one second, PageId is advanced before the query. If that
								// page is null or empty, PageId is stepped back so the next pull
								// asks for the same page again. For example, page 2 goes to 3,
								// nothing comes back, and PageId returns to 2.
								mPullRefreshGridView.postDelayed(new Runnable() {

									@Override
									public void run() {

										if (!Refresh) {
											PageId ++;
											Refresh = true;
											List<VocabularyDbModel> list = mVocabularyDbModel
													.getVocabulariesDownloaded(
													SORTTYPE, PageId);

											if (list != null && list.size() > 0) {
												// Item clicks look up vocabulareies by grid
												// position, so appended items must land here too.
												vocabulareies.addAll(list);
												mDownloadAapter.notifyDataSetChanged();
											} else {
												MyToast.showToast("没有更多题目", 1000);
												PageId--;
											}
											Refresh = false;

											mPullRefreshGridView
													.onPullDownRefreshComplete();
											mPullRefreshGridView
													.onPullUpRefreshComplete();
										}
									}
								}, 1000);
								
							}
						});
				
		// Set only once, when the screen is created.
		setLastUpdateTime();
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(this);
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.bb_menu_left_text :
			this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break ;
		case R.id.downmenu_right:
			// Entering edit mode rebuilds the adapter with EditAble true and removes the
			// item-click listener, so taps no longer open details. Leaving edit mode reverses both
			// steps.
			if (!EditAble) {
				EditAble = true;
				getVocabularyDownloaded();
				mGridView.setOnItemClickListener(null);
				actionDelete.setText("完成");
			}else{
				EditAble = false;
				getVocabularyDownloaded();
				mGridView.setOnItemClickListener(this);
				actionDelete.setText("编辑");
			}
			break;
		}
	}
	/**
	 * Creates a new adapter on every call. An empty result hides the grid and shows the noData
	 * text instead.
	 */
	public void getVocabularyDownloaded() {
		// Rebuilds the whole list from every page up to the current PageId, so pages added by
		// pull-up are kept.
		vocabulareies = new ArrayList<VocabularyDbModel>();
		for (int page = 1; page <= PageId; page++) {
			List<VocabularyDbModel> list = mVocabularyDbModel.getVocabulariesDownloaded(SORTTYPE, page);
			if (list != null) {
				vocabulareies.addAll(list);
			}
		}
		
		if (vocabulareies != null && vocabulareies.size() > 0) {
			
			noData.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			
			mDownloadAapter = new DownloadAapter(this, vocabulareies, EditAble);
			mGridView.setAdapter(mDownloadAapter);
			
			mDownloadAapter.setOnDownloadAapterListener(this);
			
			
		} else {
			noData.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// The click count is sent without waiting for any reply before the detail screen opens.
		NetworkDataAccessApi.getInstance(this).sendRequestWithoutDataBack("http://203.0.113.10:9010/Toefl/addToeflClicks?vocabularyId="+vocabulareies.get(position).Id);
		
		Intent intent = new Intent(this, ToeflDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("toeflId", vocabulareies.get(position).Id);
		// The image path is built as LOCAL_VOCABULARY_PATH, then the id, then the title plus
		// ".png". For example, id 12 with title "apple" gives …/12/apple.png.
		bundle.putString("vocabulayImage", FileUtil.LOCAL_VOCABULARY_PATH + File.separator + vocabulareies.get(position).Id + File.separator + vocabulareies.get(position).Title +".png");
		
		bundle.putString("title", vocabulareies.get(position).Title);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	public void onPause() {
		super.onPause();
	}
	
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Resets edit mode and reloads each time the screen returns to the foreground, for example
	 * after coming back from the detail screen.
	 */
	public void onResume() {
		super.onResume();
		EditAble = false;
		getVocabularyDownloaded();
	}
	
	public void onDestroy() {
		super.onDestroy();
		EditAble = false;
	}
	public void onStop() {
		super.onStop();
	}
	/**
	 * Removes the item from the local model by id, then rebuilds the list with edit mode still on
	 * so further deletions can follow.
	 */
	@Override
	public void OnDelete(int Id) {
		
		mVocabularyDbModel.Delete(Id);
		EditAble = true;
		getVocabularyDownloaded();
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullRefreshGridView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time produces an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes and plays the same slide-out animation as the left menu button.
		finish();
		// 默认从左到右滑动
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
