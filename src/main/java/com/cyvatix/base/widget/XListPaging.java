/*
 * Keeps the page number and the caller's row list for one XListView and turns load results into
 * footer states. Results reach the handler as messages 200 (rows), 300 (none) and 400 (network
 * error), and the row list and adapter are changed only inside the handler.
 */
package com.cyvatix.base.widget;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * XListView 分页列表的页码和结果. 界面下拉/重试时调 firstPage (或连已有的行一起清掉的 clearToFirstPage),
 * 上拉时调 nextPage, 再按 pageId 请求;
 * 请求回来(在请求的线程)调 loaded/noData/netError, 结果到主线程报给列表: 满一页还可加载更多, 不满一页
 * 底部收起; 没取到或网络出错时, 上拉翻的那页退回.
 */
public class XListPaging<T> {

	/**
	 * Public so the caller can read it when building a request; starts at 1.
	 */
	public int pageId = 1;
	/**
	 * Set by nextPage and cleared by firstPage, so only a failed pull-up rolls pageId back.
	 */
	private boolean isPullUp = false;
	private XListView mListView;
	private List<T> mItems;
	/** 每页的条数; 0 为只取一页, 不满也不再加载 */
	private int mPageSize;
	/** 不满一页时底部写"没有更多了", 不收起 */
	public boolean showLess = false;

	public XListPaging(XListView listView, List<T> items, int pageSize) {
		mListView = listView;
		mItems = items;
		mPageSize = pageSize;
	}

	public void firstPage() {
		pageId = 1;
		isPullUp = false;
	}

	/** 回到第一页, 已有的行马上清掉, 列表随之刷新 */
	public void clearToFirstPage() {
		firstPage();
		mItems.clear();
		mListView.mXAdapter.notifyDataSetChanged();
	}

	public void nextPage() {
		pageId++;
		isPullUp = true;
	}

	/** 取到的这页加在列表后; 空的就是没有数据 */
	public void loaded(List<? extends T> page) {
		if (page != null && page.size() > 0) {
			handler.obtainMessage(200, page).sendToTarget();
		} else {
			handler.sendEmptyMessage(300);
		}
	}

	public void noData() {
		handler.sendEmptyMessage(300);
	}

	public void netError() {
		handler.sendEmptyMessage(400);
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this object.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				mItems.addAll((List<? extends T>) msg.obj);
				mListView.mXAdapter.notifyDataSetChanged();
				// Fullness is judged by the total row count: with page size 10, 20 rows count as
				// full and loadSuccess offers more, while 23 rows mean the last page was short.
				if (mPageSize == 0 || mItems.size() % mPageSize != 0) {
					if (showLess) {
						mListView.loadLessData();
					} else {
						mListView.loadSuccessHide();
					}
				} else {
					mListView.loadSuccess();
				}
				break;
			case 300:
				// Example: after nextPage moved pageId from 2 to 3, an empty result puts it back
				// to 2, so the next pull-up asks for page 3 again.
				if (isPullUp) {
					pageId--;
				}
				mListView.loadNoData();
				break;
			case 400:
				if (isPullUp) {
					pageId--;
				}
				mListView.loadNetError();
				break;
			default:
				break;
			}
		};
	};
}
