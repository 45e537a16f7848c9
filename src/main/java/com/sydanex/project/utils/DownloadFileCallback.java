/*
 * Declares the callbacks a download reports success or failure through.
 */
package com.sydanex.project.utils;

/**
 * 下载监听
 */
public interface DownloadFileCallback {
	void downloadSuccess(Object obj);

	void downloadError(Exception e, String msg);
}
