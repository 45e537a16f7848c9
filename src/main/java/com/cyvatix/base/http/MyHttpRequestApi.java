/*
 * Sends HTTP requests with xUtils HttpUtils and reports each outcome to the one
 * HttpRequestListener stored on the instance. Parameters start with a version_code value, and
 * copyParam then adds the readable, non-null fields of a parameter object by reflection. Each
 * reply body goes through HandleResponseData's analyzingJSON with the caller's urlId, and an
 * ErrorResponse result is reported as a server failure. sendNetRequest also keeps good bodies in
 * an on-disk ACache and replays them when the server or network fails. A listener has to be set
 * before the callbacks of sendPost or sendNetRequest run, since they call it directly.
 */
package com.cyvatix.base.http;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyvatix.base.interfaces.HttpRequestListener;
import com.sydanex.project.json.request.BaseRequest;
import com.sydanex.project.json.response.ErrorResponse;
import com.sydanex.project.utils.ACache;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.MyLogger;

import java.io.File;
import java.lang.reflect.Field;

import org.apache.http.NameValuePair;

/**
 * send-net-request api - controls all requests to server.
 */
public class MyHttpRequestApi {

    MyLogger                    log = MyLogger.getLogger("MyNetWorkRequestApi");

    /**
     * Shared instance returned by getMyHttpRequestApi; its listener field is shared as well, so
     * every user of this instance reports to whichever listener was set last.
     */
    private static MyHttpRequestApi mMyHttpRequestApi = new MyHttpRequestApi();
    private HttpRequestListener mHttpRequestListener;
    /**
     * Sentinel that copyParam compares as text: a field whose value prints as "-888" is left out
     * of the query, so an int field set to FLAG is not sent while 0 still is.
     */
    public static final int     FLAG              = -888;

    /**
     * Private, so instances come only from the two static factories.
     */
    private MyHttpRequestApi() {}

    /**
     * Returns a separate instance with its own listener field, so its callbacks don't reach the
     * listener on the shared instance.
     */
    public static MyHttpRequestApi getNewMyHttpRequestApi() {
        return new MyHttpRequestApi();
    }

    public static MyHttpRequestApi getMyHttpRequestApi() {
        return mMyHttpRequestApi;
    }

