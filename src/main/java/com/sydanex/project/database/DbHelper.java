/*
 * Creates the app's SQLite database at version 1 with six tables in onCreate; onUpgrade has no
 * body, so raising DB_VERSION leaves existing tables as they are.
 */
package com.sydanex.project.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库. 表名和列名与 model 包里各 DbModel 的常量一一对应, 改一处要同时改另一处.
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "taotao.db";
	private static final int DB_VERSION = 1;

	public DbHelper(Context context) {
		// SQLiteOpenHelper opens or creates the file lazily; onCreate runs only when no file
		// exists yet.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs once, when the file is first created; later edits to these statements do not reach
	 * databases that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// VocabularyDbModel: 已缓存的机经
		db.execSQL("CREATE TABLE vocabulary_table (id INTEGER PRIMARY KEY, title TEXT, describe TEXT, "
				+ "imageUrl TEXT, createTime TEXT, viewNums INTEGER, speakerName TEXT, speakerAvatar TEXT, "
				+ "typeId INTEGER, download INTEGER DEFAULT 0, downloadTime TEXT, downloadPercent INTEGER DEFAULT 0)");
		// PractiseDbModel: 机经的短句
		db.execSQL("CREATE TABLE practise_table (practise_id INTEGER PRIMARY KEY, vocabulary_id INTEGER, "
				+ "phraseEN TEXT, phraseCN TEXT, audioUrl TEXT, dicUrl TEXT, lmUrl TEXT, score TEXT, "
				+ "audioDownload INTEGER DEFAULT 0)");
		// RecUploadDbModel: 每道题一条录音记录
		db.execSQL("CREATE TABLE recUpload_table (toeflId INTEGER PRIMARY KEY, userId INTEGER, "
				+ "isUpload INTEGER DEFAULT 0, recPath TEXT, recUrl TEXT, recTime INTEGER)");
		// TeacherReplyDbModel: 老师点评, 整表覆盖, 没有主键
		db.execSQL("CREATE TABLE teacher_reply_table (user_id INTEGER, vocabulary_id INTEGER, comment TEXT, "
				+ "comment_time TEXT, score TEXT, status INTEGER, teacher_name TEXT, teacher_avatar TEXT)");
		// CoursesDownloadDbModel: 已下载的课程
		db.execSQL("CREATE TABLE course_download_table (id INTEGER PRIMARY KEY, courseName TEXT, "
				+ "videoUrl TEXT, imageUrl TEXT, introduce TEXT)");
		// NoticeDbModel: 通知, 整表覆盖
		db.execSQL("CREATE TABLE notify_table (notify_id INTEGER, url TEXT, createTime TEXT, "
				+ "notify_type INTEGER, notifyImage TEXT, content TEXT)");
	}

	/**
	 * Empty: an upgrade changes no table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
