/*
 * Stores one recording-upload record per toeflId in recUpload_table, converting between the public
 * fields, ContentValues and Cursor rows. addNewRecUpload writes a record keyed by toeflId,
 * getRecUpload reads it back, and updateRecUpload changes only its isUpload value, so all three
 * work on the same key.
 */
package com.sydanex.project.model;

import android.content.ContentValues;
import android.database.Cursor;

public class RecUploadDbModel extends BaseModel {
    //机经Id
    public static final String TOEFL_ID = "toeflId";

    //用户id
    public static final String USER_ID = "userId";

    //是否已上传
    public static final String IS_UPLOAD="isUpload";

    //录音路径
    public static final String REC_PATH = "recPath";

    //录音真实路径
    public static final String REC_URL = "recUrl";

    //录音时长
    public static final String REC_TIME = "recTime";

    //表名
    public static final String TABLE_NAME = "recUpload_table";


    public int toeflId;

    public int userId;

    /**
     * Upload flag stored exactly as the caller sets it through addNewRecUpload or updateRecUpload.
     */
    public int isUpload;

    public String recPath;

    public String recUrl;

    public int recTime;


    /**
     * Lists every column read by the Cursor constructor and getRecUpload; a cursor lacking one of
     * them cannot be read by either.
     */
    public static final String[] projection = new String[]{
            TOEFL_ID,USER_ID,IS_UPLOAD,REC_PATH,REC_URL,REC_TIME
    };

    public RecUploadDbModel(){}

    /**
     * The cursor must already be positioned on a row containing all six projection columns.
     */
    public RecUploadDbModel(Cursor cursor){
        toeflId = cursor.getInt(cursor.getColumnIndex(TOEFL_ID));
        userId = cursor.getInt(cursor.getColumnIndex(USER_ID));
        isUpload=cursor.getInt(cursor.getColumnIndex(IS_UPLOAD));
        recPath=cursor.getString(cursor.getColumnIndex(REC_PATH));
        recUrl=cursor.getString(cursor.getColumnIndex(REC_URL));
        recTime=cursor.getInt(cursor.getColumnIndex(REC_TIME));
    }


    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put(TOEFL_ID,toeflId);
        values.put(USER_ID,userId);
        values.put(IS_UPLOAD,isUpload);
        values.put(REC_PATH,recPath);
        values.put(REC_URL,recUrl);
        values.put(REC_TIME,recTime);
        return values;
    }

    /**
     * Returns null when no row has this toeflId or when the query or a read throws; if several
     * rows match, only the first is read.
     */
    public   RecUploadDbModel getRecUpload(int toeflId) {
        RecUploadDbModel mRecUploadDbModel = null;
        Cursor cursor = null;
        try {
            String sqlWhere = RecUploadDbModel.TOEFL_ID + "=" + toeflId + "";
            cursor = dbmanager.query(RecUploadDbModel.TABLE_NAME, RecUploadDbModel.projection, sqlWhere, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                mRecUploadDbModel = new RecUploadDbModel();
                mRecUploadDbModel.toeflId=cursor.getInt(cursor.getColumnIndex(RecUploadDbModel.TOEFL_ID));
                mRecUploadDbModel.userId = cursor.getInt(cursor.getColumnIndex(RecUploadDbModel.USER_ID));
                mRecUploadDbModel.isUpload = cursor.getInt(cursor.getColumnIndex(RecUploadDbModel.IS_UPLOAD));
                mRecUploadDbModel.recPath = cursor.getString(cursor.getColumnIndex(RecUploadDbModel.REC_PATH));
                mRecUploadDbModel.recUrl = cursor.getString(cursor.getColumnIndex(RecUploadDbModel.REC_URL));
                mRecUploadDbModel.recTime = cursor.getInt(cursor.getColumnIndex(RecUploadDbModel.REC_TIME));
            }

        } catch (Exception e) {
            mRecUploadDbModel = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mRecUploadDbModel;
    }

    /**
     * Copies the six fields into a new object and returns that copy whatever insertOrUpdate
     * reports; toeflId is both stored and bound into the toeflId=? filter, so a second call for
     * the same toeflId targets the same key.
     */
    public RecUploadDbModel addNewRecUpload(RecUploadDbModel rec ){
        RecUploadDbModel mRecUploadDbModel = new RecUploadDbModel();
        mRecUploadDbModel.toeflId=rec.toeflId;
        mRecUploadDbModel.isUpload = rec.isUpload;
        mRecUploadDbModel.recPath=rec.recPath;
        mRecUploadDbModel.recUrl=rec.recUrl;
        mRecUploadDbModel.recTime=rec.recTime;
        mRecUploadDbModel.userId=rec.userId;
        dbmanager.insertOrUpdate(RecUploadDbModel.TABLE_NAME, mRecUploadDbModel.toContentValues(), RecUploadDbModel.TOEFL_ID + "=?", new String[]{String.valueOf(mRecUploadDbModel.toeflId)});
        return mRecUploadDbModel;
    }

    /**
     * Writes isUpload and toeflId as quoted literals into a raw UPDATE; the result of update is
     * dropped, and a toeflId with no stored row simply changes nothing.
     */
    public void updateRecUpload(int toeflId,int isUpload){

        String updateSql = "Update " + RecUploadDbModel.TABLE_NAME  +
                " set " + RecUploadDbModel.IS_UPLOAD +" = '" + isUpload + "' " +
                "where " + RecUploadDbModel.TOEFL_ID+" = '" + toeflId + "'";

        dbmanager.update(updateSql);
    }
}
