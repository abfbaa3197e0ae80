/*
 * Stores Thrift entities as table rows. Subclasses turn an entity into column values, and by
 * default the whole entity is also serialized into a _data column that fromCursor deserializes
 * back. Inserts run in one transaction, and single inserts and save go through the same batch
 * path.
 */
package cn.briletia.martin.database;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.briletia.martin.util.ThriftUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class EntityDao extends BaseDao {

	public EntityDao(Context context) {
		super(context);
	}

	public int insertOne(TBase entity, int onConflict) {
		if (entity == null)
			return 0;
		else
			return insertAllWithConflict(Collections.singletonList(entity),
					onConflict);
	}

	public int insertAll(List entities) {
		return insertAllWithConflict(entities, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public int insertAllWithConflict(List entities, int onConflict) {
		int inserted = 0;
		if (entities != null) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			// Rows whose returned id is above the max id read before the loop count as new; for
			// example, a max of 10 and results 11, 12 and -1 give 2.
			long maxId = maxId();
			try {
				for (Iterator i = entities.iterator(); i.hasNext();) {
					TBase entity = (TBase) i.next();
					ContentValues values = toValues(entity);
					if (hasDataFile())
						values.put("_data", ThriftUtils.serializeToString(entity));
					// only rows that got a new id count as inserted
					if (db.insertWithOnConflict(getTableName(), null, values, onConflict) > maxId)
						inserted++;
				}
				// Reached only when every row went through; an exception skips it, so
				// endTransaction rolls back the whole batch.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return inserted;
	}

	public TBase fromCursor(Cursor cursor) {
		// Returns null for a null cursor, or when a subclass turns hasDataFile off, since no _data
		// column is then written.
		if (cursor != null && hasDataFile()) {
			String dataString = cursor.getString(cursor.getColumnIndex("_data"));
			return ThriftUtils.deserialize(getEntityClass(), dataString);
		} else {
			return null;
		}
	}

	public void deleteById(int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] args = { String.valueOf(id) };
		db.delete(getTableName(), "_id=?", args);
	}

	protected boolean hasDataFile() {
		return true;
	}

	public void save(TBase entity) {
		insertOne(entity, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public long maxId() {
		String sql = "SELECT MAX(_id) FROM " + getTableName();
		SQLiteStatement statement = helper.getReadableDatabase().compileStatement(sql);
		try {
			return statement.simpleQueryForLong();
		} finally {
			statement.close();
		}
	}

	protected abstract Class getEntityClass();

	protected abstract ContentValues toValues(TBase entity);
}
