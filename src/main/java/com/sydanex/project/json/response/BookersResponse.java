/*
 * Private raw Bookers list with accessors; element types are not checked here.
 */
package com.sydanex.project.json.response;

import java.util.List;

/** 获取正在预约的大课堂用户列表返回结果 */
public class BookersResponse {

	private List Bookers;

	public List getBookers() {
		return Bookers;
	}

	public void setBookers(List bookers) {
		Bookers = bookers;
	}

}
