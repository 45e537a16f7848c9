/*
 * A single shared instance shows remote images through ImageDownLoader, using a cache file named
 * after the URL's hash code. getBitmapUtils instead builds a new BitmapUtils on every call.
 */
package com.cyvatix.base.functions;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.sydanex.project.task.ImageDownLoader;
import com.sydanex.project.utils.FileUtil;

import java.io.File;

/**
 * 网络图片显示: 同程序的 ImageDownLoader, 先找本地缓存文件, 没有再下载
 */
public class BitmapApi {

	private static BitmapApi mBitmapApi = new BitmapApi();

	private BitmapApi() {
	}

	public static BitmapApi getBitmapApi() {
		return mBitmapApi;
	}

	public static BitmapUtils getBitmapUtils(Context context) {
		return new BitmapUtils(context);
	}

	/* 缓存文件按图片地址命名 */
	public void display(ImageView imageView, String url) {
		// String.valueOf lets a null url hash as the text "null" instead of throwing.
		ImageDownLoader.getImageDownLoader().init(imageView.getContext(), url,
				FileUtil.CACHE_PATH + File.separator + "image" + File.separator + String.valueOf(url).hashCode() + ".png", imageView, 3);
	}
}
