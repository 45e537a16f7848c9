package com.cyvatix.base.interfaces;

import com.sydanex.project.json.response.ErrorResponse;

/**
 * MyHttpRequestApi 的回调; urlId 是 ClientApi 给每个接口的编号
 */
public interface HttpRequestListener {

	public void sendRequesting(int urlId);

	public void sendRequestSuccess(Object object);

	public void sendRequestFail_NET(int urlId);

	public void sendRequestFail_SERVER(int urlId);

	/* ErrCode 不为 0 时, 紧跟 sendRequestFail_SERVER(int) 之后 */
	public void sendRequestFail_SERVER(ErrorResponse object);
}
