/*
 * Stores travel-mode segments (start time, end time, mode) in the SQLite "moderoute" table,
 * plugging into EntityDao through its table-name, entity-class, toValues and fromCursor hooks.
 * toValues writes a ModeRecord with the mode as its integer value, and readRoute rebuilds it
 * through TravelMode.fromValue. queryRange loads up to a given number of segments starting at or
 * before a time and reports their span through an out parameter. deleteRange removes only segments
 * that lie wholly inside a TimeRange.
 */
package cn.briletia.martin.data;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.martin.database.EntityDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.ModeRecord;
import cn.briletia.martin.drivinglicense.TravelMode;

import java.util.ArrayList;
import java.util.List;

public class ModeRouteDao extends EntityDao{
    public static TableDefinition schema = new TableDefinition("moderoute", ModeRouteDao.CREATE_TABLE_SQL);

    private static final String CREATE_TABLE_SQL = "CREATE TABLE moderoute(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "_data LONG, " +
            "start LONG, " +
            "end LONG, " +
            "mode INTEGER, " +
            "tag SHORT" +
            ")                                                                     ";

    public ModeRouteDao(Context c) {
        super(c);
    }

    /**
     * Bounds are inclusive. A segment that starts before range.startTime or ends after
     * range.endTime is kept, even if it overlaps the range. Returns 0 when range is null or the
     * delete throws.
     */
    public int deleteRange(TimeRange range) {
        int affected = 0;
        if (range != null) {
            SQLiteDatabase db = helper.getReadableDatabase();
            String selection = "start >= ? and end <= ?";
            String[] selectionArgs = {"" + range.startTime, "" + range.endTime};
            try {
                affected = db.delete("moderoute", selection, selectionArgs);
            } catch (Exception e) {}
        }
        return affected;
    }

    @Override
    protected Class getEntityClass() {
        return ModeRecord.class;
    }

    @Override
    protected String getTableName() {
        return "moderoute";
    }

    @Override
    protected ContentValues toValues(TBase media) {
        return toValues((ModeRecord) media);
    }

    @Override
    public TBase fromCursor(Cursor c) {
        return readRoute(c);
    }

    protected ContentValues toValues(ModeRecord route) {
        ContentValues v = new ContentValues();
        v.put("start", route.getStartTime());
        v.put("end", route.getEndTime());
        // The mode is stored as its value. readRoute maps it back with TravelMode.fromValue.
        v.put("mode", route.getMode().getValue());
        v.put("tag", 0);
        return v;
    }

    /**
     * Sorting ascending before LIMIT means the earliest count segments starting at or before time
     * are returned. outRange is left untouched when there are no rows.
     */
    public List queryRange(long time, TimeRange outRange, int count) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        List records = new ArrayList();

        String[] columns = {"start", "end", "mode"};
        String limit = "" + count;
        try {
            String selection = "start <= ?";
            String[] selectionArgs = {"" + time};
            cursor = db.query("moderoute", columns, selection, selectionArgs, null, null, "start asc", limit);
        } catch(Exception e) {
            e.printStackTrace();
        }

        try {
            while (cursor.moveToNext()) {
                records.add(readRoute(cursor));
            }
        }finally {
            try { cursor.close(); } catch (Exception e) {}
        }

        // Only the first and last rows are consulted. For segments (10,15), (20,40) and (30,35),
        // the range becomes (10, 35), and the middle segment's end of 40 is not considered.
        if (!records.isEmpty()) {
            long time1 = ((ModeRecord) records.get(0)).getStartTime();
            long time2 = ((ModeRecord) records.get(records.size() - 1)).getStartTime();
            long time3 = ((ModeRecord) records.get(0)).getEndTime();
            long time4 = ((ModeRecord) records.get(records.size() - 1)).getEndTime();
            outRange.setRange(Math.min(time1, time2), Math.max(time3, time4));
        }
        return records;
    }

    /**
     * Reads the current cursor row. A failing column read leaves later fields unset but still
     * returns the record; a null cursor gives null.
     */
    public ModeRecord readRoute(Cursor c) {
        if (c != null) {
            ModeRecord route = new ModeRecord();
            try {
                route.setStartTime(c.getLong(c.getColumnIndex("start")));
                route.setEndTime(c.getLong(c.getColumnIndex("end")));
                route.setMode(TravelMode.fromValue(c.getInt(c.getColumnIndex("mode"))));
            } catch (Exception e) {}
            return route;
        } else {
            return null;
        }
    }
}
