/*
 * Keeps payment order records in the order_info SQLite table of DatabaseHelper. Each method gets a
 * database from the helper, runs one statement or query and closes it before returning, so no
 * connection is kept between calls. create flattens a GrUserPayParams and its nested GrPayParams
 * into one row, and findById and findAll rebuild both objects from rows. remove, updateState,
 * updateTime and findById select rows by order_id, which the table does not make unique, so each
 * write touches every row with that id.
 */
package com.solsavio.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserPayParams;

import java.util.ArrayList;

/**
 * SQLite订单操作类
 */
public class DatabaseAdapter {

	/**
	 * One helper per adapter; every method below opens and closes a database through it on each
	 * call.
	 */
	private DatabaseHelper dbHelper;

	public DatabaseAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 创建订单信息
	 * 
	 * @param params
	 */
	public void create(GrUserPayParams params) {
		Log.i("GAO_RE", "database adapter create");
		GrPayParams payParams = params.getPayParams();
		// The values must keep the order of the column list below; for example, the seventh value,
		// getPrice, goes into money and the eighth into pay_amount. Calling create twice for one
		// order id leaves two rows.
		Object[] args = { payParams.getOrderID(), params.getUid(),
				params.getUser_name(), payParams.getRoleId(), payParams.getRoleName(),
				payParams.getServerName(), payParams.getPrice(),
				payParams.getPaid_amount(), params.getState(), params.getTime() };
		// On first use the helper creates the table, and after a VERSION change it drops and
		// rebuilds it, so stored orders do not survive that change.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into order_info(order_id, uid, user_name, role_id, role_name, server_name, money, pay_amount, state, time)"
				+ "values(?,?,?,?,?,?,?,?,?,?)", args);
		db.close();
	}

	/**
	 * 删除订单信息
	 * 
	 * @param order_id
	 */
	public void remove(String order_id) {
		Log.i("GAO_RE", "database adapter remove order_id = " + order_id);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row with this id; no match is not an error.
		db.execSQL("delete from order_info where order_id = ?",
				new Object[] { order_id });
		db.close();
	}

	/**
	 * 更改order状态
	 * 
	 * @param order_id
	 * @param state
	 */
	public void updateState(String order_id, int state) {
		Log.i("GAO_RE", "database adapter updateState order_id = " + order_id
				+ ", state = " + state);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A missing order changes no row and raises nothing.
		db.execSQL("update order_info set state = ? where order_id = ?",
				new Object[] { state, order_id });
		db.close();
	}

	/**
	 * 更新订单时间
	 * 
	 * @param order_id
	 * @param time
	 */
	public void updateTime(String order_id, long time) {
		Log.i("GAO_RE", "database adapter updateState order_id = " + order_id
				+ ", time = " + time);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("update order_info set time = ? where order_id = ?",
				new Object[] { time, order_id });
		db.close();
	}

	/**
	 * 按id查找订单信息
	 * 
	 * @param order_id
	 * @return 订单信息，未找到时为null
	 */
	public GrUserPayParams findById(String order_id) {
		Log.i("GAO_RE", "database adapter findById order_id = " + order_id);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// String.valueOf turns a null id into the text "null", so the query then looks for that
		// text rather than for a SQL null.
		Cursor cursor = db.rawQuery(
				"select * from order_info where order_id = ?",
				new String[] { String.valueOf(order_id) });
		Log.i("GAO_RE",
				"database adapter findById cursor count = " + cursor.getCount());
		GrUserPayParams params = null;
		// With duplicate ids only the first matching row is read; with none, null is returned.
		if (cursor.moveToFirst()) {
			params = new GrUserPayParams();
			GrPayParams payParams = new GrPayParams();
			// The order id comes from the argument, not from the row.
			payParams.setOrderID(order_id);
			params.setUid(cursor.getString(cursor
					.getColumnIndexOrThrow("uid")));
			payParams.setRoleId(cursor.getString(cursor
					.getColumnIndexOrThrow("role_id")));
			payParams.setRoleName(cursor.getString(cursor
					.getColumnIndexOrThrow("role_name")));
			payParams.setServerName(cursor.getString(cursor
					.getColumnIndexOrThrow("server_name")));
			payParams.setPrice(cursor.getInt(cursor
					.getColumnIndexOrThrow("money")));
			payParams.setPaid_amount(cursor.getFloat(cursor
					.getColumnIndexOrThrow("pay_amount")));
			params.setUser_name(cursor.getString(cursor
					.getColumnIndexOrThrow("user_name")));
			// The nested object gets the same user name and uid as the outer one.
			payParams.setUser_name(params.getUser_name());
			payParams.setUser_id(cursor.getString(cursor
					.getColumnIndexOrThrow("uid")));
			params.setState(cursor.getInt(cursor
					.getColumnIndexOrThrow("state")));
			params.setTime(cursor.getLong(cursor
					.getColumnIndexOrThrow("time")));
			params.setPayParams(payParams);
		}
		cursor.close();
		db.close();
		Log.i("GAO_RE", "database adapter findById order_id = " + order_id);
		return params;
	}

	/**
	 * 查找所有订单
	 * 
	 * @return 所有订单信息
	 */
	public ArrayList<GrUserPayParams> findAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from order_info", null);
		ArrayList<GrUserPayParams> list = new ArrayList<GrUserPayParams>();
		// moveToNext starts before the first row, so each row is visited once; an empty table
		// gives an empty list.
		while (cursor.moveToNext()) {
			GrUserPayParams params = new GrUserPayParams();
			GrPayParams payParams = new GrPayParams();
			// Unlike findById, the order id is read from the row here.
			payParams.setOrderID(cursor.getString(cursor
					.getColumnIndexOrThrow("order_id")));
			params.setUid(cursor.getString(cursor
					.getColumnIndexOrThrow("uid")));
			payParams.setRoleId(cursor.getString(cursor
					.getColumnIndexOrThrow("role_id")));
			payParams.setRoleName(cursor.getString(cursor
					.getColumnIndexOrThrow("role_name")));
			payParams.setServerName(cursor.getString(cursor
					.getColumnIndexOrThrow("server_name")));
			payParams.setPrice(cursor.getInt(cursor
					.getColumnIndexOrThrow("money")));
			payParams.setPaid_amount(cursor.getFloat(cursor
					.getColumnIndexOrThrow("pay_amount")));
			params.setUser_name(cursor.getString(cursor
					.getColumnIndexOrThrow("user_name")));
			payParams.setUser_name(params.getUser_name());
			payParams.setUser_id(cursor.getString(cursor
					.getColumnIndexOrThrow("uid")));
			params.setState(cursor.getInt(cursor
					.getColumnIndexOrThrow("state")));
			params.setTime(cursor.getLong(cursor
					.getColumnIndexOrThrow("time")));
			params.setPayParams(payParams);
			list.add(params);
		}
		cursor.close();
		db.close();
		return list;
	}
}
