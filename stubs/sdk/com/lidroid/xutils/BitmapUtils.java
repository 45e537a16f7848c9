package com.lidroid.xutils;

import android.content.Context;

import com.sydanex.project.utils.FileUtil;

import java.io.File;

/**
 * Stand-in for com.lidroid.xutils.BitmapUtils of xUtils, which cannot be had here. Images are shown
 * by com.cyvatix.base.functions.BitmapApi.display, which keeps each in a file named by its url's
 * hash under FileUtil.CACHE_PATH/image; clearCache drops that file, so the next display fetches
 * the image again.
 */
public class BitmapUtils
{

	public BitmapUtils(Context context)
	{
	}

	public void clearCache(String uri)
	{
		new File(FileUtil.CACHE_PATH + File.separator + "image" + File.separator + String.valueOf(uri).hashCode() + ".png").delete();
	}
}
