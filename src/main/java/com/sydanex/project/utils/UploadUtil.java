/*
 * Sends one file and optional text fields to the server as a hand-built multipart/form-data POST.
 * getInstance sets the content type on a shared instance, and setOnUploadProcessListener sets the
 * listener. uploadFile copies both and does all file and network work on a new thread. Text parts
 * are written first, then the file part in 4 KB chunks with progress callbacks, then the closing
 * boundary. The outcome reaches onUploadDone as code 1 (status 200 and ErrCode 0), 2 (file
 * missing) or 3 (any other reply or any exception).
 */
package com.sydanex.project.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydanex.project.json.NetWork;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 上传文件(录音)和文本参数. 上传在子线程进行, 结果也在子线程回调.
 */
public class UploadUtil {

	/**
	 * A single shared instance, so contentType and the listener are whatever the most recent
	 * getInstance or setter call left.
	 */
	private static UploadUtil uploadUtil;

	// 上传成功: HTTP 200 且 ErrCode 为 0
	private static final int UPLOAD_SUCCESS_CODE = 1;
	// 要上传的文件不存在
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	// 服务器出错或未返回成功
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * 10 000 ms, used for both the connect and the read timeout.
	 */
	private static final int TIME_OUT = 10 * 1000;
	private static final String CHARSET = "utf-8";
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private String contentType;
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	/**
	 * @param contentType 文件部分的 Content-Type, 如 audio/mp3
	 */
	public static UploadUtil getInstance(String contentType) {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		// Overwritten on every call, so the next uploadFile uses the type from the latest
		// getInstance call.
		uploadUtil.contentType = contentType;
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * @param filePath 本地文件
	 * @param fileKey 文件的表单字段名
	 * @param requestURL 上传地址
	 * @param params 其他表单字段
	 */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		// Both are copied before the thread starts, so a later getInstance or setter call does not
		// affect an upload already running.
		final OnUploadProcessListener listener = onUploadProcessListener;
		final String type = contentType;
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(filePath);
				// A missing file is reported as code 2 without opening any connection.
				if (!file.exists()) {
					sendResult(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
					return;
				}
				upload(listener, type, file, fileKey, requestURL, params);
			}
		}).start();
	}

	private void upload(OnUploadProcessListener listener, String type, File file, String fileKey,
			String requestURL, Map<String, String> params) {
		// A random UUID serves as the boundary. The same value must appear in the Content-Type
		// header and before every part.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(NetWork.serverUrl(requestURL)).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// 文本参数
			if (params != null) {
				// Each field becomes its own part. For {a=1} with boundary B, this writes "--B",
				// the disposition naming a, a text/plain content type, a blank line, "1", each
				// ending in CRLF.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
					dos.write(sb.toString().getBytes(CHARSET));
				}
			}

			// 文件
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(type).append(LINE_END);
			sb.append(LINE_END);
			// The file part's headers go out before any file bytes, with the blank line that
			// separates them from the content.
			dos.write(sb.toString().getBytes(CHARSET));
			if (listener != null) {
				// The size is reported once, before the first chunk, so the progress values that
				// follow can be compared against it.
				listener.initUpload((int) file.length());
			}
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[4096];
			int curLen = 0;
			int len;
			try {
				while ((len = is.read(bytes)) != -1) {
					// curLen is the running total, not the chunk size. A 10 000-byte file reports
					// 4096, 8192 and then 10000.
					curLen += len;
					dos.write(bytes, 0, len);
					if (listener != null) {
						listener.onUploadProcess(curLen);
					}
				}
			} finally {
				// Closing in finally releases the file even when writing to the connection throws.
				is.close();
			}
			// The CRLF ends the file content, and "--" + boundary + "--" closes the whole body;
			// without them the server cannot find the end of the last part.
			dos.write(LINE_END.getBytes(CHARSET));
			dos.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			dos.close();

			// Reading the status code completes the request. Any status other than 200 is code 3
			// and the body is not read.
			int res = conn.getResponseCode();
			if (res != 200) {
				sendResult(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败: code=" + res);
				return;
			}
			InputStream input = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The reply is collected with the same 4 KB buffer and decoded as UTF-8 afterwards, so
			// multibyte characters split across chunks are not broken.
			while ((len = input.read(bytes)) != -1) {
				out.write(bytes, 0, len);
			}
			input.close();
			String result = out.toString(CHARSET);
			JSONObject json = JSON.parseObject(result);
			// fastjson's getIntValue gives 0 for a missing key, so a JSON object without ErrCode
			// is reported as code 1. An empty reply parses to null and goes to code 3.
			if (json != null && json.getIntValue("ErrCode") == 0) {
				sendResult(listener, UPLOAD_SUCCESS_CODE, result);
			} else {
				sendResult(listener, UPLOAD_SERVER_ERROR_CODE, result);
			}
		} catch (Exception e) {
			// Any failure (bad address, timeout, write or parse error) is reported as code 3 with
			// the exception's message.
			e.printStackTrace();
			sendResult(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败: error=" + e.getMessage());
		} finally {
			if (conn != null) {
				// This runs on every path, including the early return after a non-200 status.
				conn.disconnect();
			}
		}
	}

	/**
	 * Does nothing without a listener, so an upload started before any listener was set runs
	 * silently.
	 */
	private void sendResult(OnUploadProcessListener listener, int responseCode, String message) {
		if (listener != null) {
			listener.onUploadDone(responseCode, message);
		}
	}

	/**
	 * For one upload, initUpload comes first, then onUploadProcess after each chunk, then
	 * onUploadDone. A missing file goes straight to onUploadDone with code 2. All calls come from
	 * the upload thread.
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传结束, responseCode 为 1 表示成功
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 已上传的字节数
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 开始上传, 文件大小
		 */
		void initUpload(int fileSize);
	}
}
