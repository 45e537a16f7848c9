/*
 * Fragment base that gives every click, top bar and request callback an empty default, so
 * subclasses override only the ones they need. Each onStart runs OnFillData and then
 * setAllListener.
 */
package com.cyvatix.base.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvatix.base.interfaces.HttpRequestListener;
import com.cyvatix.base.interfaces.TopbarListener;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.utils.MyLogger;

/**
 * App的Fragment基类, 同 BaseFragmentActivity: 每次 onStart 先 OnFillData 再 setAllListener
 */
public class BaseFragment extends Fragment implements View.OnClickListener, HttpRequestListener, TopbarListener {

	protected MyLogger logger = MyLogger.getLogger(getClass().getName());

	@Override
	public void onStart() {
		super.onStart();
		// Both run on every start, not only the first, so a subclass must guard repeated requests
		// itself, as CourseTabFragment does with its items field.
		OnFillData(); // 子界面实现
		setAllListener();
	}

	protected void OnFillData() {
	} // 只添加数据,需要更新界面

	protected void setAllListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick(View v) {
	}

	@Override
	public void onCenterClick(View v) {
	}

	/* Fragment 没有返回键, 交给所在的 Activity */
	@Override
	public void OnLeftClick_Back() {
		// This needs the fragment to be attached, because getActivity() returns null otherwise.
		getActivity().onBackPressed();
	}

	@Override
	public void sendRequesting(int urlId) {
	}

	@Override
	public void sendRequestSuccess(Object object) {
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
	}

	@Override
	public void sendRequestFail_SERVER(ErrorResponse object) {
	}
}
