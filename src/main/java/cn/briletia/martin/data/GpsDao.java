/*
 * Stores GPS fixes in the SQLite "gps" table and reads them back, plugging into EntityDao through
 * its table-name, entity-class, toValues and fromCursor hooks. toValues writes a GpsPoint's time,
 * latitude, longitude and accuracy plus a zero tag, and readPoint maps those same four columns
 * back. queryRange loads up to a given number of points at or before a time and reports their time
 * span through an out parameter. deleteRange removes points whose time lies inside a TimeRange.
 */
package cn.briletia.martin.data;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.briletia.martin.database.EntityDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.GpsPoint;

import java.util.ArrayList;
import java.util.List;

public class GpsDao extends EntityDao {
    /**
     * CREATE_TABLE_SQL is a compile-time constant, so its value is already available here even
     * though it is declared further down.
     */
    public static TableDefinition schema = new TableDefinition("gps", GpsDao.CREATE_TABLE_SQL);

    private static final String CREATE_TABLE_SQL = "CREATE TABLE gps(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "_data LONG, " +
            "time LONG, " +
            "lat DOBULE, " +
            "lng DOBULE, " +
            "accuracy DOBULE, " +
            "tag SHORT" +
            ")                                                                     ";

    public GpsDao(Context c) {
        super(c);
    }

    /**
     * Both bounds are inclusive. Returns 0 when range is null or the delete throws, otherwise the
     * number of rows removed.
     */
    public int deleteRange(TimeRange range) {
        int affected = 0;
        if (range != null) {
            SQLiteDatabase db = helper.getReadableDatabase();
            String selection = "time >= ? and time <= ?";
            String[] selectionArgs = {"" + range.startTime, "" + range.endTime};
            try {
                affected = db.delete("gps", selection, selectionArgs);
            } catch (Exception e) {}
        }
        return affected;
    }

    @Override
    protected Class getEntityClass() {
        return GpsPoint.class;
    }

    @Override
    protected String getTableName() {
        return "gps";
    }

    @Override
    protected ContentValues toValues(TBase media) {
        return toValues((GpsPoint) media);
    }

    @Override
    public TBase fromCursor(Cursor c) {
        return readPoint(c);
    }

    /**
     * _id comes from AUTOINCREMENT, and every row gets tag 0.
     */
    protected ContentValues toValues(GpsPoint point) {
        ContentValues v = new ContentValues();
        v.put("time", point.getTime());
        v.put("lat", point.getLatitude());
        v.put("lng", point.getLongitude());
        v.put("accuracy", point.getAccuracy());
        v.put("tag", 0);
        return v;
    }

    /**
     * Because rows are sorted ascending before LIMIT applies, this returns the oldest count points
     * at or before started, not the ones closest to it. For example, with points at 10, 20 and 30,
     * started 25 and count 1, it returns only the point at 10 and sets outRange to (10, 10).
     * outRange is left untouched when no rows match.
     */
    public List queryRange(long started, TimeRange outRange, int count) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        List points = new ArrayList();

        String[] columns = {"time", "lat", "lng", "accuracy"};
        String limit = "" + count;
        Log.i("tag", "" + count);
        try {
            String selection = "time <= ?";
            String[] selectionArgs = {"" + started};
            cursor = db.query("gps", columns, selection, selectionArgs, null, null, "time asc", limit);
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            while (cursor.moveToNext()) {
                points.add(readPoint(cursor));
            }
        }finally {
            try { cursor.close(); } catch (Exception e) {}
        }

        if (!points.isEmpty()) {
            long time1 = ((GpsPoint) points.get(0)).getTime();
            long time2 = ((GpsPoint) points.get(points.size() - 1)).getTime();
            outRange.setRange(Math.min(time1, time2), Math.max(time1, time2));
        }
        return points;
    }

    /**
     * Reads the row the cursor is currently on; the caller positions it. A failing column read
     * stops filling, and the point is still returned with its remaining fields unset.
     */
    public GpsPoint readPoint(Cursor c) {
        if (c != null) {
            GpsPoint point = new GpsPoint();
            try {
                point.setTime(c.getLong(c.getColumnIndex("time")));
                point.setLatitude(c.getDouble(c.getColumnIndex("lat")));
                point.setLongitude(c.getDouble(c.getColumnIndex("lng")));
                point.setAccuracy(c.getDouble(c.getColumnIndex("accuracy")));
            } catch (Exception e) {}
            return point;
        } else {
            return null;
        }
    }
}
