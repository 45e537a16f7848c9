package com.sydanex.project.ui.zoom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydanex.project.R;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.json.TaotaoURL;
import com.sydanex.project.json.request.SendPostRequest;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.json.response.SuccessResponse;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.ui.BaseActivity;
import com.sydanex.project.ui.common.InputEditDialogActivity;
import com.sydanex.project.ui.common.PostTypeSelectActivity;
import com.sydanex.project.ui.customView.CustomProgressDialog1;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.ui.customView.MyTopBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Writes a text post (Forum/sendPost, code 21): theme, content and type. The type is the
 * "postTypeId" extra of the category list; without it PostTypeSelectActivity picks one. The
 * content is typed in InputEditDialogActivity.
 */
public class WritePostActivity extends BaseActivity implements MyTopBar.OnMyTopBarListener,NetworkDataAccessApi.NetworkDataAccessListner {
	private static final int TO_SELECT_TYPE = 1;
	private static final int TO_EDIT_CONTENT = 2;
	// Names of the types PostTypeSelectActivity returns (1 to 5)
	private static final String[] POST_TYPE_NAMES = {"", "口语精华", "干货集锦", "经验分享", "真题回忆", "偶要出国"};
	private MyTopBar mMyTopBar;
	private EditText theme;
	private TextView type, content;
	private CustomProgressDialog1 mCustomProgressDialog1;
	private NetworkDataAccessApi mNetworkDataAccessApi;
	// 0 until a type is given or picked
	private int postTypeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_post);
		mMyTopBar = (MyTopBar) findViewById(R.id.write_post_topbar);
		mMyTopBar.setLeftText("返回");
		mMyTopBar.setLeftVisibility(true);
		mMyTopBar.setCenterTitle("发帖");
		mMyTopBar.setRightText("发送");
		mMyTopBar.setRightVisibility(true);
		mMyTopBar.setOnMyTopBarListener(this);
		theme = (EditText) findViewById(R.id.write_post_theme);
		type = (TextView) findViewById(R.id.write_post_type);
		content = (TextView) findViewById(R.id.write_post_content);
		type.setOnClickListener(this);
		content.setOnClickListener(this);
		postTypeId = getIntent().getIntExtra("postTypeId", 0);
		// A post written from a category list goes to that category, so there is nothing to pick.
		if (postTypeId != 0)
			type.setVisibility(View.GONE);
		mCustomProgressDialog1 = CustomProgressDialog1.createDialog(this);
		mNetworkDataAccessApi = new NetworkDataAccessApi(this);
		mNetworkDataAccessApi.setDataResponseListner(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.write_post_type:
			startActivityForResult(new Intent(this, PostTypeSelectActivity.class), TO_SELECT_TYPE);
			break;
		case R.id.write_post_content:
			startActivityForResult(new Intent(this, InputEditDialogActivity.class), TO_EDIT_CONTENT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_SELECT_TYPE && resultCode == RESULT_OK) {
			postTypeId = data.getIntExtra("postType", 0);
			type.setText(POST_TYPE_NAMES[postTypeId]);
		}
		// The dialog returns the typed text under "content" also when it is dismissed.
		if (requestCode == TO_EDIT_CONTENT && data != null) {
			content.setText(data.getStringExtra("content"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onRightClick(View v) {
		String themeString = theme.getText().toString();
		if (themeString.equals("")) {
			MyToast.showToast("请输入主题", 1000);
		} else if (postTypeId == 0) {
			MyToast.showToast("请选择帖子类型", 1000);
		} else {
			mCustomProgressDialog1.show();
			mCustomProgressDialog1.setMessage("发送中");
			SendPostRequest request = new SendPostRequest();
			request.Theme = themeString;
			request.PosterId = UserInfo.getIns().Id;
			request.PostTypeId = postTypeId;
			request.Content = content.getText().toString();
			request.HasImage = 0;
			request.HasRec = 0;
			mNetworkDataAccessApi.sendRequest(TaotaoURL.INTERFACE_CODE_SENDPOST, TaotaoURL.SENDPOST, request);
		}
	}

	@Override
	public void ReceiveDataComplete(Object object) {
		mCustomProgressDialog1.dismiss();
		if (object instanceof SuccessResponse) {
			showToast(this, "发帖成功", 1000);
			// 增加积分
			IntegralTask.AddIntegral(IntegralTask.NEW_POST, true);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	@Override
	public void ReceiveDataCancelled(Object object) {
		mCustomProgressDialog1.dismiss();
	}

	@Override
	public void ReceiveDataNetError(Object object) {
		mCustomProgressDialog1.dismiss();
		showToast(this, "没有网络,发帖失败", 1000);
	}

	@Override
	public void ReceiveDataOverTime(Object object) {
		mCustomProgressDialog1.dismiss();
		showToast(this, "网络比较慢,发帖失败", 1000);
	}

	@Override
	public void ReceiveDataServerError(Object object) {
		mCustomProgressDialog1.dismiss();
		// The server's Msg; a reply that was not 200 carries none.
		String msg = ((ErrorResponse) object).MSG;
		showToast(this, msg != null ? msg : "发帖失败", 1000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
