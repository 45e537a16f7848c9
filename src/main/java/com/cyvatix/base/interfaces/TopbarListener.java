/*
 * Top bar listener that adds a center-title click and a back callback to the bar's own callbacks.
 */
package com.cyvatix.base.interfaces;

import android.view.View;

import com.sydanex.project.ui.customView.MyTopBar;

/**
 * MyTopBar 的监听, 多出中间标题和返回两个回调
 */
public interface TopbarListener extends MyTopBar.OnMyTopBarListener {

	public void onCenterClick(View v);

	public void OnLeftClick_Back();
}
