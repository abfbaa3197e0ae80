package cn.briletia.martin.data;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.martin.database.EntityDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.Weather;
import cn.briletia.martin.util.ThriftUtils;

/**
 * Holds one serialized Weather per city and time, looked up by that pair.
 */
public class WeatherDao extends EntityDao {
    public static TableDefinition table = new TableDefinition("weathers",
            "CREATE TABLE weathers(_id INTEGER PRIMARY KEY, time LONG, city_id INTEGER, _data TEXT)                                                                     ");

    public WeatherDao(Context context) {
        super(context);
    }

    @Override
    protected ContentValues toValues(TBase entity) {
        return toValues((Weather) entity);
    }

    protected ContentValues toValues(Weather entity) {
        return null;
    }

    /**
     * Time must match exactly. Returns the first matching row decoded, or null when none matches
     * or the query fails.
     */
    public Weather find(int cityId, long time) {
        SQLiteDatabase db = helper.getReadableDatabase();

        String[] cols = {"_data"};
        String selection = "city_id = ? and time = ? ";
        String[] selectionArgs = new String[]{cityId + "", time + ""};
        Cursor query = null;
        try {
            query = db.query("weathers", cols, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            if (query.moveToFirst()) {
                return (Weather) super.fromCursor(query);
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
    protected String getTableName() {
        return "weathers";
    }

    /**
     * Deletes the weathers whose time is not after the given time.
     *
     * @return whether any row was deleted
     */
    public boolean deleteBefore(long time) {
        boolean result = true;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            String whereClause = "time <= ? ";
            String[] whereArgs = new String[]{time + ""};
            int delete = db.delete(getTableName(), whereClause, whereArgs);
            // Stays false unless at least one row was removed. On an exception it is false and the
            // transaction ends without being marked successful.
            result = false;
            if (delete > 0) {
                result = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception ignore) {
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Updates the row for this city and getTime() first, and inserts only when nothing matched.
     * Returns false for a null entity or on any exception, and then nothing is committed.
     */
    public boolean save(Weather entity, int cityId) {
        if (entity == null) {
            return false;
        }
        boolean result = true;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("_data",
                    ThriftUtils.serializeToString(entity));
            // The value of getTime() is used both as the stored time and as the match key below.
            values.put("time", entity.getTime());
            values.put("city_id", cityId);
            String whereClause = "city_id = ? and time = ? ";
            String[] whereArgs = new String[]{cityId + "", entity.getTime() + ""};
            int update = db.updateWithOnConflict(getTableName(), values, whereClause, whereArgs,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (update <= 0) {
                db.insertWithOnConflict(getTableName(), null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception ignore) {
            result = false;
        } finally {
            db.endTransaction();
        }

        return result;
    }

    @Override
    protected Class getEntityClass() {
        return Weather.class;
    }
}
