/*
 * Sets up process-wide state when the app starts. It publishes itself as a static context, starts
 * ShareSDK and JPush, loads the saved user into UserInfo, creates the database manager and local
 * folders, and copies a default avatar if one is needed. Other classes read the public static
 * lists and maps here directly. Startup ends with an IntegralTask call made on each launch.
 */
package com.sydanex.project;

import android.app.Application;
import android.media.MediaPlayer;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.taldelor.api.bean.TaldelorGroup;
import com.taldelor.api.bean.TaldelorUser;
import com.sydanex.project.database.DbManager;
import com.sydanex.project.task.IntegralTask;
import com.sydanex.project.utils.DownloadFileUtil;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application {
	public static  List<TaldelorGroup> mListSS;
	final public static String APP_KEY = "YOUR_TALDELOR_APP_KEY";
	public static MediaPlayer mPlayer;
	public static   List<TaldelorUser> mListPerson=new ArrayList<TaldelorUser>();
	public static MyApplication mApplicationContext;
	public  DbManager mDbManager;
	/**
	 * Both maps use integer keys and are created with the class, so they start empty and are never
	 * null.
	 */
	public static  HashMap<Integer, Boolean> downloadCourseMap_Status=new HashMap<Integer, Boolean>();
	public static HashMap<Integer, DownloadFileUtil> downloadThread=new HashMap<Integer, DownloadFileUtil>();
	@Override
	public void onCreate() {
		super.onCreate();
		// This must run first, because UserInfo.getUserInfo and the preference helper classes
		// fetch SharedPreferences through this static field.
		mApplicationContext=this;
		ShareSDK.initSDK(this); 
		// Loads the stored user into the UserInfo singleton; when no login is saved, Id becomes
		// -1.
		UserInfo.getIns().getUserInfo();
		initSystem();
		JPushInterface.setDebugMode(true); 
		JPushInterface.init(this);  
		IntegralTask.AddIntegral(IntegralTask.OPEN_APP, false);
	}
	private void initSystem() {
		// The null check means a second call keeps the existing DbManager instead of making a new
		// one.
		if(mDbManager==null)
		{
			mDbManager=new DbManager(mApplicationContext);
		}
		FileUtil.createTTSpokenFolder();
		try {
			// Passes the names in the asset folder "hmm" to FileUtil; an IOException is only
			// logged, so startup carries on.
			String[] files = getResources().getAssets().list("hmm");
			FileUtil.createTTSphinx(files);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A file shorter than 3 bytes counts as missing, so an empty or cut-off avatar is replaced
		// as well.
		File myFile=new File(FileUtil.LOCAL_AVATAR_PATH + File.separator + "me.png");
		// copy the default avatar when none exists yet
		if (!(myFile.exists() && myFile.length() >= 3)) {
			OutputStream myOutput = null;
			InputStream myInput = null;
			try {
			    myOutput = new FileOutputStream(FileUtil.LOCAL_AVATAR_PATH + File.separator + "me.png");
			    myInput = getAssets().open("default_user.png");
			    // Copies in 1 KB chunks; read returns -1 at the end of the stream, which ends the
			    // loop.
			    byte[] buffer = new byte[1024];
			    int length = myInput.read(buffer);
			    while(length > 0){
			        myOutput.write(buffer, 0, length);
			        length = myInput.read(buffer);				    
			    }
			    myOutput.flush();
			} catch (Exception e) {
				e.printStackTrace();
				// Deletes a partly written avatar so the next start sees it as missing and copies
				// it again.
				myFile.delete();
			} finally {
				// Each close has its own try, so a failure closing the input still lets the output
				// close.
				try { if (myInput != null) myInput.close(); } catch (IOException e) { }
				try { if (myOutput != null) myOutput.close(); } catch (IOException e) { }
			}
		}		
	}
}
