/*
 * Stores one serialized NumLimit per city in a table keyed by city_id and reads it back through
 * the base class's fromCursor. save writes the Thrift-serialized entity into _data inside a
 * transaction, replacing any earlier row for the same city. loadByCity returns the decoded row, or
 * null when the city has none.
 */
package cn.briletia.martin.data;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.martin.database.EntityDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.NumLimit;
import cn.briletia.martin.util.ThriftUtils;

public class NumLimitDao extends EntityDao {
    /**
     * city_id is the primary key, so each city has at most one row; save does not set _id.
     */
    public static TableDefinition table = new TableDefinition("numlims",
            "CREATE TABLE numlims(_id INTEGER, city_id INTEGER PRIMARY KEY, _data TEXT)                                                                     ");

    public NumLimitDao(Context context) {
        super(context);
    }

    @Override
    protected ContentValues toValues(TBase entity) {
        return toValues((NumLimit) entity);
    }

    protected ContentValues toValues(NumLimit entity) {
        return null;
    }

    @Override
    protected String getTableName() {
        return "numlims";
    }

    /**
     * A null limit returns false without touching the database; any exception also returns false,
     * and because setTransactionSuccessful is then skipped, endTransaction rolls the insert back.
     */
    public boolean save(NumLimit limit, int cityId) {
        if (limit == null) {
            return false;
        }
        boolean result = true;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("_data", ThriftUtils.serializeToString(limit));
            values.put("city_id", cityId);
            // CONFLICT_REPLACE on the city_id key replaces a city's earlier row instead of
            // failing.
            db.insertWithOnConflict(getTableName(), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception ignore) {
            result = false;
        } finally {
            db.endTransaction();
        }

        return result;
    }

    public NumLimit loadByCity(int cityId) {
        String selection = "city_id = ? ";
        String[] selectionArgs = new String[]{cityId + ""};
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] cols = {"_data"};
        Cursor query = null;
        try {
            // Only _data is selected for the base class's fromCursor.
            query = db.query("numlims", cols, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the first row is used; with city_id as the primary key there is at most one.
            // The cursor is closed on every path, and any close error is ignored.
            if (query.moveToFirst()) {
                return (NumLimit) super.fromCursor(query);
            }
            return null;
        } finally {
            try {
                query.close();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected Class getEntityClass() {
        return NumLimit.class;
    }

}
