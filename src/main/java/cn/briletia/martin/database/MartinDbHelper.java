/*
 * Opens the app's SQLite database and creates its schema from a static list of table definitions,
 * registered in a fixed order by DAO and data classes. Any version change, up or down, drops every
 * listed table and recreates it, so stored rows are lost. A failing statement for one table is
 * logged and skipped, so the rest still run.
 */
package cn.briletia.martin.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.briletia.martin.activity.MessageDatabase;
import cn.briletia.martin.data.CpsDao;
import cn.briletia.martin.data.DaySummaryDao;
import cn.briletia.martin.data.NumLimitDao;
import cn.briletia.martin.data.VehicleDao;
import cn.briletia.martin.data.ViolationDao;
import cn.briletia.martin.data.WeatherDao;
import cn.briletia.martin.data.WifiBssidDao;
import cn.briletia.martin.data.GpsDao;
import cn.briletia.martin.data.ModeRouteDao;
import cn.briletia.martin.data.RouteDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MartinDbHelper extends SQLiteOpenHelper {
	private static List tables = new ArrayList();

	static {
		addTable(CpsDao.table);
		addTable(VehicleDao.table);
		addTable(ViolationDao.table);
		addTable(MessageDatabase.MESSAGE_TABLE);
		addTable(GpsDao.schema);
		addTable(ModeRouteDao.schema);
		addTable(DaySummaryDao.table);
		addTable(RouteDao.routeTable);
		addTable(WifiBssidDao.table);
		addTable(WeatherDao.table);
		addTable(NumLimitDao.table);
	}

	public MartinDbHelper(Context context) {
		// Changing this version number triggers the drop-and-recreate path on existing installs.
		super(context, "martin", null, 32);
	}

	private static void addTable(TableDefinition t) {
		tables.add(t);
	}

	public void onCreate(SQLiteDatabase db) {
		for (Iterator i = tables.iterator(); i.hasNext();) {
			TableDefinition t = (TableDefinition) i.next();
			try {
				db.execSQL(t.createSql);
			} catch (SQLException e) {
				Log.w("DBHelper", "", e);
			}
		}
	}

	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Iterator i = tables.iterator(); i.hasNext();) {
			TableDefinition t = (TableDefinition) i.next();
			try {
				// Only tables in the list are dropped; any other table in the file is left as it
				// is.
				db.execSQL("DROP TABLE IF EXISTS " + t.tableName);
			} catch (SQLException e) {
				Log.w("DBHelper", "", e);
			}
		}

		onCreate(db);
	}

}
