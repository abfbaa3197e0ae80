/*
 * Persists Vehicle records in a vehicles table tagged with an account name and an insert time.
 * toValues stamps the current time and the ProfileHolder account into each row. Reads go through
 * readRow, which takes what the base class decodes and sets insert_time as the vehicle's update
 * time. For this reason, listByUsername and getById select insert_time alongside _id and _data.
 * Lists come back for one account, highest _id first.
 */
package cn.briletia.martin.data;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.martin.database.EntityDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.util.ProfileHolder;

import java.util.ArrayList;
import java.util.List;

public class VehicleDao extends EntityDao {
    public static TableDefinition table = new TableDefinition("vehicles",
            "CREATE TABLE vehicles(_id INTEGER PRIMARY KEY, insert_time LONG, username TEXT, _data TEXT)                                                                     ");

    public VehicleDao(Context context) {
        super(context);
    }

    @Override
    public TBase fromCursor(Cursor c) {
        return readRow(c);
    }

    @Override
    protected ContentValues toValues(TBase entity) {
        return toValues((Vehicle) entity);
    }

    protected ContentValues toValues(Vehicle entity) {
        ContentValues values = new ContentValues();

        values.put("_id", entity.getId());
        // Each write stores the current time and the account signed in at that moment, replacing
        // any earlier values for that row.
        values.put("insert_time", System.currentTimeMillis());
        values.put("username", ProfileHolder.getInstance().getAccountName(context));

        return values;
    }

    @Override
    protected String getTableName() {
        return "vehicles";
    }

    public List listByUsername(String username) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] cols = {"_id", "insert_time", "_data"};

        String selection = "username = ?";
        String[] selectionArgs = {username};

        Cursor c = db.query("vehicles", cols, selection, selectionArgs, null, null, "_id"
                + " desc");

        List<Vehicle> results = new ArrayList<Vehicle>();
        try {
            while (c.moveToNext()) {
                Vehicle vehicle = readRow(c);
                results.add(vehicle);
            }
        } finally {
            c.close();
        }

        return results;
    }

    public void add(VehicleInfo info) {
        // Wraps the info in a Vehicle, so toValues adds the time and the account.
        super.save(new Vehicle(info));
    }

    public Vehicle getById(int id) {
        // Returns the row with this _id, or null when there is none.
        Cursor c = helper.getReadableDatabase().query("vehicles",
                new String[]{"_id", "insert_time", "_data"},
                "_id" + "=?", new String[]{"" + id}, null, null, null);
        try {
            if (c.moveToNext()) {
                return readRow(c);
            }
            return null;
        } finally {
            c.close();
        }
    }

    public Vehicle readRow(Cursor c) {
        Vehicle vehicle = (Vehicle) super.fromCursor(c);
        // The cursor must include insert_time, which is why every query here selects it.
        vehicle.setUpdateTime(c.getLong(c.getColumnIndex("insert_time")));
        return vehicle;
    }

    /**
     * Wraps each info and inserts them all in one base-class call; every row is tagged with the
     * current account name.
     */
    public void addAll(List<VehicleInfo> vehicleInfos) {
        List<Vehicle> vehicles = new ArrayList<Vehicle>();
        for (VehicleInfo vi : vehicleInfos) {
            vehicles.add(new Vehicle(vi));
        }
        super.insertAll(vehicles);
    }

    @Override
    protected Class getEntityClass() {
        return Vehicle.class;
    }

    public List listForCurrentUser() {
        return listByUsername(ProfileHolder.getInstance().getAccountName(context));
    }
}
