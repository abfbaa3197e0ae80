/*
 * Keeps Wi-Fi networks in a SQLite table keyed by BSSID, with a type and an SSID per row. Writes
 * go through insertAll, which insertOne wraps, and each WifiBssidInfo is mapped to columns by
 * toContentValues. queryAll reads every row back through readRow.
 */
package cn.briletia.martin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.briletia.martin.database.BaseDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.model.WifiBssidInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiBssidDao extends BaseDao{
	/**
	 * _bssid is the primary key, so under CONFLICT_REPLACE a second insert of the same BSSID
	 * replaces the earlier row.
	 */
	public static TableDefinition table = new TableDefinition("wifibssid", "CREATE TABLE wifibssid("
			+ "_bssid TEXT PRIMARY KEY, "
			+ "_type INTEGER, "
			+ "_ssid TEXT)                                   "
			+ "                                  ");
	
	public WifiBssidDao(Context context) {
		super(context);
	}
	

	/**
	 * Inserts or replaces one row; returns 1 on success, and 0 for null or on failure.
	 */
	public int insertOne(WifiBssidInfo one) {
		int ret = 0;
		if(one == null){
			return ret;
		}
		ret = insertAll(Collections.singletonList(one), SQLiteDatabase.CONFLICT_REPLACE);
		return ret;
	}

	/**
	 * All rows go in one transaction. Any exception ends it without being marked successful, so
	 * SQLite rolls back the whole batch and 0 is returned. A null list returns 0.
	 */
	public int insertAll(List<WifiBssidInfo> all, int conflictAlgorithm) {
		int ret = 0;
		if (all == null) return ret;
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (WifiBssidInfo one : all) {
				ContentValues values = toContentValues(one);
				long id = db.insertWithOnConflict(getTableName(), null, values, conflictAlgorithm);
				// Rows that were not inserted give -1 and are not counted.
				if(id > 0){
					ret++;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("WifiBSSIDHandler", "Insert: " + e.getMessage());
			ret = 0;
		} finally {
			db.endTransaction();
		}
		return ret;
	}

	/**
	 * Builds an info from the _bssid and _ssid columns only; _type is not read back. Returns null
	 * for a null cursor or when a column is missing.
	 */
	public WifiBssidInfo readRow(Cursor cursor) {
		WifiBssidInfo ret = null;
		if (cursor == null) {
			return ret;
		}
		try {
			String bssId = cursor.getString(cursor.getColumnIndex("_bssid"));
			String ssId = cursor.getString(cursor.getColumnIndex("_ssid"));
			ret = new WifiBssidInfo(bssId,ssId);
			ret.setSsid(ssId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	protected String getTableName() {
		return "wifibssid";
	}
	
	protected ContentValues toContentValues(WifiBssidInfo data){
		ContentValues values = new ContentValues();
		values.put("_bssid", data.getBssid());
		values.put("_type", data.getType());
		values.put("_ssid", data.getSsid());
		return values;
	}
	
	/**
	 * Returns every row in the order the query gives; on an error it logs and returns the rows
	 * read so far, and an element is null where readRow failed.
	 */
	public List<WifiBssidInfo> queryAll(){
		List<WifiBssidInfo> ret = new ArrayList<WifiBssidInfo>();
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(), null, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				WifiBssidInfo one = readRow(cursor);
				ret.add(one);
			}
		} catch (Exception e) {
			Log.e("WifiBSSIDHandler", "QueryALL: " + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}
}
