/*
 * Caches check points in a SQLite table per city, capped at 300 rows by trimming the lowest ids
 * after each bulk insert. Rows are written through the base class's insertAll with columns from
 * toValues. They are read back as cursors of _id and _data, filtered by city and by either an area
 * or a latitude/longitude box, newest _time first. A separate _read column holds 777 for read and
 * 0 (its default) for unread. setRead, markAllRead, isRead and countUnread all use that value and
 * swallow any exception.
 */
package cn.briletia.martin.data;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.briletia.martin.database.EntityDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.CheckPoint;

import java.util.ArrayList;
import java.util.List;

public class CpsDao extends EntityDao {
    /**
     * The _id primary key also decides which rows go first when trimming: the lowest ids are
     * deleted first.
     */
    public static TableDefinition table = new TableDefinition("new_cps",
            "CREATE TABLE new_cps(_id INTEGER PRIMARY KEY, _city_id INTEGER, _area TEXT, _time LONG, _lati DOUBLE, _lngi DOBULE, _data TEXT,_read INTEGER DEFAULT 0 )                                                                     ");
    /**
     * Upper bound on the number of rows left after insertAll.
     */
    private static final int MAX_ROWS = 300;
    /**
     * Degrees of latitude and longitude per unit of range in queryNearby; for example, a range of
     * 5 gives 0.05.
     */
    private static double distanceScale = 0.01;

    public CpsDao(Context context) {
        super(context);
    }

