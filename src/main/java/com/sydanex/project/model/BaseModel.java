/*
 * Gives subclasses a DbManager, fetched in the constructor from the application's static context.
 * Every subclass constructor runs this constructor, including those with no explicit super().
 */
package com.sydanex.project.model;

import com.sydanex.project.MyApplication;
import com.sydanex.project.database.DbManager;

public class  BaseModel {
	
	protected DbManager dbmanager = null;
	
	public BaseModel() {
		this.dbmanager = DbManager.getDbManager(MyApplication.mApplicationContext);
	}
	
}
