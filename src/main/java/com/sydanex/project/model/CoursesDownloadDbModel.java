/*
 * Maps rows of course_download_table to and from objects, and each instance also acts as the
 * access object through the inherited dbmanager. Writes go through toContentValues and an
 * insert-or-update keyed on id. Reads walk a cursor and copy the five columns field by field. Each
 * read method closes its cursor in a finally block and returns null if anything throws, so callers
 * must tell null apart from an empty result.
 */
package com.sydanex.project.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CoursesDownloadDbModel extends BaseModel {
	public static final String TABLE_NAME = "course_download_table";
	public static final String ID = "id";
	public static final String COURSE_NAME = "courseName";
	public static final String VIDEO_URL = "videoUrl";
	public static final String IMAGE_URL = "imageUrl";
	public static final String INTRODUCE = "introduce";

	public static final String[] projection = {ID, COURSE_NAME, VIDEO_URL, IMAGE_URL, INTRODUCE};
	
	public int id;
	public String courseName;
	public String videoUrl;
	public String imageUrl;
	public String introduce;
	
	public CoursesDownloadDbModel() {
		super();
	}

	/**
	 * Builds an instance from the cursor's current row. The cursor must already sit on a row and
	 * include all five columns, since a missing column gives index -1 and the read fails.
	 */
	public CoursesDownloadDbModel(Cursor cursor) {
		id = cursor.getInt(cursor.getColumnIndex(ID));
		courseName = cursor.getString(cursor.getColumnIndex(COURSE_NAME));
		videoUrl = cursor.getString(cursor.getColumnIndex(VIDEO_URL));
		imageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
		introduce = cursor.getString(cursor.getColumnIndex(INTRODUCE));
	}
	/**
	 * Puts all five columns, id included, so the stored row's id is this object's id field.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ID, id);
		values.put(COURSE_NAME, courseName);
		values.put(VIDEO_URL, videoUrl);
		values.put(IMAGE_URL, imageUrl);
		values.put(INTRODUCE, introduce);
		return values;
	}
	
	/**
	 * Copies the argument's fields into a fresh instance before saving; only this object's
	 * dbmanager is used, not its own fields.
	 */
	public void saveCoursesDownload(CoursesDownloadDbModel coursesDownloadDbModel) {
		CoursesDownloadDbModel mCoursesDownloadDbModel = new CoursesDownloadDbModel();
		mCoursesDownloadDbModel.id = coursesDownloadDbModel.id;
		mCoursesDownloadDbModel.courseName = coursesDownloadDbModel.courseName;
		mCoursesDownloadDbModel.videoUrl = coursesDownloadDbModel.videoUrl;
		mCoursesDownloadDbModel.imageUrl = coursesDownloadDbModel.imageUrl;
		mCoursesDownloadDbModel.introduce = coursesDownloadDbModel.introduce;
		// The id is bound to the ID=? clause as text, for example id 7 gives the argument array
		// {"7"}.
		dbmanager.insertOrUpdate(TABLE_NAME, mCoursesDownloadDbModel.toContentValues(), ID+"=?", new String[]{String.valueOf(coursesDownloadDbModel.id)});
	}
	/**
	 * Returns every stored row in query order. It returns an empty list when the table has no
	 * rows, or null if the query or any read throws.
	 */
	public List<CoursesDownloadDbModel> getCoursesDownload() {
		
		List<CoursesDownloadDbModel> coursesDownloadArrayList = null;
		Cursor cursor = null;
		
		try {		
			cursor = dbmanager.query(TABLE_NAME, projection, null);
			coursesDownloadArrayList = new ArrayList<CoursesDownloadDbModel>();
			// moveToFirst is false on an empty result, so the do-while body runs only when at
			// least one row exists.
			if(cursor != null && cursor.moveToFirst()) {
				do {
					CoursesDownloadDbModel mCoursesDownloadDbModel = new CoursesDownloadDbModel();
					mCoursesDownloadDbModel.id = cursor.getInt(cursor.getColumnIndex(ID));
					mCoursesDownloadDbModel.courseName = cursor.getString(cursor.getColumnIndex(COURSE_NAME));
					mCoursesDownloadDbModel.videoUrl = cursor.getString(cursor.getColumnIndex(VIDEO_URL));
					mCoursesDownloadDbModel.introduce = cursor.getString(cursor.getColumnIndex(INTRODUCE));
					mCoursesDownloadDbModel.imageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
					coursesDownloadArrayList.add(mCoursesDownloadDbModel);
					
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			// Drops rows already collected, so a partial list never reaches the caller.
			coursesDownloadArrayList = null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return coursesDownloadArrayList;
	}
	
	/**
	 * Looks up the row with the given id and returns null when nothing matches or on any
	 * exception. If several rows match, only the first is read.
	 */
	public CoursesDownloadDbModel getCourseDownloadById(int id) {
		CoursesDownloadDbModel mCoursesDownloadDbModel = null;
		Cursor cursor = null;
		try {
			// Being an int, id is concatenated straight into the selection, giving text such as
			// id=12.
			String selection = ID + "=" + id;
			cursor = dbmanager.query(TABLE_NAME, projection, selection, null, null);
			if(cursor != null && cursor.moveToFirst()) {
					mCoursesDownloadDbModel = new CoursesDownloadDbModel();
					mCoursesDownloadDbModel.id = cursor.getInt(cursor.getColumnIndex(ID));
					mCoursesDownloadDbModel.courseName = cursor.getString(cursor.getColumnIndex(COURSE_NAME));
					mCoursesDownloadDbModel.videoUrl = cursor.getString(cursor.getColumnIndex(VIDEO_URL));
					mCoursesDownloadDbModel.imageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
					mCoursesDownloadDbModel.introduce = cursor.getString(cursor.getColumnIndex(INTRODUCE));
			}
		} catch (Exception e) {
			mCoursesDownloadDbModel = null;
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return mCoursesDownloadDbModel;
	}
	/**
	 * The id becomes its decimal string for the bound argument, so 3 becomes "3".
	 */
	public void deleteCourseDownload(int id) {
		dbmanager.delete(TABLE_NAME, ID+"=?", new String[]{id+""});
	}
}
