/*
 * Caches notifications in notify_table. saveNotify replaces the whole table with a given list,
 * getNotifys reads it back as NotifyModel objects, and getNotifyNums counts the rows. Instances
 * serve both as row holders, through the Cursor constructor and toContentValues, and as the access
 * object through the inherited dbmanager. Field names differ from some column names: Id is stored
 * in notify_id and TypeId in notify_type.
 */
package com.sydanex.project.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.sydanex.project.json.response.NotifyModel;

import java.util.ArrayList;
import java.util.List;

public class NoticeDbModel extends BaseModel {
	
		public static final String TABLE_NAME = "notify_table";

		public static final String NOTIFY_ID = "notify_id";
		public static final String URL = "url";
		public static final String CREATE_TIME = "createTime";
		public static final String TYPE_ID = "notify_type";
		public static final String NOTIFY_IMAGE = "notifyImage";
		public static final String CONTENT = "content";
		
		public static final String[] projection = {NOTIFY_ID,CONTENT, URL, CREATE_TIME, TYPE_ID, NOTIFY_IMAGE};
		
		public int Id;
		public String Content;
		public String Url;
		public String NotifyImage;
		public String CreateTime;
		public int TypeId;
		
		public NoticeDbModel() {
			super();
		}
		
		/**
		 * Reads the cursor's current row; the cursor must be on a row and expose all six columns.
		 */
		public NoticeDbModel(Cursor cursor) {
			Id = cursor.getInt(cursor.getColumnIndex(NOTIFY_ID));
			Content = cursor.getString(cursor.getColumnIndex(CONTENT));
			Url = cursor.getString(cursor.getColumnIndex(URL));
			NotifyImage = cursor.getString(cursor.getColumnIndex(NOTIFY_IMAGE));
			CreateTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
			TypeId = cursor.getInt(cursor.getColumnIndex(TYPE_ID));
		}
		
		/**
		 * Id goes to notify_id and TypeId to notify_type; the other four fields go to the columns
		 * named after them.
		 */
		public ContentValues toContentValues() {
			ContentValues values = new ContentValues();
			values.put(NOTIFY_ID, Id);
			values.put(CONTENT, Content);
			values.put(URL, Url);
			values.put(NOTIFY_IMAGE, NotifyImage);
			values.put(CREATE_TIME, CreateTime);
			values.put(TYPE_ID, TypeId);
			return values; 
		}
		
		/**
		 * Returns the row count of a query over the whole table, or 0 if the query throws.
		 */
		public int getNotifyNums() {
			Cursor cursor = null;
			int dbNums = 0;
			try {
				cursor = dbmanager.query(TABLE_NAME, projection, null);
			} catch (Exception e) {
				return dbNums;
			}
			try {
				// The finally block closes the cursor after getCount has produced the value that
				// is returned.
				return cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		
		/**
		 * Deletes every row first, even when notifys is null or empty, so a null or empty list
		 * leaves the table empty.
		 */
		public void saveNotify(List<NotifyModel> notifys) {
			// 先清空表数据
			dbmanager.delete(TABLE_NAME, null, null);
			// 再存值
			if(notifys != null && notifys.size() > 0) {
				for(NotifyModel mNotifyModel
						: notifys) {
					// A fresh instance per entry is used only to build ContentValues, and each one
					// also fetches the DbManager in its constructor.
					NoticeDbModel mNoticeDbModel = new NoticeDbModel();
					mNoticeDbModel.Id = mNotifyModel.Id;
					mNoticeDbModel.Content = mNotifyModel.Content;
					mNoticeDbModel.Url = mNotifyModel.Url;
					mNoticeDbModel.CreateTime = mNotifyModel.CreateTime;
					mNoticeDbModel.NotifyImage = mNotifyModel.NotifyImage;
					mNoticeDbModel.TypeId = mNotifyModel.TypeId;
					
					// Plain insert, so each entry, duplicate ids included, is sent as its own
					// insert.
					dbmanager.insert(TABLE_NAME, mNoticeDbModel.toContentValues());
				}
			}
		}
		
		/**
		 * Returns all cached rows, an empty list when there are none, or null if the query or any
		 * read throws. The cursor is closed whenever one was opened.
		 */
		public List<NotifyModel> getNotifys() {
			
			List<NotifyModel> notifyModels = null;
			Cursor cursor = null;
			
			try {		
				cursor = dbmanager.query(TABLE_NAME, projection, null);
				notifyModels = new ArrayList<NotifyModel>();
				if(cursor != null && cursor.moveToFirst()) {
					do {
						NotifyModel mNotifyModel = new NotifyModel();
						mNotifyModel.Id = cursor.getInt(cursor.getColumnIndex(NOTIFY_ID));
						mNotifyModel.Content = cursor.getString(cursor.getColumnIndex(CONTENT));
						mNotifyModel.Url = cursor.getString(cursor.getColumnIndex(URL));
						mNotifyModel.CreateTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
						mNotifyModel.NotifyImage = cursor.getString(cursor.getColumnIndex(NOTIFY_IMAGE));
						mNotifyModel.TypeId = cursor.getInt(cursor.getColumnIndex(TYPE_ID));
						
						notifyModels.add(mNotifyModel);
						
					} while(cursor.moveToNext());
				}
			} catch (Exception e) {
				// Discards rows read before the failure, so callers get null rather than a partial
				// list.
				notifyModels = null;
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			return notifyModels;
		}
}
