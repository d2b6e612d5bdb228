/*
 * Opens the local database through SQLiteOpenHelper and keeps one users table with an
 * autoincrement _id and the text columns targetId, nick and head.
 */
package com.evrinor.sqlutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database and creates the users table that DataHelper reads and writes.
 */
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS users ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "targetId TEXT, "
				+ "nick TEXT, "
				+ "head TEXT)");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with all its rows, and onCreate then builds it again empty.
		db.execSQL("DROP TABLE IF EXISTS users");
		onCreate(db);
	}

}
