/*
 * Maps rows of vocabulary_table to and from this class's public fields and wraps the queries the
 * app runs on them through dbmanager. A ToeflModel is stored with saveVocebularyToDb, which stamps
 * the current time and zero progress; later calls change DOWNLOADPERCENT or DOWNLOAD for one id
 * with raw SQL. Reads build instances column by column, either through the Cursor constructor or
 * inline in getVocabulariesDownloaded, and ChangeToResp turns a row back into a ToeflModel. The
 * column name constants are shared by the projection, the reads and the writes.
 */
package com.sydanex.project.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.sydanex.project.json.response.ToeflModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VocabularyDbModel  extends BaseModel implements Serializable{
	public static final String TABLE_NAME = "vocabulary_table";
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String DESCRIBE = "describe";
	public static final String IMAGE_URL = "imageUrl";
	public static final String CREATE_TIME = "createTime";
	public static final String VIEWNUMS = "viewNums";
	public static final String SPEAKERNAME = "speakerName";
	public static final String SPEAKERAVATAR = "speakerAvatar";
	public static final String TYPE_ID = "typeId";
	public static final String DOWNLOAD = "download";
	public static final String DOWNLOADTIME = "downloadTime";
	public static final String DOWNLOADPERCENT = "downloadPercent";

	/**
	 * Lists all twelve columns; every read looks columns up by name with getColumnIndex, so a
	 * column dropped from here would not be found when a row is read.
	 */
	public static final String[] projection = { ID, TITLE, IMAGE_URL, CREATE_TIME, VIEWNUMS, SPEAKERNAME, SPEAKERAVATAR, DOWNLOAD,DOWNLOADTIME, TYPE_ID, DOWNLOADPERCENT, DESCRIBE };

	public int Id;
	public String Title;
	public String Describe;
	public String ImageUrl;
	public String CreateTime;
	public int ViewNums;
	public String SpeakerName;
	public String SpeakerAvatar;
	public int TypeId;
	public int Download;
	public int DownloadPercent;
	public String DownloadTime;
	
	public VocabularyDbModel() {
	}

	/**
	 * Reads the row the cursor is already positioned on; the caller moves and closes the cursor.
	 */
	public VocabularyDbModel(Cursor cursor) {
		Id = cursor.getInt(cursor.getColumnIndex(ID));
		Title = cursor.getString(cursor.getColumnIndex(TITLE));
		Describe = cursor.getString(cursor.getColumnIndex(DESCRIBE));
		ImageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
		CreateTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
		ViewNums = cursor.getInt(cursor.getColumnIndex(VIEWNUMS));
		SpeakerName = cursor.getString(cursor.getColumnIndex(SPEAKERNAME));
		SpeakerAvatar = cursor.getString(cursor.getColumnIndex(SPEAKERAVATAR));
		Download = cursor.getInt(cursor.getColumnIndex(DOWNLOAD));
		DownloadTime = cursor.getString(cursor.getColumnIndex(DOWNLOADTIME));
		TypeId = cursor.getInt(cursor.getColumnIndex(TYPE_ID));
		DownloadPercent = cursor.getInt(cursor.getColumnIndex(DOWNLOADPERCENT));
	}

	/**
	 * ID is put in the values too, so a written row keeps the id from the server model rather than
	 * one the database assigns.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ID, Id);
		values.put(TITLE, Title);
		values.put(DESCRIBE, Describe);
		values.put(IMAGE_URL, ImageUrl);
		values.put(CREATE_TIME, CreateTime);
		values.put(VIEWNUMS, ViewNums);
		values.put(SPEAKERNAME, SpeakerName);
		values.put(SPEAKERAVATAR, SpeakerAvatar);
		values.put(TYPE_ID, TypeId);
		values.put(DOWNLOAD, Download);
		values.put(DOWNLOADTIME, DownloadTime);
		values.put(DOWNLOADPERCENT, DownloadPercent);
		return values;
	}

	/**
	 * Builds a fresh instance instead of filling this one. Because insertOrUpdate is keyed on id,
	 * saving the same id again overwrites that row, resetting DownloadPercent to 0 and
	 * DownloadTime to now.
	 */
	public void saveVocebularyToDb(ToeflModel vocabulary, int download) {
		VocabularyDbModel mVocabularyDbModel = new VocabularyDbModel();
		mVocabularyDbModel.Id = vocabulary.Id;
		mVocabularyDbModel.Title = vocabulary.Title;
		mVocabularyDbModel.Describe = vocabulary.Describe;
		mVocabularyDbModel.ImageUrl = vocabulary.ImageUrl;
		mVocabularyDbModel.CreateTime = vocabulary.CreateTime;
		mVocabularyDbModel.ViewNums = vocabulary.ViewNums;
		mVocabularyDbModel.SpeakerName = vocabulary.SpeakerName;
		mVocabularyDbModel.SpeakerAvatar = vocabulary.SpeakerAvatar;
		// The server's PartId is kept in the TypeId column.
		mVocabularyDbModel.TypeId = vocabulary.PartId;
		mVocabularyDbModel.Download = download;
		mVocabularyDbModel.DownloadPercent=0;
		// Fields run from year down to second with fixed widths, so the text sorts in time order,
		// which the DOWNLOADTIME desc ordering below relies on.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mVocabularyDbModel.DownloadTime = df.format(new Date());
		dbmanager.insertOrUpdate(TABLE_NAME, mVocabularyDbModel.toContentValues(), "id=?", new String[] { String.valueOf(mVocabularyDbModel.Id) });
	}

	public void updateVocebularyDownloadState(int vocabularyId, int percent) {
		// Both values are ints joined straight into the SQL, so no quoting is needed.
		String sql = "Update " + TABLE_NAME + " set " + DOWNLOADPERCENT + " =" + percent + " where " + ID + " = " + vocabularyId;
		dbmanager.update(sql);
	}

	public void updateVocebulary(int vocabularyId, int state) {
		String sql = "Update " + TABLE_NAME + " set " + DOWNLOAD + " =" + state + " where " + ID + " = " + vocabularyId;
		dbmanager.update(sql);
	}

	public List<VocabularyDbModel> getVocabulariesDownloaded(int sortId, int PageId) {
		Cursor cursor = null;
		try {
			// pages of 8 rows
			int pageIndex = (PageId - 1) * 8;
			String limit = pageIndex + ",8";
			String selections = DOWNLOAD+"=1";
			String orderby = "";
			// A sortId of 1 sorts by title A to Z; any other value puts the most recently saved
			// downloads first.
			if (sortId == 1) {
				orderby = TITLE+" asc";
			} else {
				orderby = DOWNLOADTIME + " desc";
			}
			cursor = dbmanager.query(TABLE_NAME, projection, selections, orderby, limit);

			List<VocabularyDbModel> vocabularyModels = new ArrayList<VocabularyDbModel>();
			// No matching rows give an empty list; null is returned only when an exception is
			// caught.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					VocabularyDbModel mVocabularyModel = new VocabularyDbModel();
					mVocabularyModel.Id = cursor.getInt(cursor.getColumnIndex(ID));
					mVocabularyModel.Title = cursor.getString(cursor.getColumnIndex(TITLE));
					mVocabularyModel.Describe = cursor.getString(cursor.getColumnIndex(DESCRIBE));
					mVocabularyModel.ImageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
					mVocabularyModel.CreateTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
					mVocabularyModel.ViewNums = cursor.getInt(cursor.getColumnIndex(VIEWNUMS));
					mVocabularyModel.SpeakerName = cursor.getString(cursor.getColumnIndex(SPEAKERNAME));
					mVocabularyModel.SpeakerAvatar = cursor.getString(cursor.getColumnIndex(SPEAKERAVATAR));
					mVocabularyModel.TypeId = cursor.getInt(cursor.getColumnIndex(TYPE_ID));
					mVocabularyModel.Download = cursor.getInt(cursor.getColumnIndex(DOWNLOAD));
					mVocabularyModel.DownloadTime= cursor.getString(cursor.getColumnIndex(DOWNLOADTIME));
					mVocabularyModel.DownloadPercent = cursor.getInt(cursor.getColumnIndex(DOWNLOADPERCENT));
					vocabularyModels.add(mVocabularyModel);
				} while (cursor.moveToNext());
			}
			return vocabularyModels;
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on both the normal and the exception return, and is safe to skip when the query
			// never returned a cursor.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Converts the given row, not this instance, and copies only eight fields, so Describe and the
	 * download state are not carried over.
	 */
	public ToeflModel ChangeToResp(VocabularyDbModel v)
	{
		ToeflModel vm = new ToeflModel();
		vm.Id=v.Id;
		vm.CreateTime=v.CreateTime;
		vm.ImageUrl=v.ImageUrl;
		vm.SpeakerAvatar=v.SpeakerAvatar;
		vm.SpeakerName=v.SpeakerName;
		vm.Title=v.Title;
		vm.PartId=v.TypeId;
		vm.ViewNums=v.ViewNums;
		return vm;
	}
	
	public void Delete(int id) {
		dbmanager.delete(TABLE_NAME, "id=?", new String[] { id+"" });
	}

	/**
	 * True only when a row has this id and DOWNLOAD equal to 1; a failing query is printed and
	 * leaves cursor null, so the answer is false.
	 */
	public boolean isDownload(int toeflId) {
		Cursor cursor = null;
		String selections = ID+"="+toeflId+" and "+DOWNLOAD+"=1";
		try {
			cursor = dbmanager.query(TABLE_NAME, projection, selections);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// moveToFirst succeeds only when the query returned at least one row.
		boolean found = cursor != null && cursor.moveToFirst();
		if (cursor != null) {
			cursor.close();
		}
		return found;
	}
}
