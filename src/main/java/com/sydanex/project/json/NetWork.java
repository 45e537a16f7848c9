/*
 * Sends form-encoded POST requests through Apache HttpClient and turns response bodies into
 * strings. requestHTTPClient builds a new client for each call, passes the address through
 * serverUrl, sends the map as UTF-8 form fields, returns the unread body stream and records the
 * HTTP status in responseCode. A caller then reads the stream with getString and the status with
 * getResponseCode, so both reads must follow the same request on the same instance. A failed
 * request returns a null stream, and getString turns that into null.
 */
package com.sydanex.project.json;

import android.content.Context;
import android.util.Log;

import com.sydanex.project.utils.MyLogger;
import com.sydanex.project.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetWork {

	private static final int READ_TIME_OUT = 10 * 1000;

	public static final int NO_NET_CONNECT = 500;
	public static final int REQUEST_TIMEOUT_CODE = 408; // 请求超时
	public static final int REQUEST_SUCCESS = 200; // 请求成功

	/**
	 * Starts at 408, so an instance whose request got no response reports a timeout. A later call
	 * overwrites it only with a received status, or with 408 on an I/O error; other caught
	 * exceptions leave the earlier value in place.
	 */
	private int responseCode = REQUEST_TIMEOUT_CODE; // 服务器返回代码

	private Context context;

	private static final int REQUEST_TIME_OUT = 10 * 1000; // 超时

	private static final String CHARSET = "utf-8";
	private static final String TAG = "NetWork";
	MyLogger logger = MyLogger.getLogger(TAG);

	public NetWork(Context context) {
		this.context = context;
	}

	/**
	 * Joins lines without separators, so a body of "a", newline, "b" comes back as "ab". Returns
	 * null for a null stream, on any read error, and for a body that begins exactly with "<html>".
	 */
	public String getString(InputStream in) {
		String str = null;
		if (in != null) {
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(in,
						"utf-8"));
				StringBuffer sb = new StringBuffer();
				for (;;) {
					String s = br.readLine();
					if (s == null)
						break;
					sb.append(s);
				}
				str = sb.toString();
				if (str.startsWith("<html>"))
					str = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		logger.e("88888888888888888str:"+str);
		return str;
	}

	/**
	 * 服务器地址: 系统属性 taotao.server (如 http://127.0.0.1:9010/) 设置时, 三个固定接口地址和学习报告
	 * 网页地址的协议、主机和端口换成它; 未设置时地址不变. 请求、上传、下载和学习报告都经过这里.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("taotao.server");
		if (server == null || url == null)
			return url;
		return url.replaceFirst("^http://(203\\.0\\.113\\.(10|1|90):9010|www\\.app\\.example:8080)/", server.endsWith("/") ? server : server + "/");
	}

	public InputStream requestHTTPClient(String url,
			Map<String, String> parameter) {

		InputStream is = null;

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, REQUEST_TIME_OUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		// When NetworkUtil reports network type 0, this client sends every request through a fixed
		// HTTP proxy on port 80.
		if (0 == NetworkUtil.getNetworkType()) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
		HttpPost httpost = new HttpPost(serverUrl(url));

		httpost.setHeader("Charset", "utf-8");
		httpost.setHeader("Content-Type", "application/x-www-form-urlencoded");

		// With a null map no entity is set and the POST has an empty body. Otherwise only the keys
		// are logged, and each key/value pair becomes one UTF-8 form field.
		if (parameter != null) {
			try {
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				String key;
				String value;
				Iterator<String> it = parameter.keySet().iterator();
				while (it.hasNext()) {
					key = it.next();
					value = parameter.get(key);
					Log.e("request param ", key);
					params.add(new BasicNameValuePair(key, value));
				}
				httpost.setEntity(new UrlEncodedFormEntity(params,
						"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return is;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return is;
			} catch (IOException e) {
				responseCode = REQUEST_TIMEOUT_CODE;
				e.printStackTrace();
				return is;
			}
		}

		try {
			// The entity stream is returned unread, so the caller must consume it; any caught
			// exception leaves it null.
			HttpResponse httpResponse = httpClient.execute(httpost);
			is = httpResponse.getEntity().getContent();
			responseCode = httpResponse.getStatusLine().getStatusCode();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			responseCode = REQUEST_TIMEOUT_CODE;
			e.printStackTrace();
		}
		return is;
	}

	public int getResponseCode() {
		return responseCode;
	}

}
