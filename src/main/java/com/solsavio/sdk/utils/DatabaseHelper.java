/*
 * Defines the order_info table in solsavio.db; SQLiteOpenHelper calls onCreate when the database
 * has no schema yet and onUpgrade when its stored version is older than VERSION. _id is the only
 * key, so order_id may repeat.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "solsavio.db";// 数据库名字
	/**
	 * Raising this runs onUpgrade on existing databases.
	 */
	private static final int VERSION = 2;// 版本号
	// 数据库创建
	private static final String CREATE_TABLE_ORDER_INFO = "CREATE TABLE order_info("
			+ "_id integer primary key autoincrement,"
			+ "order_id text, " 
			+ "uid text, " 
			+ "user_name text, "
			// 以下为扩展字段
			+ "role_id text, "
			+ "role_name text, "
			+ "server_name text, "
			+ "money integer,"
			+ "pay_amount text, "
			// 订单状态
			+ "state integer, " 
			// 生成时间
			+ "time integer"
			+ ")";
	private static final String DROP_TABLE_ORDER_INFO = "drop table if exists order_info";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_ORDER_INFO);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The old and new versions are ignored: the table is dropped and rebuilt, so every stored
		// order is lost.
		db.execSQL(DROP_TABLE_ORDER_INFO);
		db.execSQL(CREATE_TABLE_ORDER_INFO);
	}

}
