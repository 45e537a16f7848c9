/*
 * Common base for the client's request bodies, which subclasses extend with public fields. It
 * keeps an OS info string and a format flag that defaults to 0, the REQUEST_JSON value
 * (REQUEST_XML is 1). The app version is not stored: getVersionCode looks it up from the
 * application context on each call.
 */
package com.sydanex.project.json.request;

import com.sydanex.project.MyApplication;
import com.sydanex.project.utils.SystemUtil;

public class BaseRequest{

	/** 操作系统信息 */
	private String OSInfo;

	/** 请求类型 0:json 1:xml */
	private int requestType;
	public static final String REQUEST_TYPE_KEY = "request_data_type";
	public static final String OS_INFO = "OSInfo";
	public static final String VERSION_CODE = "version_code";
	public static final int REQUEST_JSON = 0;
	public static final int REQUEST_XML = 1;

	@Override
	public String toString() {
		return "BaseRequest [OSInfo=" + OSInfo + ", version=" + "" + ", requestType=" + requestType + "]";
	}

	public String getOSInfo() {
		return OSInfo;
	}

	public void setOSInfo(String oSInfo) {
		OSInfo = oSInfo;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
	
	public String getVersionCode(){
		return SystemUtil.getVersion(MyApplication.mApplicationContext);
	}


}
