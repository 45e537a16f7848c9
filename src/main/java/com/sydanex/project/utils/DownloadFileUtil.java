/*
 * Downloads one file over HTTP in three byte ranges fetched in parallel, resuming each range from
 * an offset saved per range. downloadFile reads the length, splits it into blocks, hands each
 * range to a DownloadThread on a pool and blocks on a latch until all ranges end. Workers share
 * the pause and error flags and the running byte total. After a clean finish, saved offsets are
 * cleared and the file is renamed with ".mp4".
 */
package com.sydanex.project.utils;

import android.util.Log;

import com.sydanex.project.json.NetWork;
import com.sydanex.project.MyApplication;
import com.sydanex.project.SaveDownloadPostion;
import com.sydanex.project.SaveDownloadSize;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http多线程下载文件
 */
public class DownloadFileUtil {
	private final String TAG = "DownloadFileUtils";

	private int threadCount = 3; // 线程数量
	private final int threadPoolNum = 3; // 线程池节点数
	private final int bufferSize = 1024 * 100; // 缓冲池
	/**
	 * Volatile because worker threads read it in their loops and any worker sets it on failure,
	 * which stops the others at their next read.
	 */
	private volatile boolean error = false; // 信号量，判断线程是否出现异常

	private String url; // 下载路径
	private String fileName; // 文件名称
	private String filePath; // 存放路径
	private long fileSize; // 文件大小
	private long block; // 每个线程下载的量

	SaveDownloadPostion sdlp = new SaveDownloadPostion(); // 保存各个线程下载量
	SaveDownloadSize sdls = new SaveDownloadSize(); // 保存下载文件大小

	private long totleReadSize;// 已下载的总数据量

	private URL uri;
	private HttpURLConnection urlConnection;
	private RandomAccessFile randomAccessFile;

	private ExecutorService executorService;

	/**
	 * Set from another thread by pause(); workers check it after each read.
	 */
	private volatile boolean pause = false;
	private int videoId;

	/**
	 * 
	 * @param url
	 *            下载路径
	 * @param filePath
	 *            存放路径
	 * @param fileName
	 *            文件名称
	 * @param courseId
	 *            视频id
	 */
	public DownloadFileUtil(String url, String filePath, String fileName,
			int courseId) {
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.videoId = courseId;
		// Restores the total saved for this file name, so progress counting continues from an
		// earlier run instead of zero.
		sdls.getDownloadSize(fileName);
		if (sdls != null && sdls.readSize > 0) {
			totleReadSize = sdls.readSize;
		}

	}

