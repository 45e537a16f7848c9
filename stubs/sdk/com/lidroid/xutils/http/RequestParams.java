package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.lidroid.xutils.http.RequestParams of xUtils, which cannot be had here: the
 * parameters HttpUtils puts in a request's query string, in the order added.
 */
public class RequestParams
{

	private List<NameValuePair> mQueryStringParams = new ArrayList<NameValuePair>();

	public void addQueryStringParameter(String name, String value)
	{
		mQueryStringParams.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getQueryStringParams()
	{
		return mQueryStringParams;
	}
}
