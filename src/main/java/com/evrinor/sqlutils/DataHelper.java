/*
 * Wraps a SQLite database named evrinor.db with lookups, inserts, updates and deletes on a users
 * table matched by targetId, storing nick and head for each user. The constructor opens a writable
 * connection that every method reuses, so Close should be called once the helper is done.
 */
package com.evrinor.sqlutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataHelper {

	private static String DB_NAME = "evrinor.db";
	private static int DB_VERSION = 1;
	private SqliteHelper dbHelper;
	private SQLiteDatabase db;


	public DataHelper(Context context) {
		dbHelper = new SqliteHelper(context, DB_NAME, null, DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}
	
	public void Close(){
		db.close();
		dbHelper.close();
	}
   
	/**
	 * True when at least one users row has this targetId.
	 */
	public Boolean HaveUserInfo(String targetId){
		Boolean flag = false;
		Cursor cursor = db.query("users", null, "targetId=?", new String[] { targetId }, null, null, null);
		flag = cursor.moveToFirst();
		cursor.close();
		return flag;
	}
	
	public int UpdateUserInfo(String nick, String head,String targetId){
		int count = 0;
		ContentValues values = new ContentValues();
		values.put("nick", nick);
		values.put("head", head);
		// Returns how many rows changed; 0 means no row had this targetId.
		count = db.update("users", values, "targetId=?", new String[] { targetId });
		return count;
	}
	
	public Long SaveUserInfo(UserInfo user){
		Long uid = 0l;
		ContentValues values = new ContentValues();
		values.put("nick", user.getNick());
		values.put("head", user.getHead());
		values.put("targetId", user.getTargetId());
		// Does not check for an existing targetId; returns the new row id, or -1 if the insert
		// fails.
		uid = db.insert("users", "_id", values);

		return uid;
	}
	
	public int DelUserInfo(String targetId){
		int count = 0;
		count = db.delete("users", "targetId=?", new String[] { targetId });
		
		return count;
	}


	/**
	 * When no row matches, returns a UserInfo with no fields set rather than null; with several
	 * matches only the first row is read.
	 */
	public UserInfo queryUser(String targetId){
		UserInfo userInfo = new UserInfo();
		Cursor cursor = db.query("users", null, "targetId=?", new String[] { targetId.toString() }, null, null, null);
		if (cursor.moveToFirst()) {
			String id = cursor.getString(cursor.getColumnIndex("targetId"));
			String head = cursor.getString(cursor.getColumnIndex("head"));
			String nick = cursor.getString(cursor.getColumnIndex("nick"));
			userInfo.setNick(nick);
			userInfo.setHead(head);
			userInfo.setTargetId(id);
		}
		cursor.close();
		return userInfo;
	}

}