    /*
     * deletes the given number of rows with the lowest ids
     */
    private void trimOldest(int num) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The subquery picks the first num ids in ascending order, so num 20 deletes the 20
        // smallest ids.
        String subtable = "(SELECT " + "_id" + " FROM " + getTableName() + " ORDER BY "
                + "_id" + " LIMIT " + num + ")";
        db.delete(getTableName(), "_id" + " IN " + subtable, null);
    }

    @Override
    public int insertAll(List entities) {
        // Rows are inserted first and trimmed afterwards, so the cap holds only once the call
        // returns; the returned total is not reduced by any trimming.
        int total = super.insertAll(entities);

        int count = count();
        // If count() reports 320, the 20 rows with the lowest _id are deleted, leaving 300; at 300
        // or fewer nothing is deleted.
        if (count > MAX_ROWS) {
            trimOldest(count - MAX_ROWS);
        }
        return total;
    }

    @Override
    protected ContentValues toValues(TBase entity) {
        return toValues((CheckPoint) entity);
    }

    /**
     * Maps id, city, area, time and coordinates to columns; _read is not set here, so an inserted
     * row takes its default of 0, unread.
     */
    protected ContentValues toValues(CheckPoint entity) {
        ContentValues values = new ContentValues();

        values.put("_id", entity.getId());
        values.put("_city_id", entity.getCityId());
        values.put("_area", entity.getArea());
        values.put("_time", entity.getTime());
        values.put("_lati", entity.getLatitude());
        values.put("_lngi", entity.getLongitude());

        return values;
    }

    public Cursor queryNearby(int cityId, double latitude, double longitude, double range) {
        SQLiteDatabase db = helper.getReadableDatabase();

        String[] cols = {"_id", "_data"};
        String selection = "_city_id=?";
        String[] selectionArgs = {"" + cityId};
        // Builds a square box of plus or minus distance degrees on both axes; for example,
        // latitude 39.9 with range 5 gives _lati BETWEEN about 39.85 AND 39.95, and longitude is
        // handled the same way.
        double distance = distanceScale * range;
        selection += " AND _lati BETWEEN " + (latitude - distance) + " AND " + (latitude
                + distance);
        selection += " AND _lngi BETWEEN " + (longitude - distance) + " AND " + (longitude
                + distance);
        return db.query(getTableName(), cols, selection, selectionArgs, null, null, "_time desc");
    }

    public Cursor queryByArea(String area, int cityId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] cols = {"_id", "_data"};
        String selection = "_city_id=?";
        String[] selectionArgs = {"" + cityId};
        // A null area drops the area filter and returns every row of the city; otherwise the city
        // id and the area are bound as arguments, in that order.
        if (area != null) {
            selection += " AND _area=? ";
            selectionArgs = new String[]{"" + cityId, area};
        }
        return db.query(getTableName(), cols, selection, selectionArgs, null, null, "_time desc");
    }

    @Override
    protected String getTableName() {
        return "new_cps";
    }

    public void setRead(int id, boolean read) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Read stores 777 and unread stores 0; an exception is swallowed, so a failed update
            // leaves the row as it was and the caller is not told.
            String sql = "UPDATE " + getTableName() + " SET " + "_read"
                    + " = " + (read ? 777 : 0) + " WHERE " + "_id" + " = " + id;
            SQLiteStatement s = db.compileStatement(sql);
            s.executeUpdateDelete();
            s.close();
        } catch (Exception ignore) {

        }
    }

    public long getMaxTime(int cityId) {
        // MAX always yields one row; when the city has no rows, its value is NULL.
        String sql = "SELECT " + "MAX(_time)" + " FROM " + getTableName() + " WHERE " +
                "_city_id" + "=" + cityId + ";";
        long result;
        SQLiteDatabase db = helper.getReadableDatabase();
        SQLiteStatement s = db.compileStatement(sql);
        result = s.simpleQueryForLong();
        s.close();
        return result;
    }

    /**
     * @param checkpoint may be null, in which case false is returned
     */
    public boolean isRead(Cursor checkpoint) {
        boolean result = false;

        if (checkpoint != null) {
            try {
                int id = checkpoint.getInt(checkpoint.getColumnIndex("_id"));
                SQLiteDatabase db = helper.getWritableDatabase();
                // An id with no row makes simpleQueryForLong throw, and the catch turns that into
                // false; only a stored 777 counts as read.
                String sql = "SELECT " + "_read" + " FROM " + getTableName() +
                        " WHERE _ID" + " = " + id;
                SQLiteStatement s = db.compileStatement(sql);
                result = s.simpleQueryForLong() == 777L;
                s.close();
            } catch (Exception ignore) {

            }
        }

        return result;
    }

    public List getAreas(int cityId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String areaKey = "_area";
        String[] columns = {areaKey};
        String selection = "_city_id=?";
        String[] selectionArgs = {"" + cityId};
        List<String> results = new ArrayList<String>();
        // The distinct query is ordered by _area, so each area of the city appears once, in sorted
        // order; the cursor is closed even if reading fails.
        Cursor query = db.query(true, getTableName(), columns, selection, selectionArgs, null,
                null, areaKey, null);
        try {
            while (query.moveToNext()) {
                results.add(query.getString(query.getColumnIndex(areaKey)));
            }
        } finally {
            query.close();
        }
        return results;
    }

    public void markAllRead(int cityId) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Only rows not already at 777 are rewritten.
            String sql = "UPDATE " + getTableName() + " SET " + "_read" + " = "
                    + 777 + " WHERE _city_id = " + cityId
                    + " and " + "_read" + " <> " + 777;
            SQLiteStatement s = db.compileStatement(sql);
            s.execute();
            s.close();
        } catch (Exception ignore) {

        }
    }

    public int countUnread(int cityId) {
        int result = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Counts the city's rows whose _read is anything but 777; returns 0 if the query
            // throws.
            String sql = "SELECT COUNT( " + "_id" + " ) FROM " + getTableName() + " WHERE "
                    + "_read" + " <> " + 777
                    + " and _city_id = " + cityId;
            SQLiteStatement s = db.compileStatement(sql);
            result = (int) s.simpleQueryForLong();
            s.close();
        } catch (Exception ignore) {

        }
        return result;
    }

    @Override
    protected Class getEntityClass() {
        return CheckPoint.class;
    }
}
