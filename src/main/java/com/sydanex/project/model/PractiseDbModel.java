/*
 * Maps practice phrase rows of practise_table to and from ContentValues and Cursor rows, and reads
 * and writes them through the inherited dbmanager. Server PractiseModel lists are copied into
 * PractiseDbModel instances and written keyed by practise_id, and saveOneVocabularyToDb writes the
 * parent row into vocabulary_table first, writing its phrases only when that succeeds. Reads go
 * the other way, building PractiseModel objects, and for a whole vocabulary a PractiseResponse,
 * from query cursors. Score and audioDownload are local state: saves set them to empty and 0, and
 * updatePractise and updatePractiseDownload later change them for a single practise_id.
 */
package com.sydanex.project.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.sydanex.project.json.response.PractiseModel;
import com.sydanex.project.json.response.PractiseResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PractiseDbModel extends BaseModel {
    public static final String ID = "practise_id";
    //机经id
    public static final String VOCABULARYID = "vocabulary_id";
    //短语（英）
    public static final String PHRASEEN = "phraseEN";
    //短语（中）
    public static final String PHRSECN = "phraseCN";
    //短语音频
    public static final String AUDIOURL = "audioUrl";
    //词典地址
    public static final String DICURL="dicUrl";
    //小导师url
    public static final String LMURL = "lmUrl";
    //评分
    public static final String SCORE="score";
    /**
     * Column for the local download flag; saves in this class write 0 and updatePractiseDownload
     * writes 1.
     */
    public static final String AUDIODOWNLOAD="audioDownload";

    public static final String TABLE_NAME = "practise_table";

    public int Id;
    //机经id
    public int VocabularyId;
    //短句(英)
    public String PhraseEN;
    //短句(中)
    public String PhraseCN;
    //短句音频
    public String AudioUrl;
    //词典url
    public String DicUrl;
    //小导师url
    public String LmUrl;

    //评分
    public String Score;
    //音频是否已经下载
    public int audioDownload;

    /**
     * Both read methods query with this array, so every column that the Cursor constructor and the
     * row readers look up is present in their cursors.
     */
    public static final String[] projection = new String[]{
            ID,VOCABULARYID,PHRASEEN,PHRSECN,AUDIOURL,DICURL,LMURL,SCORE,AUDIODOWNLOAD
    };

    public PractiseDbModel(){}

    /**
     * The cursor must already sit on a row and include every column of projection; a column
     * outside it gets index -1 from getColumnIndex, which is not a readable column.
     */
    public PractiseDbModel(Cursor cursor){
        Id = cursor.getInt(cursor.getColumnIndex(ID));
        VocabularyId=cursor.getInt(cursor.getColumnIndex(VOCABULARYID));
        PhraseEN=cursor.getString(cursor.getColumnIndex(PHRASEEN));
        PhraseCN=cursor.getString(cursor.getColumnIndex(PHRSECN));
        AudioUrl=cursor.getString(cursor.getColumnIndex(AUDIOURL));
        DicUrl=cursor.getString(cursor.getColumnIndex(DICURL));
        LmUrl=cursor.getString(cursor.getColumnIndex(LMURL));
        Score = cursor.getString((cursor.getColumnIndex(SCORE)));
        audioDownload=cursor.getInt(cursor.getColumnIndex(AUDIODOWNLOAD));

    }

    /**
     * Includes ID as well as the data columns, so the same values serve whether the row keyed by
     * practise_id is new or already stored; null strings are put as null.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put(ID, Id);
        values.put(VOCABULARYID,VocabularyId);
        values.put(PHRASEEN,PhraseEN);
        values.put(PHRSECN,PhraseCN);
        values.put(AUDIOURL,AudioUrl);
        values.put(DICURL,DicUrl);
        values.put(LMURL,LmUrl);
        values.put(SCORE,Score);
        values.put(AUDIODOWNLOAD,audioDownload);
        return values;
    }

    /**
     * A null or empty list writes nothing. Each item is written in its own call with the filter
     * practise_id=? bound to its Id, so items sharing an Id are all written against the same key,
     * the last one written last.
     */
    public   void savePractiseToDb(List<PractiseModel> practises){

        if(practises!=null&&practises.size()>0) {
            for (PractiseModel practise : practises) {
                PractiseDbModel mPractiseDbModel = new PractiseDbModel();
                mPractiseDbModel.Id = practise.Id;
                mPractiseDbModel.VocabularyId = practise.VocabularyId;
                mPractiseDbModel.PhraseCN = practise.PhraseCN;
                mPractiseDbModel.PhraseEN = practise.PhraseEN;
                mPractiseDbModel.AudioUrl = practise.AudioUrl;
                mPractiseDbModel.DicUrl=practise.DicUrl;
                mPractiseDbModel.LmUrl=practise.LmUrl;
                // Score and audioDownload are not taken from the server model; the written values
                // always carry an empty string and 0 for them.
                mPractiseDbModel.Score="";
                mPractiseDbModel.audioDownload = 0;

                dbmanager.insertOrUpdate(TABLE_NAME, mPractiseDbModel.toContentValues(), ID + "=?", new String[]{String.valueOf(mPractiseDbModel.Id)});
            }
        }

    }

    /**
     * Builds the vocabulary_table row from the response header, sending TeacherName and
     * TeacherAvatar to the speaker fields and setting Download and DownloadPercent to 0.
     */
    public void saveOneVocabularyToDb(PractiseResponse mPractiseResponse){
        VocabularyDbModel mVocabularyDbModel = new VocabularyDbModel();
        mVocabularyDbModel.Id = mPractiseResponse.VocabularyId;
        mVocabularyDbModel.Title = mPractiseResponse.Title;
        mVocabularyDbModel.ImageUrl = mPractiseResponse.ImageUrl;
        mVocabularyDbModel.ViewNums = mPractiseResponse.ViewNums ;
        mVocabularyDbModel.SpeakerName = mPractiseResponse.TeacherName;
        mVocabularyDbModel.SpeakerAvatar = mPractiseResponse.TeacherAvatar;
        mVocabularyDbModel.TypeId = mPractiseResponse.TypeId;
        mVocabularyDbModel.Download = 0;
        mVocabularyDbModel.DownloadPercent = 0;
        // DownloadTime holds the save moment as text in year-month-day hour:minute:second form on
        // a 24-hour clock, in the device default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String date=df.format(new Date());
        mVocabularyDbModel.DownloadTime = date;
        // The phrases are written only when this write reports true; on false the method returns
        // without touching practise_table.
        boolean vocaResult= dbmanager.insertOrUpdate("vocabulary_table", mVocabularyDbModel.toContentValues(), "id=?", new String[]{String.valueOf(mPractiseResponse.VocabularyId)});
        if(vocaResult){
            // The loop below repeats the per-item mapping of savePractiseToDb, so both paths store
            // identical phrase rows for the same input.
            List<PractiseModel> practiselist=mPractiseResponse.getPractises();
            if(practiselist!=null&&practiselist.size()>0) {
                for (PractiseModel practise : practiselist) {
                    PractiseDbModel mPractiseDbModel = new PractiseDbModel();
                    mPractiseDbModel.Id = practise.Id;
                    mPractiseDbModel.VocabularyId = practise.VocabularyId;
                    mPractiseDbModel.PhraseCN = practise.PhraseCN;
                    mPractiseDbModel.PhraseEN = practise.PhraseEN;
                    mPractiseDbModel.AudioUrl = practise.AudioUrl;
                    mPractiseDbModel.DicUrl=practise.DicUrl;
                    mPractiseDbModel.LmUrl=practise.LmUrl;
                    mPractiseDbModel.Score="";
                    mPractiseDbModel.audioDownload = 0;

                    dbmanager.insertOrUpdate(TABLE_NAME, mPractiseDbModel.toContentValues(), ID + "=?", new String[]{String.valueOf(mPractiseDbModel.Id)});
                }
            }
        }
    }


    /**
     * Returns null when vocabulary_table has no row for the id or when any step throws; otherwise
     * a response whose phrase list is empty if the vocabulary has none. TypeId and the download
     * fields of the vocabulary row are not copied back.
     */
    public   PractiseResponse getPractiseResponse(int vocabularyId) {
        PractiseResponse mPractiseResponse = null;
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            // The id is an int, so the filter is a plain numeric comparison such as Id=42; SQLite
            // matches column names without regard to case, so this reaches the id column used by
            // saveOneVocabularyToDb.
            String sqlWhere = "Id=" + vocabularyId;
            cursor = dbmanager.query("vocabulary_table", VocabularyDbModel.projection, sqlWhere, null, null);
            // Only the first matching vocabulary row is read.
            if (cursor != null && cursor.moveToFirst()) {
                mPractiseResponse = new PractiseResponse();
                mPractiseResponse.VocabularyId = cursor.getInt(cursor.getColumnIndex("id"));
                mPractiseResponse.Title = cursor.getString(cursor.getColumnIndex("title"));
                mPractiseResponse.ImageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
                mPractiseResponse.ViewNums = cursor.getInt(cursor.getColumnIndex("viewNums"));
                mPractiseResponse.TeacherName=cursor.getString(cursor.getColumnIndex("speakerName"));
                mPractiseResponse.TeacherAvatar = cursor.getString(cursor.getColumnIndex("speakerAvatar"));

                // Phrases are matched on vocabulary_id, the parent id each phrase carried when it
                // was saved.
                String sqlWhere2 = PractiseDbModel.VOCABULARYID + "=" + vocabularyId;
                cursor2 = dbmanager.query(PractiseDbModel.TABLE_NAME, PractiseDbModel.projection, sqlWhere2, null, null);
                List<PractiseModel> practiseModels = new ArrayList<PractiseModel>();
                if (cursor2 != null && cursor2.moveToFirst()) {
                    // moveToFirst has already placed the cursor on the first row, so each pass
                    // reads a row, and moveToNext returning false ends the loop after the last
                    // one.
                    while (true) {
                        PractiseModel mPractiseModel = new PractiseModel();
                        mPractiseModel.Id = cursor2.getInt(cursor2.getColumnIndex(PractiseDbModel.ID));
                        mPractiseModel.VocabularyId = cursor2.getInt(cursor2.getColumnIndex(PractiseDbModel.VOCABULARYID));
                        mPractiseModel.PhraseCN=cursor2.getString(cursor2.getColumnIndex(PractiseDbModel.PHRSECN));
                        mPractiseModel.PhraseEN = cursor2.getString(cursor2.getColumnIndex(PractiseDbModel.PHRASEEN));

                        mPractiseModel.AudioUrl = cursor2.getString(cursor2.getColumnIndex(PractiseDbModel.AUDIOURL));

                        mPractiseModel.DicUrl=cursor2.getString(cursor2.getColumnIndex(PractiseDbModel.DICURL));
                        mPractiseModel.LmUrl=cursor2.getString(cursor2.getColumnIndex(PractiseDbModel.LMURL));
                        mPractiseModel.Score = cursor2.getString(cursor2.getColumnIndex(PractiseDbModel.SCORE));
                        mPractiseModel.audioDownload=cursor2.getInt(cursor2.getColumnIndex(PractiseDbModel.AUDIODOWNLOAD));
                        practiseModels.add(mPractiseModel);
                        if (!cursor2.moveToNext())
                            break;
                    }
                }
                if (practiseModels != null) {
                    mPractiseResponse.setPractises(practiseModels);
                }
            }

        } catch (Exception e) {
            // Any failure, including one after the response was partly filled, is reported as
            // null, so callers cannot tell an error from a missing vocabulary.
            mPractiseResponse = null;
        } finally {
            // Both cursors close here whether the read finished or threw; cursor2 stays null when
            // no vocabulary row was found.
            if (cursor2 != null) {
                cursor2.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return mPractiseResponse;
    }

    /**
     * Returns what dbmanager.update reports for the raw UPDATE statement, with both score and id
     * written as quoted literals; a null score reaches the statement as the text null inside
     * quotes.
     */
    public boolean updatePractise(int practise_id,String score){
         // escape single quotes so the score cannot break out of the SQL literal
         String safeScore = score == null ? null : score.replace("'", "''");
         String updateSql = "Update " + PractiseDbModel.TABLE_NAME +
         " set " + PractiseDbModel.SCORE + " = '" +safeScore + "' "+
         "where " + PractiseDbModel.ID + " = '" + practise_id + "'";
        return dbmanager.update(updateSql);
    }


    /**
     * Marks the audio of one practise_id as downloaded by writing 1; the result of update is
     * dropped, so callers get no success signal.
     */
    public void updatePractiseDownload(int practise_id){
        String updateSql="Update " + PractiseDbModel.TABLE_NAME +
                " set " + PractiseDbModel.AUDIODOWNLOAD + " =1 "+
                "where " + PractiseDbModel.ID + " = '" + practise_id + "'";
        dbmanager.update(updateSql);
    }

    /**
     * Id is the vocabulary id, not a practise id. Returns an empty list when no phrase matches and
     * null when the query or a row read throws.
     */
    public List<PractiseModel> getPractises(int Id){
        Cursor cursor = null;
        List<PractiseModel> practiseModels = null;
        try {
            String sqlWhere = PractiseDbModel.VOCABULARYID +"=" +Id;
            cursor = dbmanager.query(PractiseDbModel.TABLE_NAME, PractiseDbModel.projection, sqlWhere, null, null);
            practiseModels = new ArrayList<PractiseModel>();
            if(cursor != null && cursor.moveToFirst()) {
                // The do-while relies on moveToFirst having succeeded, so the first row is read
                // before moveToNext is tested.
                do {
                    PractiseModel mPractiseModel = new PractiseModel();
                    mPractiseModel.Id = cursor.getInt(cursor.getColumnIndex(PractiseDbModel.ID));
                    mPractiseModel.VocabularyId = cursor.getInt(cursor.getColumnIndex(PractiseDbModel.VOCABULARYID));
                    mPractiseModel.PhraseCN = cursor.getString(cursor.getColumnIndex(PractiseDbModel.PHRSECN));
                    mPractiseModel.PhraseEN = cursor.getString(cursor.getColumnIndex(PractiseDbModel.PHRASEEN));
                    mPractiseModel.AudioUrl = cursor.getString(cursor.getColumnIndex(PractiseDbModel.AUDIOURL));
                    mPractiseModel.DicUrl=cursor.getString(cursor.getColumnIndex(PractiseDbModel.DICURL));
                    mPractiseModel.LmUrl=cursor.getString(cursor.getColumnIndex(PractiseDbModel.LMURL));
                    mPractiseModel.Score = cursor.getString(cursor.getColumnIndex(PractiseDbModel.SCORE));
                    mPractiseModel.audioDownload=cursor.getInt(cursor.getColumnIndex(PractiseDbModel.AUDIODOWNLOAD));
                    practiseModels.add(mPractiseModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            practiseModels = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return practiseModels;
    }
}
