package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sydanex.project.json.NetWork;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * Stand-in for com.lidroid.xutils.HttpUtils of xUtils, which cannot be had here. It sends each
 * request for real, on a worker thread: the url goes through NetWork.serverUrl (so the
 * taotao.server setting reaches it), and the params go in the query string for GET and POST
 * alike, UTF-8 encoded. The answer's body is read as UTF-8 text. The callback hears on the main
 * thread; a status of 300 or more, or no answer (code 0), is a failure.
 */
public class HttpUtils
{

	private static final int TIME_OUT = 15000;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * This stand-in keeps no answers: every request is sent.
	 */
	public void configCurrentHttpCacheExpiry(long expiry)
	{
	}

	public <T> void send(final HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack)
	{
		StringBuilder fullUrl = new StringBuilder(NetWork.serverUrl(url));
		if (params != null)
		{
			char separator = fullUrl.indexOf("?") < 0 ? '?' : '&';
			for (NameValuePair pair : params.getQueryStringParams())
			{
				try
				{
					fullUrl.append(separator).append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				catch (IOException e)
				{
				}
				separator = '&';
			}
		}
		final String requestUrl = fullUrl.toString();
		mHandler.post(new Runnable()
		{
			public void run()
			{
				callBack.onStart();
			}
		});
		new Thread()
		{
			public void run()
			{
				HttpURLConnection conn = null;
				int code = 0;
				try
				{
					conn = (HttpURLConnection) new URL(requestUrl).openConnection();
					conn.setConnectTimeout(TIME_OUT);
					conn.setReadTimeout(TIME_OUT);
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST)
					{
						conn.setDoOutput(true);
						conn.getOutputStream().close();
					}
					code = conn.getResponseCode();
					if (code >= 300)
					{
						fail(callBack, code, conn.getResponseMessage());
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1)
						out.write(buffer, 0, n);
					in.close();
					final long length = out.size();
					@SuppressWarnings("unchecked")
					final T result = (T) out.toString("UTF-8");
					mHandler.post(new Runnable()
					{
						public void run()
						{
							callBack.onLoading(length, length, false);
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				}
				catch (IOException e)
				{
					fail(callBack, code, e.toString());
				}
				finally
				{
					if (conn != null)
						conn.disconnect();
				}
			}
		}.start();
	}

	private void fail(final RequestCallBack<?> callBack, int code, final String msg)
	{
		final HttpException error = new HttpException(code, msg);
		mHandler.post(new Runnable()
		{
			public void run()
			{
				callBack.onFailure(error, msg);
			}
		});
	}
}
