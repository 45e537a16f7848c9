/*
 * Wraps the raw appList with accessors and a toString that delegates to the list.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class GetAppResponse{

    public List appList;

	public List getAppList() {
		return appList;
	}

	public void setAppList(List appList) {
		this.appList = appList;
	}

	@Override
	public String toString() {
		return "GetAppResponse [appList=" + appList + "]";
	}



	
}
