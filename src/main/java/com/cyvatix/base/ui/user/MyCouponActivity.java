/*
 * Shows a paged list of coupons in one of two modes chosen by the Intent. In pick mode
 * ("courseId", "select_couponId") the rows can be clicked, the current choice is marked, and
 * choose returns the price and id through setResult before finishing. In view mode ("type" 1) the
 * rows have no click listener. Each request sends courseId and the current page; responses go to
 * paging, which owns the coupons list that the inner adapter reads.
 */
package com.cyvatix.base.ui.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvatix.base.R;
import com.cyvatix.base.functions.ClientApi;
import com.cyvatix.base.functions.UIHelper;
import com.cyvatix.base.response.CouponResponse;
import com.cyvatix.base.response.model.CouponModel;
import com.cyvatix.base.ui.BaseFragmentActivity;
import com.cyvatix.base.widget.XListPaging;
import com.cyvatix.base.widget.XListView;
import com.sydanex.project.ui.customView.MyTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的Tao券. 报名一对一课程时带 "courseId", "select_couponId" 打开: 只列可用于该课程的券, 点一张
 * 以 "coupon_price", "couponId" 返回. 个人页带 "type" 1 打开: 列出全部, 只看不选.
 */
public class MyCouponActivity extends BaseFragmentActivity implements XListView.OnXListViewListener {

	private XListView listView;
	/**
	 * 0 when the extra is absent, as in view mode.
	 */
	private int courseId;
	/**
	 * Compared with each coupon's Id to add the "(已选)" mark; 0 when nothing is selected.
	 */
	private int selectCouponId;
	private boolean onlyLook;
	private XListPaging<CouponModel> paging;
	private List<CouponModel> coupons = new ArrayList<CouponModel>();
	/**
	 * Created with the activity; the adapter reads coupons, selectCouponId and onlyLook when it
	 * draws each row, so the values set in OnFillStaticData apply.
	 */
	private CouponAdapter mCouponAdapter = new CouponAdapter();

	@Override
	protected void OnBindingView() {
		super.OnBindingView();
		setContentView(R.layout.topbar_xlistview);
		baseTopBar = (MyTopBar) findViewById(R.id.topbar_xlistview_topbar);
		listView = (XListView) findViewById(R.id.topbar_xlistview_list);
	}

	@Override
	protected void OnBindingViewProperty() {
		super.OnBindingViewProperty();
		baseTopBar.setLeftText("返回");
		baseTopBar.setCenterTitle("我的Tao券");
		listView.setOnXListViewListener(this);
		listView.setXAdapter(mCouponAdapter);
		paging = new XListPaging<CouponModel>(listView, coupons, 8);
	}

	@Override
	protected void OnFillStaticData() {
		super.OnFillStaticData();
		courseId = getIntent().getIntExtra("courseId", 0);
		selectCouponId = getIntent().getIntExtra("select_couponId", 0);
		onlyLook = getIntent().getIntExtra("type", 0) == 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first request is sent only while the list is empty, so returning to this screen does
		// not reload it.
		if (coupons.size() <= 0) {
			ClientApi.getMyCoupons(courseId, paging.pageId);
		}
	}

	@Override
	public void sendRequestSuccess(Object object) {
		super.sendRequestSuccess(object);
		if (object instanceof CouponResponse) {
			paging.loaded(((CouponResponse) object).Coupons);
		}
	}

	@Override
	public void sendRequestFail_NET(int urlId) {
		paging.netError();
	}

	@Override
	public void sendRequestFail_SERVER(int urlId) {
		paging.noData();
	}

	@Override
	public void OnPullDown() {
		// The page is reset before the request reads paging.pageId.
		paging.clearToFirstPage();
		ClientApi.getMyCoupons(courseId, paging.pageId);
	}

	@Override
	public void OnPullUp() {
		paging.nextPage();
		ClientApi.getMyCoupons(courseId, paging.pageId);
	}

	@Override
	public void OnReTry() {
		paging.clearToFirstPage();
		ClientApi.getMyCoupons(courseId, paging.pageId);
	}

	/**
	 * 选中一张券: 把抵扣的钱和券的 Id 交回报名页
	 */
	private void choose(CouponModel coupon) {
		Intent intent = new Intent();
		intent.putExtra("coupon_price", coupon.Price);
		intent.putExtra("couponId", coupon.Id);
		// RESULT_OK with the "coupon_price" and "couponId" extras; the caller reads these from its
		// result.
		setResult(RESULT_OK, intent);
		UIHelper.finish(this);
	}

	@Override
	public void onLeftClick() {
		OnLeftClick_Back();
	}

	private class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public CouponModel getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused. Every value below, including the click listener, is set again, so a
			// reused row never keeps an earlier coupon's text or handler.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyCouponActivity.this).inflate(android.R.layout.simple_list_item_2, null);
			}
			final CouponModel coupon = coupons.get(position);
			TextView price = (TextView) convertView.findViewById(android.R.id.text1);
			TextView time = (TextView) convertView.findViewById(android.R.id.text2);
			// For example, Price 50 and Title "New" with Id equal to selectCouponId gives "￥50
			// New  (已选)".
			price.setText("￥" + coupon.Price + "  " + coupon.Title + (coupon.Id == selectCouponId ? "  (已选)" : ""));
			price.setTextColor(getResources().getColor(R.color.theme_color));
			time.setText("有效期至 " + coupon.EndTime);
			time.setTextColor(getResources().getColor(R.color.grey));
			// In view mode, null removes any listener the reused row had; in pick mode the final
			// coupon ties the click to this row's coupon.
			convertView.setOnClickListener(onlyLook ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(coupon);
				}
			});
			return convertView;
		}
	}
}
