/*
 * Downloads a file from the server to a local path unless a non-empty copy already exists,
 * reporting progress, completion and errors through an optional listener. The constructor derives
 * the folder and a temp path; loadFile either reports completion at once or prepares the folder
 * and temp file and starts a LoadFileTask. The task streams bytes into the temp file while
 * publishing percentages, renames it onto the target, and onPostExecute reports completion or
 * error on the main thread. With no listener set, every report is dropped.
 */
package com.sydanex.project.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sydanex.project.json.NetWork;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

public class LoadFile
{
	/**
	 * From Content-Length; -1 when the server sends none, which stops percentage updates.
	 */
	private long longLoadFileSize=0;
	/**
	 * Reset before each download so progress starts from zero.
	 */
	private long longReadedFileSize=0;
	
	
	private String strFileUrl;
	private String strFilePath;
	private String strFolderPath;
	/**
	 * Nothing here sets it to false.
	 */
	private boolean blnIsShowProgress=true;
	
	private File MyFolder;
	private File mTempFile;
	private File MyFile;
	
	
	private String TEMP=".temp";
	private Context mContext;
	
	/**
	 * Each entry is removed in the task's finally block, whether the download succeeds or fails.
	 */
	private HashMap<String, LoadFileTask> mHashMap_url = new HashMap<String, LoadFileTask>();

	
	private LoadFileTask loadTask;
	
	public interface OnLoadingWithProgressListener {
		public void OnLoadFileError();
		public void OnLoadFileCancel();
		public void OnLoadFileComplete();
		/**
		 * Progress is a percentage; both sizes are in whole kilobytes.
		 */
		public void OnShowProgress(int Progress, int UsedSize, int TotleSize);
	}
	public OnLoadingWithProgressListener onLoadingWithProgressListener;
	public void setOnLoadingWithProgressListener(OnLoadingWithProgressListener mLoadingWithProgressListener) {
		this.onLoadingWithProgressListener = mLoadingWithProgressListener;
	}
	
	public LoadFile(Context context,String FileUrl,String Filepath) {
		mContext=context;
		this.strFileUrl=FileUrl;
		this.strFilePath=Filepath;
		// Folder is everything before the last separator, e.g. "/sd/doc/a.pdf" gives "/sd/doc"; a
		// path without a separator or a '.' makes these substring calls throw.
		strFolderPath=Filepath.substring(0, Filepath.lastIndexOf(File.separator));
		
		MyFile=new File(Filepath);
		MyFolder=new File(strFolderPath);
		// E.g. "/sd/doc/a.pdf" gives "/sd/doc/a.temp".
		mTempFile = new File(Filepath.replace(Filepath.substring(Filepath.lastIndexOf(".")), TEMP));
	}
	void showProgress(int progress,int hasRead_size,int totle_size){
		if (onLoadingWithProgressListener!=null) {
			onLoadingWithProgressListener.OnShowProgress(progress,hasRead_size,totle_size);
		}
	}
	
	void loadComplete(){
		Log.e("=================================","loadComplete");
		if (onLoadingWithProgressListener!=null) {
			onLoadingWithProgressListener.OnLoadFileComplete();
		}
	}
	
	void loadError(){
		
		if (onLoadingWithProgressListener!=null) {
			onLoadingWithProgressListener.OnLoadFileError();
		}
	}
	
	public void loadFile()
	{
		
		// A non-empty existing file is reported complete at once, on the caller's thread, with no
		// network access.
		if (MyFile.exists()&&MyFile.length()>0)
		{
			loadComplete();
		}
		else
		{
			if (MyFile.exists()&&MyFile.length()==0) {
				MyFile.delete();
			}

			if (!MyFolder.exists()||!MyFolder.isDirectory()) {
				FileUtil.createFolder(strFolderPath);
			}
			
			// A repeat call while this URL is pending starts nothing and gets no callback of its
			// own.
			if (mHashMap_url.get(strFileUrl)==null) {
				if (mTempFile.exists()) {
					mTempFile.delete();
				}
				try
				{
					mTempFile.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				longReadedFileSize=0;
				loadTask = new LoadFileTask();
				synchronized (mHashMap_url)
				{
					mHashMap_url.put(strFileUrl, loadTask);
				}
				loadTask.execute();
			}
		}
	}
	
	/**
	 * doInBackground runs on a worker thread; onProgressUpdate and onPostExecute run on the main
	 * thread.
	 */
	class LoadFileTask extends AsyncTask<Integer, Integer, Object>
	{
		
		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			// Boolean.TRUE means success; null comes from a non-200 response or a caught
			// exception.
			if (result!=null) {
				loadComplete();
			} else {
				loadError();
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			
			
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			if (blnIsShowProgress) {
				// E.g. 51,200 of 204,800 bytes read reports 25, 50 and 200.
				showProgress(values[0],(int)(longReadedFileSize/1024),(int)(longLoadFileSize/1024));
			}
		}
		
		@Override
		protected Object doInBackground(Integer... params)
		{
			
			int a = 0;
			URL url;
			InputStream i = null;
			byte[] buffer = new byte[1024];
			FileOutputStream fos=null;
			HttpURLConnection conn=null;
			try
			{
				url = new URL(NetWork.serverUrl(strFileUrl));
				if (NetworkUtil.getNetworkType()==0) {
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
					conn = (HttpURLConnection) url.openConnection(proxy);
					
				}else {
					conn = (HttpURLConnection) url.openConnection();
				}
				// Any status other than 200 ends the download as an error.
				int responseCode = conn.getResponseCode();
				if (responseCode != HttpURLConnection.HTTP_OK)
				{
					return null;
				}
				else
				{
					i = conn.getInputStream();
					longLoadFileSize = conn.getContentLength();
					
					fos = new FileOutputStream(mTempFile);
					while ((a = i.read(buffer)) != -1)
					{
						fos.write(buffer, 0, a);
						longReadedFileSize+=a;
						
						if (blnIsShowProgress&&longLoadFileSize>0) {
							// Float division keeps fractions, e.g. 1,024 of 4,096 bytes gives
							// 0.25, published as 25.
							publishProgress((int)((longReadedFileSize/(float)longLoadFileSize)*100));
						}
					}
					
					// The target path only gets the temp file after the read loop has ended.
					mTempFile.renameTo(MyFile);
					
					return Boolean.TRUE;
					
				}
			}
			catch (ConnectTimeoutException e)
			{
				e.printStackTrace();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs on every exit, including the returns above, so streams and connection are
				// closed and the URL entry cleared before onPostExecute.
				try
				{
					if (i!=null) {
						i.close();
					}
					
					if (fos != null)
					{
						fos.flush();
						fos.close();  
						fos = null;  
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				if (conn!=null) {
					conn.disconnect();
				}
				
				if (mHashMap_url.containsKey(strFileUrl))
				{
					mHashMap_url.remove(strFileUrl);
				}
			}
			// Reached only after one of the caught exceptions.
			return null;
		}
	}
}
