package com.lidroid.xutils.http.client;

/**
 * Stand-in for com.lidroid.xutils.http.client.HttpRequest of xUtils, which cannot be had here; only
 * its HttpMethod is used.
 */
public class HttpRequest
{

	public enum HttpMethod
	{
		GET, POST
	}
}
