package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for com.lidroid.xutils.http.callback.RequestCallBack of xUtils, which cannot be had
 * here: what HttpUtils tells of a request, on the main thread: onStart, then onLoading once the
 * answer has come and onSuccess; or onFailure.
 */
public abstract class RequestCallBack<T>
{

	public void onStart()
	{
	}

	public void onLoading(long total, long current, boolean isUploading)
	{
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
