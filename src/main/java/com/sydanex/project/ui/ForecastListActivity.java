/*
 * Shows the list of forecast sets and opens the chosen set's item list. onCreate wires the top
 * bar, the loading view and a NetworkDataAccessApi that reports back to this activity. Each
 * onStart calls getData, which sends the request only while nothing has been loaded. A non-empty
 * reply is stored and signalled to the Handler, which closes the loading view and attaches the
 * adapter. Timeout, network and server errors switch the loading view to its error state, and its
 * retry calls OnRetryGetData.
 */
package com.sydanex.project.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydanex.project.R;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.response.ForecastModel;
import com.sydanex.project.json.response.ForecastResponse;
import com.sydanex.project.ui.adapter.PrognosisAdapter;
import com.sydanex.project.ui.customView.MyLoading;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ForecastListActivity extends BaseActivity implements
		NetworkDataAccessApi.NetworkDataAccessListner, MyTopBar.OnMyTopBarListener, MyLoading.OnMyLoadingListener {

	private PrognosisAdapter mPrognosisAdapter;
	private MyTopBar mMyTopBar;
	private MyLoading mMyLoading;
	private ListView listview;
	protected NetworkDataAccessApi mNetworkDataAccessApi;
	/**
	 * Stays null until a reply with at least one item arrives; getData treats null as "not loaded
	 * yet".
	 */
	private List<ForecastModel> PrognosisList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prognosis_list);
		
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
		
		listview = (ListView) findViewById(R.id.prognosis_list);
		mMyTopBar = (MyTopBar) findViewById(R.id.prognosis_topbar);
		mMyTopBar.setOnMyTopBarListener(this);
		mMyTopBar.setCenterTitle("真题预测");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setLeftText("首页");
		mMyLoading = (MyLoading) findViewById(R.id.loading_prognosis);
		mMyLoading.setOnMyLoadingListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(ForecastListActivity.this, ForecastToeflListActivity.class);
				
				// The extra keys "typeName" and "forecastId" are the ones
				// ForecastToeflListActivity reads in its onStart.
				intent.putExtra("typeName", mPrognosisAdapter.getItem(arg2).Title);
				intent.putExtra("forecastId", mPrognosisAdapter.getItem(arg2).Id);
				
				startActivity(intent);
				
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		getData();
	}

	/**
	 * The Handler is created while the activity is being built, so handleMessage runs on that
	 * thread's looper; the adapter is attached there rather than in the data callback.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only ReceiveDataComplete sends 200, and only after PrognosisList holds at least one
			// item.
			case 200:	
				mMyLoading.closeLoading();
				mPrognosisAdapter=new PrognosisAdapter(ForecastListActivity.this, PrognosisList);
				listview.setAdapter(mPrognosisAdapter);
				break;
			}

		}
	};

	@Override
	public void ReceiveDataComplete(Object object) {
		if (null != object) {
			ForecastResponse pr = (ForecastResponse) object;
			PrognosisList = pr.getPrognosises();
			// A null reply or an empty list sends no message, so the loading view is left
			// unchanged.
			if ((PrognosisList != null)&&(PrognosisList.size()>0)) {
				handler.sendEmptyMessage(200);
			}
		}
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		mMyLoading.showLoadingError();
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		mMyLoading.showLoadingError();
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		mMyLoading.showLoadingError();
	}

	@Override
	public void ReceiveDataCancelled(Object object) {
	}

	private void getData() {
		if (PrognosisList == null) {
			// Skipped once PrognosisList is set, so coming back to this screen reuses the list
			// already shown.
			mNetworkDataAccessApi.sendRequest(6,
					"http://203.0.113.10:9010/Toefl/getForecasts",null);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The reverse slides mirror the right-to-left animation used when an item's list is
		// opened.
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View view) {
	}

	@Override
	public void OnRetryGetData() {
		// The spinner is shown again, but getData only sends the request while no list has been
		// loaded.
		mMyLoading.showLoading();
		getData();
	}
	
	}
