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

/**
 * One row per day: time is the primary key and is always stored as day start.
 */
public class RouteDao extends EntityDao
{
  public static TableDefinition routeTable = new TableDefinition("routebyday", "CREATE TABLE routebyday(_id INTEGER, _data LONG, time LONG PRIMARY KEY)                                                                     ");

  public RouteDao(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public TBase fromCursor(Cursor paramCursor)
  {
    return readRoute(paramCursor);
  }

  @Override
  protected ContentValues toValues(TBase paramMediaEntity)
  {
    return toContentValues((DayRoute)paramMediaEntity);
  }

  /**
   * Only the day-start time is written here. A second save for the same day hits the same key.
   */
  protected ContentValues toContentValues(DayRoute paramRoute)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("time", Long.valueOf(DateUtil.startOfDay(paramRoute.getTime())));
    return localContentValues;
  }

  /**
   * The argument is moved to day start before the lookup. Returns null when no row matches or the
   * query fails.
   */
  public DayRoute loadRoute(long time)
  {
	time = DateUtil.startOfDay(time);
	SQLiteDatabase localSQLiteDatabase = helper.getReadableDatabase();
    String[] columns = { "time", "_data" };
    String[] selectionArgs = { "" + time };
    String selection = "time = ?";
    DayRoute localRoute = null;
    Cursor cursor = null;
    try
    {
      cursor = localSQLiteDatabase.query("routebyday", columns, selection, selectionArgs, null, null, null, null);
      if (cursor.moveToFirst())
    	  localRoute = readRoute(cursor);
      return localRoute;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
    	try {
    		// cursor can still be null if query threw, so close errors are swallowed.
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
   * Returns null for a null cursor instead of calling the base reader.
   */
  public DayRoute readRoute(Cursor paramCursor)
  {
    if (paramCursor == null)
      return null;
    return (DayRoute)super.fromCursor(paramCursor);
  }

  @Override
  protected Class getEntityClass()
  {
    return DayRoute.class;
  }
}
