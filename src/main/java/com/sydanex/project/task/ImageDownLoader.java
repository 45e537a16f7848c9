/*
 * Shows an image in an ImageView from a local file, downloading it first when that file is missing
 * or empty. init records the URL, target path and display type, derives the folder and a sibling
 * ".temp" path, then calls loadFile. loadFile decodes the file, reusing a bitmap from a static
 * soft-reference map keyed by path, shapes it by type and sets it on the view; otherwise it
 * prepares the folder and temp file and starts a LoadFileTask. The task downloads on a worker
 * thread, passes the bitmap to mHandler for display, then writes it as PNG to the temp file and
 * renames that onto the image path.
 */
package com.sydanex.project.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.sydanex.project.json.NetWork;
import com.sydanex.project.R;
import com.sydanex.project.utils.FileUtil;
import com.sydanex.project.utils.ImageUtil;
import com.sydanex.project.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;

public class ImageDownLoader
{
	private static ImageDownLoader mImageDownLoader;
	/**
	 * Shared by all instances and keyed by local file path; once the VM clears a soft reference,
	 * loadFile decodes the file again.
	 */
	private static HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Swapped in for the image path's extension to name the partial download, e.g. "/a/b/c.jpg"
	 * becomes "/a/b/c.temp".
	 */
	private String TEMP = ".temp";

	private Context mContext;
	private File mImageFile;
	private File mTempFile;
	private File mFolder;
	private String strFolderPath;
	private String strImagePath;
	private String strImageUrl;

	private ImageView mImageView;

	private Bitmap mBitmap;

	SoftReference<Bitmap> softBitmap = null;

	/**
	 * URLs with a download in flight on this instance, so loadFile does not start a second task
	 * for the same URL.
	 */
	private HashMap<String, LoadFileTask> mHashMap_url = new HashMap<String, LoadFileTask>();

	private LoadFileTask loadTask;

	/**
	 * Shape applied before display: 1 and 4 round the corners with radius 250 and 4, 2 scales into
	 * a 240x160 dp box, any other value leaves the bitmap as decoded.
	 */
	private int intType=0;

	private ImageDownLoader()
	{

	}

	/**
	 * Builds a new instance on each call and stores it in the static field.
	 */
	public static ImageDownLoader getImageDownLoader()
	{
		mImageDownLoader = new ImageDownLoader();
		return mImageDownLoader;
	}

	/**
	 * FilePath must contain both a '/' and a '.', or the substring calls below throw; the fields
	 * set here are read later by the task and the handler.
	 */
	public void init(Context context, String FileUrl, String FilePath, ImageView mImageView, int Type)
	{
		mContext = context;
		this.mImageView = mImageView;
		this.intType=Type;
		strImageUrl = FileUrl;
		strImagePath = FilePath;
		// Everything before the last '/', e.g. "/sd/img/a.png" gives "/sd/img".
		strFolderPath = FilePath.substring(0, FilePath.lastIndexOf("/"));

		mImageFile = new File(strImagePath);
		mFolder = new File(strFolderPath);
		mTempFile = new File(strImagePath.replace(strImagePath.substring(strImagePath.lastIndexOf(".")), TEMP));
		loadFile();
	}
	
	void loadError(ImageView mImageView)
	{
		mImageView.setImageResource(R.drawable._loading_small);
	}

	/**
	 * Returns true when the image was shown from the file, false when a download was started or is
	 * already pending.
	 */
	public synchronized boolean loadFile()
	{


		if (mImageFile.exists() && mImageFile.length() > 0)
		{
			Bitmap bitmap;
			SoftReference<Bitmap> ref=bitmaps.get(strImagePath);
			bitmap=ref!=null ? ref.get() : null;
			if (bitmap==null) {
				bitmap =getBitmapFromFile(strImagePath);
				// A failed decode caches a reference to null, whose get() returns null, so the
				// next call decodes again.
				bitmaps.put(strImagePath, new SoftReference<Bitmap>(bitmap));
			}
			
			
			// Only the local variable takes the shaped result; the map keeps the reference
			// returned by decoding.
			switch (intType)
			{
			case 1:
				bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 250);

				break;
			case 2:
				// Box in pixels scales with screen density, e.g. density 2 gives 480x320.
				bitmap = ImageUtil.zoomBitmap(bitmap, (int) getMaxWidth(), (int) getMaxheight());
				break;
			case 3:
				break;
			case 4:
				bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 4);

				break;
			default:

				break;
			}

