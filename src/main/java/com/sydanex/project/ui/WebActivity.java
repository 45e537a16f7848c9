package com.sydanex.project.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydanex.project.R;
import com.sydanex.project.ui.customView.MyTopBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the web page of a home advert: the "title" extra in the top bar and the "url" extra in a
 * WebView. Back closes it.
 */
public class WebActivity extends BaseActivity implements MyTopBar.OnMyTopBarListener {
	private MyTopBar mMyTopBar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		mMyTopBar = (MyTopBar) findViewById(R.id.web_topbar);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setCenterTitle(getIntent().getStringExtra("title"));
		mMyTopBar.setOnMyTopBarListener(this);
		mWebView = (WebView) findViewById(R.id.web_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView, not in the browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
