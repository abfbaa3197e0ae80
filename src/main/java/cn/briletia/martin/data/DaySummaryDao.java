/*
 * Stores DaySummary rows in a SQLite table keyed by time, mapping time and distance to
 * ContentValues for writes and back from cursors for reads. Every cursor read goes through
 * readSummary, which fromCursor, getByTime and queryRange share, while count and getLatestTime
 * query the same table directly. Each read opens the readable database from the inherited helper
 * and closes its cursor before it returns.
 */
package cn.briletia.martin.data;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.martin.database.EntityDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.DaySummary;

import java.util.ArrayList;
import java.util.List;

public class DaySummaryDao extends EntityDao {
	/**
	 * time is the primary key, so two summaries with the same time cannot both be stored; this
	 * class writes and reads only time and distance, never _id or _data.
	 */
	public static TableDefinition table = new TableDefinition("daysummary", 
			"CREATE TABLE daysummary(_id INTEGER, _data LONG, time LONG PRIMARY KEY, "
					+ "distance DOUBLE )                                   " +
			  		"                                  ");

	public DaySummaryDao(Context context) {
		super(context);
	}

	@Override
	public TBase fromCursor(Cursor cursor) {
		return readSummary(cursor);
	}
	
	@Override
	protected ContentValues toValues(TBase item) {
		DaySummary data = (DaySummary)item;
		return summaryToValues(data);
	}

	/**
	 * Only time and distance are put, so other columns keep their defaults on insert.
	 */
	protected ContentValues summaryToValues(DaySummary data) {
		ContentValues  values = new ContentValues();
		values.put("time", data.getTime());
		values.put("distance", data.getDistance());
		return values;
	}

	/**
	 * Returns the summary whose time matches exactly, or null when none does; as time is the
	 * primary key at most one row can match, and the loop keeps the last row read.
	 */
	public DaySummary getByTime(long time) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String [] projection = {"time","distance"};
		String selection = "time = ? ";
		String [] selectionArgs = {""+time};
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(),projection,selection,selectionArgs,null,null,null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		DaySummary data = null;
		try {
			while(cursor.moveToNext()){
				data = readSummary(cursor);
			}
		}finally{
			try {
				cursor.close();
			}catch (Exception e) {
			}
		}
		return data;
	}

	@Override
	protected String getTableName() {
		return "daysummary";
	}

	/**
	 * Returns at most pageSize summaries at or before endTime, newest first; e.g. endTime T and
	 * pageSize 7 give the seven latest rows with time <= T.
	 */
	public List<DaySummary> queryRange(long endTime,long pageSize){
		SQLiteDatabase db = this.helper.getReadableDatabase();
		String [] projection = {"time","distance"};
		String selection = "time <= ?";
		String [] selectionArgs = {""+endTime};
		String sortOrder = "time desc";
		String limitStr = "" + pageSize;
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(), projection , selection, selectionArgs, null, null, sortOrder, limitStr);
		}catch (Exception e) {
			e.printStackTrace();
		}
		List<DaySummary> ret = new ArrayList<DaySummary>();
		try {
			while (cursor.moveToNext()) {
				DaySummary summary = readSummary(cursor);
				ret.add(summary);
			}
		} finally{
			try {
				cursor.close();
			}catch (Exception e) {
			}
		}
		return ret;
	}
	
	/**
	 * Counts by running an unfiltered query and reading the cursor's row count; gives 0 if the
	 * query throws and leaves the cursor null.
	 */
	@Override
	public int count(){
		SQLiteDatabase db = this.helper.getReadableDatabase();
		String [] projection = {"time","distance"};
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(), projection , null,null, null, null, null, null);
		}catch (Exception e) {
			e.printStackTrace();
		}
		int ret = 0;
		if (cursor != null) {
			ret = cursor.getCount();
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * Reads the current row only and does not move the cursor; a null cursor gives null, and a
	 * missing column is logged, leaving that field and any after it unset on the returned object.
	 */
	public DaySummary readSummary(Cursor cursor){
		DaySummary ret = null;
		if (cursor == null) {
			return ret;
		}
		ret = new DaySummary();
		try {
			ret.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			ret.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	@Override
	protected Class getEntityClass() {
		return DaySummary.class;
	}
	
	/**
	 * Returns the largest stored time by sorting descending with a limit of 1, or -1 when the
	 * table is empty.
	 */
	public long getLatestTime() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		String [] projection = {"time"};
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(), projection , null, null, null, null, "time desc", "1");
			boolean hasNext = cursor.moveToFirst();
			return hasNext ? cursor.getLong(cursor.getColumnIndex("time")) : -1;
		}finally{
			try {
				cursor.close();
			}catch (Exception e) {
			}
		}
	}
}