			mImageView.setImageBitmap(bitmap);
			mImageView.invalidate();

		}
		else
		{
			// An empty file counts as missing and is removed before downloading again.
			if (mImageFile.exists() && mImageFile.length() == 0)
			{
				mImageFile.delete();
			}
			// no file (e.g. a cleared cache): the image is fetched anew, so its decoded copy is stale
			bitmaps.remove(strImagePath);
			if (!mFolder.exists() || !mFolder.isDirectory())
			{
				FileUtil.createFolder(strFolderPath);
			}

			// Skipped while this instance already has a task for the URL.
			if (mHashMap_url.get(strImageUrl) == null)
			{
				// The temp file is recreated empty; a failing createNewFile is only logged.
				if (mTempFile.exists())
				{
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
				loadTask = new LoadFileTask();
				synchronized (mHashMap_url)
				{
					mHashMap_url.put(strImageUrl, loadTask);
				}
				// The view is passed so the task can attach the bitmap to it as a tag.
				loadTask.execute(mImageView);
			}

			return false;
		}

		return true;
	}

	class LoadFileTask extends AsyncTask<ImageView, Integer, Object>
	{
		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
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
		}

		/**
		 * Always returns null; if the download yields no bitmap, nothing is shown and the URL
		 * stays in mHashMap_url, so later loadFile calls on this instance start no new task for
		 * it.
		 */
		@Override
		protected Object doInBackground(ImageView... params)
		{
			mBitmap = getBitmapFromServer(strImageUrl);
			FileOutputStream fos = null;

			if (mBitmap != null)
			{
				// Sent before the file is written, so the view updates without waiting on disk.
				Message msg = new Message();
				msg.what = 1;
				params[0].setTag(mBitmap);
				msg.obj = params[0];
				mHandler.sendMessage(msg);

				try
				{
					fos = new FileOutputStream(mTempFile);

					if (mBitmap != null)
					{
						// PNG is lossless, so the quality argument has no effect.
						mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						mBitmap = null;
					}

					// The image path is only reached by renaming the temp file after compress has
					// run.
					mTempFile.renameTo(mImageFile);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (fos != null)
					{
						try
						{
							fos.flush();
							fos.close();
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}
					}
				}

				// Clearing the entry lets a later loadFile start a new download for this URL.
				if (mHashMap_url.containsKey(strImageUrl))
				{
					mHashMap_url.remove(strImageUrl);
				}
			}

			return null;
		}
	}

	/**
	 * RGB_565 stores 2 bytes per pixel with no alpha, e.g. 100x100 takes 20,000 bytes rather than
	 * 40,000 with ARGB_8888; returns null if decoding fails.
	 */
	public Bitmap getBitmapFromFile(String aFileName)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap bitmap = null;
		try
		{
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;

			bitmap = BitmapFactory.decodeFile(aFileName, opts);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created this instance.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// The downloaded bitmap travels as the ImageView's tag
				ImageView iv=(ImageView) msg.obj;
				Bitmap bitmap=(Bitmap) iv.getTag();
				// Same shaping as in loadFile.
				switch (intType)
				{
				case 1:
					bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 250);

					break;
				case 2:
					bitmap = ImageUtil.zoomBitmap(bitmap, (int) getMaxWidth(), (int) getMaxheight());
					break;
				case 3:
					break;
				case 4:
					bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 4);

					break;
				default:

					break;
				}
				// Uses the field, which is the same view as iv unless init runs again during the
				// download.
				mImageView.setImageBitmap(bitmap);
				mImageView.invalidate();
				break;
			}
		}
	};

	/**
	 * Network type 0 connects through a fixed HTTP proxy, other types connect directly; returns
	 * null on any exception.
	 */
	public Bitmap getBitmapFromServer(String imgUrl)
	{
		URL url;
		InputStream i = null;
		HttpURLConnection conn=null;
		try
		{
			url = new URL(NetWork.serverUrl(imgUrl));
			if (NetworkUtil.getNetworkType()==0) {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
				conn = (HttpURLConnection) url.openConnection(proxy);
			}else {
				conn = (HttpURLConnection) url.openConnection();
			}
			i = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(i);
			return bitmap;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (i!=null) {
				try {
					i.close();
				} catch (IOException e) {
					// A return inside finally overrides the bitmap already returned by the try
					// block.
					return null;
				}
			}
			if (conn!=null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 240 dp in pixels, e.g. density 1.5 gives 360.
	 */
	private float getMaxWidth()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		float density = mContext.getResources().getDisplayMetrics().density;
		return 240 * density;
	}

	/**
	 * 160 dp in pixels, e.g. density 1.5 gives 240.
	 */
	private float getMaxheight()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		float density = mContext.getResources().getDisplayMetrics().density;
		return 160 * density;
	}
}
