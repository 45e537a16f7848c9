/*
 * Keeps a user's points in step with a server. Callers pass one of the fixed per-action amounts to
 * AddIntegral or RemoveIntegral, which hand the change to UserInfo.setIntegral, send a request
 * whose response is not read, and show a points toast. SynchronousIntegral pushes the current
 * local points. All methods are static and share one NetworkDataAccessApi built from the
 * application context when the class loads; a user Id of -1 means nobody is logged in.
 */
package com.sydanex.project.task;

import android.os.Handler;
import android.os.Looper;

import com.sydanex.project.MyApplication;
import com.sydanex.project.UserInfo;
import com.sydanex.project.json.NetworkDataAccessApi;
import com.sydanex.project.ui.customView.IntegralToast;
import com.sydanex.project.ui.customView.MyToast;
import com.sydanex.project.utils.NetworkUtil;

public class IntegralTask
{
	/**
	 * Points granted or charged for each kind of action.
	 */
	public static int LOGIN = 20;
	public static int REGIST = 20;
	public static int OPEN_APP = 1;
	public static int DAKA = 5;
	public static int PRACTISEALL = 10;
	public static int SAVE_REC = 10;
	public static int NEW_POST = 10;
	public static int NEW_COMMENT = 5;
	public static int SHARE= 5;
	public static int PRACTISE = 10;

	public static int UPLOADREC = 10;

	public static int VIEWANSWER = 5;

	private static NetworkDataAccessApi mNetworkDataAccessApi = new NetworkDataAccessApi(MyApplication.mApplicationContext);



	/**
	 * Runs only when the network type is not -1 and a user is logged in; otherwise nothing
	 * happens, not even a toast.
	 */
	public static void AddIntegral(final int value, boolean isShowToast)
	{
		if (NetworkUtil.getNetworkType() != -1&&UserInfo.getIns().Id!=-1)
		{
			UserInfo.getIns().setIntegral(value);
			mNetworkDataAccessApi
					.sendRequestWithoutDataBack("http://203.0.113.10:9010/Integral/updateExperience"+ "?value=" + value + "&userId="
														+ UserInfo.getIns().Id + "&style=add");
			//总积分; 分享的回调在 ShareSDK 的线程上加分, 提示在主线程显示
			if (isShowToast) {
				// Read before posting, so the toast shows the values right after this change.
				final int experience = UserInfo.getIns().Experience, integral = UserInfo.getIns().Integral;
				// Posting to the main looper lets this be called from any thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						IntegralToast.showToast2(value, experience, integral, 5000, true);
					}
				});
			}
		}
	}

	/**
	 * Needs strictly more points than value: with 10 points a cost of 10 is refused; returns true
	 * only when points were charged.
	 */
	public static boolean RemoveIntegral(int value)
	{
		if (UserInfo.getIns().Id!=-1) {
			if (UserInfo.getIns().Integral>value) {
				UserInfo.getIns().setIntegral(-value);
				mNetworkDataAccessApi.sendRequestWithoutDataBack("http://203.0.113.10:9010/Integral/updateExperience" + "?value=" + value + "&userId="
																							+ UserInfo.getIns().Id + "&style=consume");
				IntegralToast.showToast2(-value, UserInfo.getIns().Experience, UserInfo.getIns().Integral,5000, false);
				return true;
			}else {
				MyToast.showToast("积分不足",1000);
			}
		}else {
			MyToast.showToast("请先登录",1000);
		}
		return false;
	}

	
	/**
	 * Sends the local points as they stand, with no network check.
	 */
	public static void SynchronousIntegral() {
		if (UserInfo.getIns().Id!=-1) {
			mNetworkDataAccessApi.sendRequestWithoutDataBack("http://203.0.113.10:9010/Integral/Synchronous" + "?value=" + UserInfo.getIns().Integral + "&userId="
																							+ UserInfo.getIns().Id);
		}
	}
}
