/*
 * Tracks violation ids per vehicle with two flags, _unread and _uploaded, and works out how many
 * of a car's violations are new. countNew adds the car's unread ids to the ids a caller expects
 * but the table lacks; Vehicle.computeRank relies on it. toValues writes a row either as read and
 * uploaded or as unread and not uploaded. markRead clears only _unread, so getNotUploadedIds lists
 * rows read that markUploaded or markAllUploaded have not yet flagged.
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
import cn.briletia.martin.drivinglicense.Violation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ViolationDao extends EntityDao {
    /**
     * _id is the violation id and primary key; this class writes only 0 or 1 to the two SHORT
     * flags.
     */
    public static TableDefinition table = new TableDefinition("violation",
            "CREATE TABLE violation(_id INTEGER PRIMARY KEY, _vehicle_id INTEGER, _uploaded SHORT, _unread SHORT )                                                                     ");

    public ViolationDao(Context context) {
        super(context);
    }

    /**
     * Builds an SQL list from Integer ids; for example, {4, 9} gives "(4,9)". The trailing comma
     * is removed only when there is at least one id, so an empty collection gives "()".
     */
    private String toSqlList(Collection collection) {
        StringBuilder sql = new StringBuilder();
        sql.append("(");
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            int id = (Integer) iterator.next();
            sql.append(id + ",");
        }
        if (collection.size() > 0) {
            sql.deleteCharAt(sql.length() - 1);
        }
        sql.append(")");
        return sql.toString();
    }

    /**
     * Counts how many ids in shouldHave have no row for this car; for example, shouldHave {4, 9,
     * 12} with rows 4 and 9 stored gives 3 - 2 = 1. A null set returns 0.
     */
    public int countMissing(int carId, Set<Integer> shouldHave) {
        int missing = 0;
        if (shouldHave == null) {
            return missing;
        }

        String sql = "SELECT COUNT(*) FROM " + getTableName()
                + " WHERE " + "_id" +
                " IN " + toSqlList(shouldHave) +
                " AND _vehicle_id=" + carId;

        SQLiteDatabase db = helper.getReadableDatabase();
        SQLiteStatement s = db.compileStatement(sql);
        // An id stored under a different vehicle is not counted as present here.
        int have = (int) s.simpleQueryForLong();
        s.close();
        missing = shouldHave.size() - have;
        return missing;
    }

    @Override
    protected ContentValues toValues(TBase entity) {
        return toValues((Violation) entity);
    }

    @Override
    protected String getTableName() {
        return "violation";
    }


    /**
     * Sets the entity's read flag and clears _unread for its row. _uploaded is left unchanged.
     */
    public void markRead(Violation violation) {
        violation.setRead(true);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_unread", 0);
        // When no row has this id, nothing is updated, but the entity's read flag is still set.
        String selection = "_id" + " = " + violation.getId();
        db.update(getTableName(), values, selection, null);
    }

    /**
     * Unread rows plus missing ids; for example, 2 unread and 1 missing give 3. A null set returns
     * 0 without counting unread rows.
     */
    public int countNew(int carId, Set<Integer> validZids) {
        if (validZids == null) {
            return 0;
        }
        return getUnreadIds(carId).size() + countMissing(carId, validZids);
    }

    protected ContentValues toValues(Violation entity) {
        ContentValues values = new ContentValues();

        values.put("_id", entity.getId());
        values.put("_vehicle_id", entity.getVehicleId());
        // Both flags come from isRead(). True stores the row as read and uploaded, false as unread and
        // not uploaded.
        values.put("_unread", entity.isRead() ? 0 : 1);
        values.put("_uploaded", entity.isRead() ? 1 : 0);

        return values;
    }


    /**
     * Every row of the car becomes read and uploaded, the same state toValues writes for a read
     * violation.
     */
    public void markAllUploaded(int carId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_unread", 0);
        values.put("_uploaded", 1);
        String selection = "_vehicle_id = " + carId;
        db.update(getTableName(), values, selection, null);
    }

    /**
     * Sets only _uploaded and leaves _unread as it is; an empty list gives IN (), which matches no
     * row.
     */
    public void markUploaded(List<Integer> uploadedIds) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_uploaded", 1);
        String selection = "_id" + " IN " + toSqlList(uploadedIds);
        db.update(getTableName(), values, selection, null);
    }

    public List getUnreadIds(int carId) {
        List list = new ArrayList();
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns = {"_id"};
        // Only rows stored with _unread equal to 1 count; the car id is bound as an argument.
        String selection = "_unread=1" + " AND _vehicle_id=?";
        String[] selectionArgs = {"" + carId};
        Cursor c = db.query(getTableName(), columns, selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                int zid = c.getInt(c.getColumnIndex("_id"));
                list.add(zid);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int countUnread(int carId) {
        return getUnreadIds(carId).size();
    }

    @Override
    protected Class getEntityClass() {
        return Violation.class;
    }

    /**
     * A missing row counts as not read; a stored row is read when its _unread is 0.
     */
    public boolean isRead(int zid) {
        SQLiteDatabase db = helper.getReadableDatabase();

        String[] columns = {"_id", "_unread"};
        String selection = "_id" + "=?";
        String[] selectionArgs = {"" + zid};

        Cursor c = db.query(getTableName(), columns, selection, selectionArgs, null, null, null);
        try {
            if (!c.moveToNext()) {
                return false;
            }
            int unreadVal = c.getShort(c.getColumnIndex("_unread"));
            return unreadVal == 0;
        } finally {
            c.close();
        }
    }

    @Override
    protected boolean hasDataFile() {
        return false;
    }

    /**
     * The read rows not yet reported, of all vehicles, not just one car.
     */
    public List getNotUploadedIds() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns = {"_id"};
        List list = new ArrayList();
        // Such rows come from markRead clearing _unread on a row that toValues stored as unread
        // and not uploaded.
        String selection = "_uploaded" + "=0 AND _unread=0";
        Cursor c = db.query(getTableName(), columns, selection, null, null, null, null);
        try {
            while (c.moveToNext()) {
                int zid = c.getInt(c.getColumnIndex("_id"));
                list.add(zid);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