	public boolean downloadFile() {

		try {
			uri = new URL(NetWork.serverUrl(url));

			// 联网情况判断
			urlConnection = (HttpURLConnection) uri.openConnection();
			urlConnection.setRequestMethod("GET");
			if (urlConnection.getResponseCode() != 200) {
				Log.e("=========================", "no network");
				urlConnection.disconnect();
				return false;
			}

			// 获取下载文件的长度
			fileSize = urlConnection.getContentLength();
			urlConnection.disconnect();
			// The +1 makes three blocks cover every byte when the size does not divide by three:
			// 10 bytes gives block 4 and ranges 0-3, 4-7, 8-11.
			block = fileSize / threadCount + 1;

			// 下载的临时文件
			final File file = new File(filePath, fileName);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			executorService = Executors.newFixedThreadPool(threadPoolNum);
			CountDownLatch countDownLatch = new CountDownLatch(threadCount);

			for (int i = 0; i < threadCount; i++) {
				// 为每个下载线程建立单独的io操作
				long startPosition = i * block;
				long endPosition = (i + 1) * block - 1;

				// Each worker gets its own file handle so its seeks and writes do not move another
				// worker's position; "rwd" writes content to the device on each write.
				randomAccessFile = new RandomAccessFile(file, "rwd");

				executorService.execute(new DownloadThread((i + 1),
						startPosition, endPosition, randomAccessFile, fileName,
						countDownLatch));
			}

			// Returns only when every worker has counted down, which happens in each worker's
			// finally block, even on early return or exception.
			countDownLatch.await();

			// 清空下载记录
			if (!pause && !error) {
				// Saved positions are kept on pause or failure so a later run resumes from them.
				for (int i = 0; i < threadCount; i++) {
					sdlp.removeDownloadPostion(fileName + (i + 1));
				}
			}

			executorService.shutdown();

			// A paused or failed run leaves the file under its temporary name.
			if (!pause && !error) {
				// 将下载完的临时文件重命名为指定文件名称
				File temp = new File(filePath, fileName + ".mp4");
				if (!temp.getParentFile().exists()) {
					temp.getParentFile().mkdirs();
				}

				// The ".mp4" name sits in the same directory as the temporary file.
				file.renameTo(temp);
				file.delete();
				Log.i(TAG, "下载成功。。。");
				// Recording read equal to size marks the download as complete.
				sdls.saveDownloadSize(fileName, fileSize, fileSize);

			}
			MyApplication.downloadCourseMap_Status.put(videoId, false);
			// Reached after the workers end, also when paused or failed; false comes only from a
			// non-200 probe or an exception here.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 多线程下载
	 * 
	 */
	class DownloadThread implements Runnable {

		private int threadId;
		private RandomAccessFile randomAccessFile;
		private CountDownLatch countDownLatch;

		private long startPosition = 0;
		private long endPosition;
		private String fileName;

		public DownloadThread(int threadId, long startPosition,
				long endPosition, RandomAccessFile randomAccessFile,
				String tempFileName, CountDownLatch countDownLatch) {
			this.threadId = threadId;
			this.startPosition = startPosition;
			this.endPosition = endPosition;
			this.fileName = tempFileName;
			this.randomAccessFile = randomAccessFile;
			this.countDownLatch = countDownLatch;

			// 读取该线程上次保存的下载位置
			sdlp.getDownloadPostion(fileName + threadId);
			if (sdlp.readPostion > 0) {
				this.startPosition = sdlp.readPostion;
			}
		}

		/**
		 * 下载指定区间的数据
		 */
		public void run() {
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			try {
				// 该线程的区间已在上次下载完成
				if (startPosition > endPosition || startPosition >= fileSize)
					return;
				connection = (HttpURLConnection) uri
						.openConnection();
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setConnectTimeout(600000);
				connection.setReadTimeout(600000);
				connection.setAllowUserInteraction(true);
				// Range end is inclusive, matching the endPosition computed as the next start
				// minus one.
				connection.setRequestProperty("Range", "bytes="
						+ startPosition + "-" + endPosition);

				inputStream = new BufferedInputStream(
						connection.getInputStream(), bufferSize);
				byte[] buffer = new byte[bufferSize];

				long tempPostion = startPosition;

				// 跳过已下载的部分
				randomAccessFile.seek(startPosition);
				while (!error) {
					int len = inputStream.read(buffer);
					if (len == -1)
						break;

					// Bytes just read are dropped without saving the offset, so the next run
					// requests them again.
					if (pause)
						break;

					// 保存文件
					randomAccessFile.write(buffer, 0, len);
					tempPostion += len;

					// Saved after every write so a resume starts at the first unwritten byte of
					// this range.
					sdlp.saveDownloadPostion(fileName + threadId, tempPostion);
					// Locks the outer instance because all three workers add to the one shared
					// total.
					synchronized (DownloadFileUtil.this) {
						totleReadSize += len;
						sdls.saveDownloadSize(fileName, fileSize, totleReadSize);
					}
				}

				if (!error)
					Log.d(TAG, "线程" + threadId + "下载完成。。。");
				else
					Log.e(TAG, "线程" + threadId + "下载失败。。。");
			} catch (Exception e) {
				Log.e(TAG, "线程" + threadId + "下载失败。。。");
				MyApplication.downloadCourseMap_Status.put(videoId, false);
				error = true;
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					randomAccessFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (connection != null)
					connection.disconnect();
				countDownLatch.countDown();
			}

		}
	}

	public void pause() {
		pause = true;
	}

	public void start() {
		// Only clears the flag; finished workers are not restarted, so resuming needs another
		// downloadFile call.
		pause = false;
	}

}
