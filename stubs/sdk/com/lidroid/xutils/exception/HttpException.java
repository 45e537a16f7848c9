package com.lidroid.xutils.exception;

/**
 * Stand-in for com.lidroid.xutils.exception.HttpException of xUtils, which cannot be had here: why
 * a request of HttpUtils failed. The code is the HTTP status, or 0 when no answer came.
 */
public class HttpException extends Exception
{

	private int mExceptionCode;

	public HttpException(int exceptionCode, String message)
	{
		super(message);
		mExceptionCode = exceptionCode;
	}

	public int getExceptionCode()
	{
		return mExceptionCode;
	}
}
