/*
 * Derives all of the app's folder paths from the external storage root in initPaths, once when the
 * class loads and again in createTTSpokenFolder, which then creates them. createTTSphinx copies
 * named files from assets/hmm into the model folder, skipping files that already exist and are not
 * empty. The remaining methods are small helpers that make a folder, delete one file, or delete a
 * folder tree depth-first.
 */
package com.sydanex.project.utils;

import android.os.Environment;

import com.sydanex.project.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地存储目录和文件操作. 所有目录都在外部存储的 TTSpoken 目录下.
 */
public class FileUtil {

	// 子目录名(不是路径): 机经目录下存放短句音频
	public static String AUDIO = "AUDIO";

	public static String LOCAL_PATH;
	public static String LOCAL_AVATAR_PATH;
	public static String LOCAL_VOCABULARY_PATH;
	public static String LOCAL_COURSE_PATH;
	public static String LOCAL_VIDEO_PATH;
	public static String LOCAL_FORECAST_PATH;
	public static String LOCAL_TOEFL_RECORD;
	public static String LOCAL_TEACHER_AUDIO;
	public static String LOCAL_COMMENT_RECORD;
	public static String LOCAL_POST_RECORD;
	public static String LOCAL_POST_IMAGE;
	public static String LOCAL_POST_PATH;
	// 语音识别声学模型(-hmm)目录
	public static String LOCAL_CORE_PATH;
	public static String CACHE_PATH;

	static {
		// Runs when the class is first used, so the path fields are set even before
		// createTTSpokenFolder is called.
		initPaths();
	}

	/**
	 * 按当前的外部存储根目录算出各目录
	 */
	private static void initPaths() {
		LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TTSpoken";
		LOCAL_AVATAR_PATH = LOCAL_PATH + File.separator + "avatar";
		LOCAL_VOCABULARY_PATH = LOCAL_PATH + File.separator + "vocabulary";
		LOCAL_COURSE_PATH = LOCAL_PATH + File.separator + "course";
		LOCAL_VIDEO_PATH = LOCAL_PATH + File.separator + "video";
		LOCAL_FORECAST_PATH = LOCAL_PATH + File.separator + "forecast";
		LOCAL_TOEFL_RECORD = LOCAL_PATH + File.separator + "toeflRecord";
		LOCAL_TEACHER_AUDIO = LOCAL_PATH + File.separator + "teacherAudio";
		LOCAL_COMMENT_RECORD = LOCAL_PATH + File.separator + "commentRecord";
		LOCAL_POST_RECORD = LOCAL_PATH + File.separator + "postRecord";
		LOCAL_POST_IMAGE = LOCAL_PATH + File.separator + "postImage";
		LOCAL_POST_PATH = LOCAL_PATH + File.separator + "post";
		LOCAL_CORE_PATH = LOCAL_PATH + File.separator + "hmm";
		CACHE_PATH = LOCAL_PATH + File.separator + "cache";
	}

	/**
	 * 建立应用的目录树
	 */
	public static void createTTSpokenFolder() {
		// Recomputed first so the folders follow the current storage root, not the one read when
		// the class loaded.
		initPaths();
		String[] paths = { LOCAL_PATH, LOCAL_AVATAR_PATH, LOCAL_VOCABULARY_PATH, LOCAL_COURSE_PATH,
				LOCAL_VIDEO_PATH, LOCAL_FORECAST_PATH, LOCAL_TOEFL_RECORD, LOCAL_TEACHER_AUDIO, LOCAL_COMMENT_RECORD,
				LOCAL_POST_RECORD, LOCAL_POST_IMAGE, LOCAL_POST_PATH, LOCAL_CORE_PATH, CACHE_PATH };
		for (String path : paths) {
			// createFolder uses mkdirs, which also makes missing parents, so each path works
			// whatever its place in the list.
			createFolder(path);
		}
	}

	/**
	 * 把 assets/hmm 下的声学模型文件复制到 LOCAL_CORE_PATH, 已有的不再复制
	 */
	public static void createTTSphinx(String[] files) {
		if (files == null) {
			return;
		}
		createFolder(LOCAL_CORE_PATH);
		for (String name : files) {
			File file = new File(LOCAL_CORE_PATH, name);
			// An existing file of length 0 is copied again; any non-empty file is kept as it is.
			if (file.exists() && file.length() > 0) {
				continue;
			}
			// try-with-resources closes both streams even when a read or a write throws.
			try (InputStream in = MyApplication.mApplicationContext.getAssets().open("hmm/" + name);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Deleting the file on failure means the next call finds no file and retries the
				// copy.
				file.delete();
			}
		}
	}

	public static void createFolder(String path) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		// isFile is false for a missing path or a folder, so neither one is touched.
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 删除目录和目录下的所有文件
	 */
	public static void deleteDir(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		// listFiles returns null when the path is not a folder or cannot be read; in that case
		// only dir.delete is tried.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDir(file.getAbsolutePath());
				} else {
					file.delete();
				}
			}
		}
		// Deleted last because File.delete only removes a folder once it is empty.
		dir.delete();
	}
}
