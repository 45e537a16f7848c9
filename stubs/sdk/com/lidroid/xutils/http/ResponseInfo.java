package com.lidroid.xutils.http;

/**
 * Stand-in for com.lidroid.xutils.http.ResponseInfo of xUtils, which cannot be had here: the
 * answer to a request of HttpUtils.
 */
public class ResponseInfo<T>
{

	public final T result;

	public ResponseInfo(T result)
	{
		this.result = result;
	}
}