    /**
     * simple get request without callback
     */
    public void sendNetRequestNoBack(String url) {
        log.e("=========================url:" + url);
        // Fire-and-forget GET: no parameters or version_code are added and every callback is
        // empty, so the caller learns nothing about the result.
        HttpUtils http = new HttpUtils();
        // Sets the xUtils response cache expiry to zero for this request, so a repeated GET goes
        // to the network instead of being answered from HttpUtils' cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {

            @Override
            public void onStart() { }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

        });
    }

    /**
     * send post request to server
     */
    public void sendPost(final int urlId, final String url, Object param) {
        log.e(url);
        RequestParams params = new RequestParams();
        BaseRequest baseRequest = new BaseRequest();
        // version_code goes in before the parameter object's fields; a field with the same name is
        // added as a second entry rather than replacing it.
        params.addQueryStringParameter("version_code", baseRequest.getVersionCode() + "");
        copyParam(param, params);
        // Logs only the parameter names, not their values.
        for (NameValuePair nameValuePair : params.getQueryStringParams())
            Log.e("====================================", "key:" + nameValuePair.getName());
        HttpUtils httpUtil = new HttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // onLoading can be called several times for one request, so the listener may get
                // sendRequesting for the same urlId repeatedly.
                mHttpRequestListener.sendRequesting(urlId);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.e(urlId + "=====" + responseInfo.result);
                // analyzingJSON chooses the response model by urlId; an ErrorResponse result means
                // the server answered with an error body.
                Object objectResponse = HandleResponseData.getHandlerResponse().analyzingJSON(responseInfo.result, urlId);
                if (!(objectResponse instanceof ErrorResponse)) {
                    mHttpRequestListener.sendRequestSuccess(objectResponse);
                } else {
                    // Both failure overloads run, first with the urlId and then with the parsed
                    // ErrorResponse, so the listener gets the request id and the error details.
                    mHttpRequestListener.sendRequestFail_SERVER(urlId);
                    mHttpRequestListener.sendRequestFail_SERVER((ErrorResponse) objectResponse);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Every exception code, 400 and 403 included, ends in the same
                // sendRequestFail_NET(urlId) call.
                switch (error.getExceptionCode()) {
                    case 400:
                        mHttpRequestListener.sendRequestFail_NET(urlId);
                        break;
                    case 403:
                        mHttpRequestListener.sendRequestFail_NET(urlId);
                        break;
                    default:
                        mHttpRequestListener.sendRequestFail_NET(urlId);
                        break;
                }
            }

        });
    }

    public void sendNetRequest(final int urlId, final String url, Object param) {
        // GET with a disk fallback. A good response body is stored in ACache under the url and its
        // params, so each request falls back to its own last reply.
        log.e(url);
        RequestParams params = new RequestParams();
        BaseRequest baseRequest = new BaseRequest();
        params.addQueryStringParameter("version_code", baseRequest.getVersionCode() + "");
        copyParam(param, params);
        final String cacheKey = url + params.getQueryStringParams();
        HttpUtils httpUtil = new HttpUtils();
        httpUtil.configCurrentHttpCacheExpiry(0);
        httpUtil.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                mHttpRequestListener.sendRequesting(urlId);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                log.e(urlId + "=====" + responseInfo.result);
                Object objectResponse = HandleResponseData.getHandlerResponse().analyzingJSON(responseInfo.result, urlId);
                if (!(objectResponse instanceof ErrorResponse)) {
                    Log.e("=====================================", "sendRequestSuccess");
                    mHttpRequestListener.sendRequestSuccess(objectResponse);
                    try {
                        // Written after the listener is told, so a failed cache write is only
                        // logged and never changes what the listener saw.
                        ACache.get(new File(FileUtil.CACHE_PATH)).put(cacheKey, responseInfo.result);
                    } catch (Exception e) {
                        log.e("==========================error:" + e.toString());
                    }

                } else {
                    // fall back to the cached response for this url, if any
                    try {
                        // Lookup after an error body; an entry that is absent or empty counts as
                        // none.
                        if (ACache.get(new File(FileUtil.CACHE_PATH)).getAsString(cacheKey) != null && !ACache.get(new File(FileUtil.CACHE_PATH)).getAsString(cacheKey).equals("")) {
                            // Only bodies that did not parse to ErrorResponse were stored, so a
                            // replay normally yields a model and is reported as success.
                            objectResponse = HandleResponseData.getHandlerResponse().analyzingJSON(ACache.get(new File(FileUtil.CACHE_PATH)).getAsString(cacheKey), urlId);
                            mHttpRequestListener.sendRequestSuccess(objectResponse);
                            Log.e("=====================================", "sendRequestSuccess");
                        } else {
                            Log.e("=====================================", "sendRequestFail_SERVER");
                            mHttpRequestListener.sendRequestFail_SERVER(urlId);
                            mHttpRequestListener.sendRequestFail_SERVER((ErrorResponse) objectResponse);
                        }
                    } catch (Exception e) {
                        Log.e("=====================================", "sendRequestFail_SERVER");
                        mHttpRequestListener.sendRequestFail_SERVER(urlId);
                        mHttpRequestListener.sendRequestFail_SERVER((ErrorResponse) objectResponse);
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure a stored reply for this key is reported as success, and the
                // return skips the failure report.
                try {
                    if (ACache.get(new File(FileUtil.CACHE_PATH)).getAsString(cacheKey) != null && !ACache.get(new File(FileUtil.CACHE_PATH)).getAsString(cacheKey).equals("")) {
                        Object objectResponse = HandleResponseData.getHandlerResponse().analyzingJSON(ACache.get(new File(FileUtil.CACHE_PATH)).getAsString(cacheKey), urlId);
                        mHttpRequestListener.sendRequestSuccess(objectResponse);
                        Log.e("=====================================", "sendRequestSuccess");
                        return;
                    }
                } catch (Exception e) {

                }
                // Reached when no stored reply exists or reading or parsing it threw.
                Log.e("=====================================", "sendRequestFail_NET");
                switch (error.getExceptionCode()) {
                    case 400:
                        mHttpRequestListener.sendRequestFail_NET(urlId);
                        break;
                    case 403:
                        mHttpRequestListener.sendRequestFail_NET(urlId);
                        break;
                    default:
                        mHttpRequestListener.sendRequestFail_NET(urlId);
                        break;
                }
            }

        });
    }

    /**
     * Copies the non-null declared fields of the model into query parameters,
     * skipping fields whose value equals FLAG.
     */
    private static void copyParam(Object originParam, RequestParams params) {
        // With no parameter object only version_code is sent.
        if (originParam == null)
            return;
        // getDeclaredFields gives only this class's own fields, static ones included, and none
        // inherited from a superclass.
        Field[] fields = originParam.getClass().getDeclaredFields();
        if (fields == null)
            return;
        for (int i = 0; i < fields.length; i++) {
            String key = fields[i].getName();
            String value = null;
            try {
                // Without setAccessible, reading a field this class can't access, such as a
                // private one, throws IllegalAccessException, so value stays null and the field is
                // skipped.
                Object object = fields[i].get(originParam);
                if (object != null)
                    value = object.toString();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Null values and FLAG are dropped; a CollectUserInfoRequest with userid 12, name "A"
            // and the rest null adds userid=12 and name=A.
            if (value != null && !value.equals(String.valueOf(FLAG))) {
                params.addQueryStringParameter(key, value);
            }
        }

    }

    /**
     * Returns the current listener, or null when none is set.
     */
    public HttpRequestListener getHttpRequestListener() {
        if (mHttpRequestListener == null)
            return null;
        return mHttpRequestListener;
    }

    /**
     * Replaces any earlier listener; callbacks read the field when they run, so requests started
     * before this call report here too.
     */
    public void setHttpRequestListener(HttpRequestListener myHttpRequestListener) {
        this.mHttpRequestListener = myHttpRequestListener;
    }

    /**
     * Clears the listener; callbacks of requests still in flight then find the field null.
     */
    public void removeHttpRequestListener() {
        this.mHttpRequestListener = null;
    }

}
