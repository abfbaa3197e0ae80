/*
 * Maps DayRoute entities to the routebyday table, keyed by start-of-day time, on top of the
 * generic EntityDao. toValues supplies only the time column, while reads select time and _data and
 * build the DayRoute through EntityDao.fromCursor. loadRoute normalizes its argument to the start
 * of the day before querying, so any instant within a day finds that day's row.
 */
package cn.briletia.martin.data;

import org.apache.thrift.TBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.martin.database.EntityDao;
import cn.briletia.martin.database.TableDefinition;
import cn.briletia.martin.drivinglicense.DayRoute;
import cn.briletia.martin.util.DateUtil;

public class RouteDao extends EntityDao
{
  /**
   * time is the primary key, so the table holds at most one row per day.
   */
  public static TableDefinition routeTable = new TableDefinition("routebyday", "CREATE TABLE routebyday(_id INTEGER, _data LONG, time LONG PRIMARY KEY)                                                                     ");

  public RouteDao(Context context)
  {
    super(context);
  }

  @Override
  public TBase fromCursor(Cursor cursor)
  {
    return readRoute(cursor);
  }

  @Override
  protected ContentValues toValues(TBase entity)
  {
    return toContentValues((DayRoute)entity);
  }

  protected ContentValues toContentValues(DayRoute route)
  {
    ContentValues values = new ContentValues();
    values.put("time", Long.valueOf(DateUtil.startOfDay(route.getTime())));
    return values;
  }

  public DayRoute loadRoute(long time)
  {
	// Normalizing first lets the query match rows whose time was stored through startOfDay.
	time = DateUtil.startOfDay(time);
	SQLiteDatabase db = helper.getReadableDatabase();
    String[] columns = { "time", "_data" };
    String[] selectionArgs = { "" + time };
    String selection = "time = ?";
    DayRoute route = null;
    Cursor cursor = null;
    try
    {
      // Only the first row is read; any query error is printed and returns null, and the cursor is
      // closed in finally either way.
      cursor = db.query("routebyday", columns, selection, selectionArgs, null, null, null, null);
      if (cursor.moveToFirst())
    	  route = readRoute(cursor);
      return route;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
    	try {
    		cursor.close();
    	} catch (Exception e) {}
    }
    return null;
  }

  @Override
  protected String getTableName()
  {
    return "routebyday";
  }

  /**
   * Calls super.fromCursor rather than the override, which would loop back here; a null cursor
   * gives null.
   */
  public DayRoute readRoute(Cursor cursor)
  {
    if (cursor == null)
      return null;
    return (DayRoute)super.fromCursor(cursor);
  }

  @Override
  protected Class getEntityClass()
  {
    return DayRoute.class;
  }
}
