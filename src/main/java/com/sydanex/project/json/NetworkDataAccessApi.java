/*
 * Runs JsonFactory requests on AsyncTasks and reports each outcome to a single registered
 * listener. getInstance creates the shared instance once, but each call replaces the static
 * context and factory, and later tasks pick up the new ones. sendRequest stores the id, address
 * and request in fields, and a new LoadDataTask copies them together with the factory when it is
 * constructed, so a later call cannot change a task that has already started. On the UI thread,
 * the task picks one listener method based on the factory's response code and on whether getData
 * threw.
 */
package com.sydanex.project.json;

import android.content.Context;
import android.os.AsyncTask;

import com.sydanex.project.json.request.BaseRequest;
import com.sydanex.project.json.response.BaseResponse;
import com.sydanex.project.json.response.ErrorResponse;

public class NetworkDataAccessApi {

	private LoadDataTaskWithoutDataBack loadtaskwithoutback;
	private LoadDataTask loadtask;
	private static NetworkDataAccessApi mNetworkDataAccess;
	private static Context context;
	private BaseResponse mBaseResponse;
	private NetworkDataAccessListner dataResponseListner;
	private static JsonFactory mJsonFactory;

	private int urlId = 0;
	private String accessUrl = null;
	private BaseRequest requestParam = null;

	/*
	 * 可以通过实现此接口去返回数据
	 */
	public interface NetworkDataAccessListner {
		public void ReceiveDataComplete(Object reviceObject);

		public void ReceiveDataOverTime(Object result);

		public void ReceiveDataNetError(Object result);

		public void ReceiveDataCancelled(Object result);

		public void ReceiveDataServerError(Object result);
	}

	public NetworkDataAccessApi(Context context) {
		dataResponseListner = null;
		NetworkDataAccessApi.context = context;
		mJsonFactory = JsonFactory.getNewFactory(context);
	}

	public static NetworkDataAccessApi getInstance(Context context) {
		if (null == mNetworkDataAccess)
			mNetworkDataAccess = new NetworkDataAccessApi(context);
	    mJsonFactory = JsonFactory.getNewFactory(context);
		NetworkDataAccessApi.context = context;
		return mNetworkDataAccess;
	}

	public void sendRequest(int ID, String url, BaseRequest requestParameter) {
		urlId = ID;
		this.accessUrl = url;
		this.requestParam = requestParameter;
		loadtask = new LoadDataTask();
		loadtask.execute();
	}

	public void sendRequestWithoutDataBack(String url) {
		this.accessUrl = url;
		loadtaskwithoutback = new LoadDataTaskWithoutDataBack();
		loadtaskwithoutback.execute();
	}

	/*
	 * 取消网络请求
	 */
	public void cancellTask() {
		// Acts only on the last task created by sendRequest, and only while it is RUNNING. A
		// cancelled AsyncTask skips onPostExecute, so no listener method is called for it. Tasks
		// from sendRequestWithoutDataBack are never cancelled here.
		if (null != loadtask && loadtask.getStatus() == AsyncTask.Status.RUNNING) {
			loadtask.cancel(true);
			loadtask = null;
		}
	}

	private void receiveDataComplete(Object mreceivObject) {
		if (dataResponseListner != null) {
			dataResponseListner.ReceiveDataComplete(mreceivObject);
		}
	}

	private void receiveDataOverTime(Object result) {
		if (dataResponseListner != null) {
			dataResponseListner.ReceiveDataOverTime(result);
		}
	}

	private void receiveDataNetError(Object result) {
		if (dataResponseListner != null) {
			dataResponseListner.ReceiveDataNetError(result);
		}
	}

	private void ReceiveDataServerError(Object result) {
		if (dataResponseListner != null) {
			dataResponseListner.ReceiveDataServerError(result);
		}
	}

	/**
	 * The listener is read when a task finishes, not when it starts, so every pending task reports
	 * to whichever listener was set last. With none set, results are dropped.
	 */
	public void setDataResponseListner(NetworkDataAccessListner mListner) {
		dataResponseListner = mListner;
	}

	class LoadDataTaskWithoutDataBack extends AsyncTask<Object, Integer, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Sends with a null request and code 0, then discards the result; no listener method
			// is called.
			mJsonFactory.getData(accessUrl, null, 0);

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	class LoadDataTask extends AsyncTask<Object, Integer, Object> {

		private final JsonFactory taskFactory = mJsonFactory;
		private final int taskUrlId = urlId;
		private final String taskUrl = accessUrl;
		private final BaseRequest taskParam = requestParam;
		private int responseCode;
		private boolean failed = false;

		@Override
		protected void onPreExecute() {
			loadtask.isCancelled();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object reb = null;
			try {
				reb = taskFactory.getData(taskUrl, taskParam, taskUrlId);
			} catch (Exception e) {
				failed = true;
				// Carrying the task's interface code lets the listener tell which request failed.
				ErrorResponse error = new ErrorResponse();
				error.INTERFACE_CODE = taskUrlId;
				reb = error;
			}
			// Read after getData whether or not it threw, so a failure still carries the factory's
			// last status.
			responseCode = taskFactory.getResponseCode();
			return reb;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The order of these checks matters. A no-network code wins even over a thrown
			// exception, and after that any exception counts as a server error. Otherwise 200 is
			// success unless the result is an ErrorResponse, 408 is a timeout, and any other code,
			// such as 404, is a server error.
			if (NetWork.NO_NET_CONNECT == responseCode) {
				receiveDataNetError(result);
			} else if (failed) {
				ReceiveDataServerError(result);
			} else {
				if (NetWork.REQUEST_SUCCESS == responseCode) {
					if (result instanceof ErrorResponse) {
						ReceiveDataServerError(result);
					} else {
						receiveDataComplete(result);
					}
				} else if (NetWork.REQUEST_TIMEOUT_CODE == responseCode) {
					receiveDataOverTime(result);
				} else {
					ReceiveDataServerError(result);
				}
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

}
