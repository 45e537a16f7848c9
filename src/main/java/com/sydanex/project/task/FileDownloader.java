/*
 * Downloads a URL to a local file through a temporary sibling file and reports the outcome through
 * a Handler. loadFile returns true at once if the target already has content. Otherwise it
 * prepares the folder and a fresh temp file and starts an AsyncTask, which calls getFileServer,
 * sends message 200 or 500 and removes its URL from a static map. Across all instances, that map
 * stops a second loadFile for a URL still in progress from starting another download.
 */
package com.sydanex.project.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.sydanex.project.json.NetWork;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;

public class FileDownloader {
	private Context mContext;
	private Handler mFileHandler;
	private File mFolder, mFile, mTempFile;
	private String strFolderPath, strFilePath, strFileUrl, TEMP = ".temp";

	/**
	 * FilePath must contain a separator and a dot. For /sdcard/a/b.mp3 the folder is /sdcard/a and
	 * the temp file is /sdcard/a/b.temp, because every occurrence of the extension text is
	 * replaced with .temp.
	 */
	public FileDownloader(Context context, String FileUrl, String FilePath,
			Handler mHandler) {
		mContext = context;
		strFileUrl = FileUrl;
		mFileHandler = mHandler;
		strFilePath = FilePath;
		strFolderPath = FilePath.substring(0,
				FilePath.lastIndexOf(File.separator));
		mFile = new File(strFilePath);
		mFolder = new File(strFolderPath);
		mTempFile = new File(strFilePath.replace(
				strFilePath.substring(strFilePath.lastIndexOf(".")), TEMP));
	}

	public boolean loadFile() {
		boolean result = false;
		// A non-empty target counts as done. The method returns false whenever a download was
		// started or is already running, and the result then arrives only as a Handler message.
		if (mFile.exists() && mFile.length() > 0) {
			result = true;
		} else {
			// A zero-length file is treated as the remains of a failed download and removed before
			// retrying.
			if (mFile.exists() && mFile.length() == 0) {
				mFile.delete();
			}
			if (!mFolder.exists() || !mFolder.isDirectory()) {
				FileUtil.createFolder(strFolderPath);
			}
			// When another task already holds this URL, nothing starts and this instance's handler
			// receives no message.
			if (mHashMap_url.get(strFileUrl) == null) {
				if (mTempFile.exists()) {
					mTempFile.delete();
				}
				try {
					mTempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				loadTask = new LoadFileTask();
				synchronized (mHashMap_url) {
					mHashMap_url.put(strFileUrl, loadTask);
				}
				loadTask.execute();
			}
		}
		return result;
	}

	private static HashMap<String, LoadFileTask> mHashMap_url = new HashMap<String, FileDownloader.LoadFileTask>();
	private LoadFileTask loadTask;

	class LoadFileTask extends AsyncTask<Integer, Integer, Object> {

		@Override
		protected Object doInBackground(Integer... params) {
			try {
				if (strFileUrl != null) {
					if (getFileServer(strFileUrl)) {
						mFileHandler.sendEmptyMessage(200);
					} else {
						mFileHandler.sendEmptyMessage(500);
					}
				}
				synchronized (mHashMap_url) {
					if (mHashMap_url.containsKey(strFileUrl)) {
						mHashMap_url.remove(strFileUrl);
					}
				}
			} catch (Exception e) {
				mFileHandler.sendEmptyMessage(500);
				synchronized (mHashMap_url) {
					if (mHashMap_url.containsKey(strFileUrl)) {
						mHashMap_url.remove(strFileUrl);
					}
				}
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	public boolean getFileServer(String mAudioUrl) {
		if (NetworkUtil.getNetworkType() == -1) {
			return false;
		}
		InputStream input = null;
		HttpURLConnection connection = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		try {
			// the base address itself is not downloaded, the temp file is taken as is
			if (mAudioUrl.equals("http://cms.example/")) {
				mTempFile.renameTo(mFile);
				return true;
			}
			URL url = new URL(NetWork.serverUrl(mAudioUrl));
			// network type 0: connect through the WAP gateway proxy
			if (NetworkUtil.getNetworkType() == 0) {
				java.net.Proxy p = new java.net.Proxy(
						java.net.Proxy.Type.HTTP, new InetSocketAddress(
								"10.0.0.172", 80));
				connection = (HttpURLConnection) url.openConnection(p);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			input = connection.getInputStream();
			fos = new FileOutputStream(mTempFile);
			byte data[] = new byte[4096];
			int count;
			// Copies the stream into the temp file in 4096-byte chunks. The target is renamed into
			// place only after the stream ends, so an interrupted download leaves no target file.
			while ((count = input.read(data)) != -1) {
				fos.write(data, 0, count);
			}
			mTempFile.renameTo(mFile);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// A return inside finally replaces the try's result, so an IOException while closing
			// turns a completed download into false and the task then sends 500.
			try {
				if (input != null) {
					input.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (bis != null) {
					try {
						bis.close();

					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
				return false;
			}
		}
	}

}
