/*
 * Holds point amounts for user actions and applies point gains or deductions for the logged-in
 * user (Id not -1). Each call updates the cached user through Config_User and sends a no-callback
 * request to the ADDExperience endpoint with style add or consume. It can then show an
 * IntegralToast with the change, the level and the balance. Gains also need a network connection;
 * deductions are sent whatever the network state.
 */
package com.cyvatix.base.functions;

import com.cyvatix.base.config.Config_User;
import com.cyvatix.base.http.MyHttpRequestApi;
import com.cyvatix.base.http.TaotaoURL;
import com.cyvatix.base.utils.NetworkUtil;
import com.cyvatix.base.widget.MyToast;

public class IntegralTask {
	/**
	 * 登陆奖励
	 */
	public static int LOGIN=20;
	/**
	 * 注册奖励
	 */
	public static int REGIST=20;
	/**
	 * 开启软件奖励
	 */
	public static int OPEN_APP=1;
	/**
	 * 打卡奖励
	 */
	public static int DAKA=5;
	/**
	 * 练习完成一课奖励
	 */
	public static int PRACTISEALL=10;
	public static int SAVE_REC = 20;
	/**
	 * 发表一个新话题
	 */
	public static int NEW_POST = 10;
	/**
	 * 评论一次
	 */
	public static int NEW_COMMENT = 5;
	/**
	 * 分享
	 */
	public static int SHARE = 5;
	/**
	 * 练习一次
	 */
	public static int PRACTISE = 10;
	/**
	 * 上传录音
	 */
	public static int UPLOADREC = 10;
	/**
	 * 查看答案
	 */
	public static int VIEWANSWER = 5;
	
	
	/**
	 * Does nothing, with no message, when offline (network type -1) or logged out. Otherwise
	 * setIntegral runs before the request and the toast, so the toast reads Experience and
	 * Integral as they are after that call.
	 */
	public static void AddIntegral(int integralNumber,boolean showToast){
		if (NetworkUtil.getNetworkType() != -1) {
			if (Config_User.getIns().Id != -1) {
				Config_User.getIns().setIntegral(integralNumber);
				MyHttpRequestApi.getNewMyHttpRequestApi()
						.sendNetRequestNoBack(
								TaotaoURL.ADDExperience +
								"?value=" + integralNumber + "&userId="
										+ Config_User.getIns().Id+"&style=add");
				if(showToast){
					// showToast2 turns the 5000 duration into Toast.LENGTH_LONG; the toast is
					// dropped if another integral toast appeared within the last 1.5 seconds.
					IntegralToast.showToast2(integralNumber, Config_User.getIns().Experience, Config_User.getIns().Integral, 5000, true);
				}
			}
		}
	}
	
	
	/**
	 * 删除积分,返回删除结果 true-false 
	 * @param integralNumber
	 * @return
	 */
	public static boolean RemoveIntegral(int integralNumber){
		boolean result=false;
		// 登录状态才删除积分
		if (Config_User.getIns().Id != -1) {
			// The balance must be strictly greater than the cost: with Integral 20, a cost of 20
			// is refused with the shortage toast, while a cost of 19 goes through.
			if(Config_User.getIns().Integral>integralNumber){
				// The amount is negated for the local call, while the request sends it positive
				// with style=consume.
				Config_User.getIns().setIntegral(-integralNumber);
				MyHttpRequestApi.getNewMyHttpRequestApi()
						.sendNetRequestNoBack(
								TaotaoURL.ADDExperience +
								"?value=" + integralNumber + "&userId="
										+ Config_User.getIns().Id+"&style=consume");
				// Shown on every deduction, unlike AddIntegral, though the IntegralToast throttle
				// still applies.
				IntegralToast.showToast2(-integralNumber, Config_User.getIns().Experience, Config_User.getIns().Integral, 5000, false);
				result=true;
			}
			else{
				// 少于积分
				MyToast.showToast("积分不足",1000);
			}
		}else{
			// 注销状态
			MyToast.showToast("请先登录", 1000);
		}
		// True only when the deduction was applied locally and the request was dispatched; the
		// server reply is not awaited.
		return result;
	}
	
	
	public static void SynchronousIntegral() {
		int userId = Config_User.getIns().Id;
	}
	
}
