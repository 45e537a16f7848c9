/*
 * Private raw rewarders list reached only through its getter and setter; elements go unchecked.
 */
package com.sydanex.project.json.response;

import java.util.List;

/** 获取正在领取的大课堂用户列表返回结果 */
public class RewardersResponse{

	private List rewarders;

	public List getRewarders() {
		return rewarders;
	}

	public void setRewarders(List rewarders) {
		this.rewarders = rewarders;
	}

}
