/*
 * Keeps a local copy of teacher replies in teacher_reply_table, mapping UploadRecBackInfoResponse
 * objects to rows and back. saveTeacherReplysToDb replaces the whole table with the given list,
 * getTeacherReplys reads every row back as responses, and Delete removes the rows of one
 * vocabulary id. The response field ToeflId is stored in the vocabulary_id column in both
 * directions.
 */
package com.sydanex.project.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.sydanex.project.json.response.UploadRecBackInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class TeacherReplyDbModel extends BaseModel {

    public static final String USER_ID = "user_id";

    public static final String VOCABULARY_ID = "vocabulary_id";

    public static final String COMMENT = "comment";

    public static final String COMMENTTIME = "comment_time";

    public static final String SCORE = "score";

    public static final String STATUS = "status";

    public static final String TABLE_NAME = "teacher_reply_table";

    public static final String TEACHER_NAME = "teacher_name";

    public static final String TEACHER_AVATAR = "teacher_avatar";

    public int UserId;
    public int VocaId;
    public String Comment;
    public String CommentTime;
    public String Score;
    public int Status;
    public String TeacherName;
    public String TeacherAvatar;

    /**
     * The eight columns hold no row key of their own, so stored rows are told apart only by their
     * values.
     */
    public static final String[] projection = new String[]{
            USER_ID, VOCABULARY_ID, COMMENT, COMMENTTIME, SCORE, STATUS,TEACHER_NAME,TEACHER_AVATAR
    };

    public TeacherReplyDbModel() {
    }

    /**
     * The cursor must already sit on a row that contains every column of projection.
     */
    public TeacherReplyDbModel(Cursor cursor) {
        UserId = cursor.getInt(cursor.getColumnIndex(USER_ID));
        VocaId = cursor.getInt(cursor.getColumnIndex(VOCABULARY_ID));
        Comment = cursor.getString(cursor.getColumnIndex(COMMENT));
        CommentTime = cursor.getString(cursor.getColumnIndex(COMMENTTIME));
        Score = cursor.getString(cursor.getColumnIndex(SCORE));
        Status = cursor.getInt(cursor.getColumnIndex(STATUS));
        TeacherName = cursor.getString(cursor.getColumnIndex(TEACHER_NAME));
        TeacherAvatar = cursor.getString(cursor.getColumnIndex(TEACHER_AVATAR));

    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(USER_ID, UserId);
        values.put(VOCABULARY_ID, VocaId);
        values.put(COMMENT, Comment);
        values.put(COMMENTTIME, CommentTime);
        values.put(SCORE, Score);
        values.put(STATUS, Status);
        values.put(TEACHER_NAME, TeacherName);
        values.put(TEACHER_AVATAR, TeacherAvatar);
        return values;
    }

    /**
     * Reads all rows with no filter, in the order the query returns them. An empty table gives an
     * empty list, while any exception during the query or a row read gives null.
     */
    public List<UploadRecBackInfoResponse> getTeacherReplys() {
        List<UploadRecBackInfoResponse> teacherReplys = null;
        Cursor cursor = null;
        try {
            cursor = dbmanager.query(TABLE_NAME, projection, null);
            teacherReplys = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UploadRecBackInfoResponse teacherReply = new UploadRecBackInfoResponse();
                    teacherReply.UserId = cursor.getInt(cursor.getColumnIndex(USER_ID));
                    teacherReply.ToeflId = cursor.getInt(cursor.getColumnIndex(VOCABULARY_ID));
                    teacherReply.Comment = cursor.getString(cursor.getColumnIndex(COMMENT));
                    teacherReply.CommentTime = cursor.getString(cursor.getColumnIndex(COMMENTTIME));
                    teacherReply.Score = cursor.getString(cursor.getColumnIndex(SCORE));
                    teacherReply.Status = cursor.getInt(cursor.getColumnIndex(STATUS));
                    teacherReply.TeacherName = cursor.getString(cursor.getColumnIndex(TEACHER_NAME));
                    teacherReply.TeacherAvatar = cursor.getString(cursor.getColumnIndex(TEACHER_AVATAR));
                    teacherReplys.add(teacherReply);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            teacherReplys = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return teacherReplys;
    }

    /**
     * The table is cleared before anything else, so a null or empty list leaves it empty and each
     * call discards earlier contents instead of merging with them.
     */
    public void saveTeacherReplysToDb(List<UploadRecBackInfoResponse> teacherReplys) {
        //覆盖清除表
        dbmanager.delete(TABLE_NAME, null, null);

        if (teacherReplys != null && teacherReplys.size() > 0) {


            for (UploadRecBackInfoResponse teacherReply : teacherReplys) {
                TeacherReplyDbModel mTeacherReplyDbModel = new TeacherReplyDbModel();
                mTeacherReplyDbModel.UserId = teacherReply.UserId;
                mTeacherReplyDbModel.VocaId = teacherReply.ToeflId;
                mTeacherReplyDbModel.Comment = teacherReply.Comment;
                mTeacherReplyDbModel.CommentTime = teacherReply.CommentTime;
                mTeacherReplyDbModel.Score = teacherReply.Score;
                mTeacherReplyDbModel.Status = teacherReply.Status;
                mTeacherReplyDbModel.TeacherName = teacherReply.TeacherName;
                mTeacherReplyDbModel.TeacherAvatar = teacherReply.TeacherAvatar;
                // Plain insert with no key filter, so two equal entries in the list become two
                // rows.
                dbmanager.insert(TABLE_NAME, mTeacherReplyDbModel.toContentValues());

            }
        }
    }

    /**
     * Removes every row whose vocabulary_id equals the argument, bound as its decimal text; rows
     * of other vocabularies stay.
     */
    public void Delete(int vacabularyid){
        dbmanager.delete(TABLE_NAME,VOCABULARY_ID+"=?",new String[]{vacabularyid+""});
    }
}
