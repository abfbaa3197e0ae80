package cn.briletia.martin.data;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.briletia.martin.drivinglicense.DaySummary;
import cn.briletia.martin.drivinglicense.DayRoute;
import cn.briletia.martin.drivinglicense.GpsPoint;
import cn.briletia.martin.drivinglicense.ModeRecord;
import cn.briletia.martin.drivinglicense.SummaryBatch;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.task.ProductFetchTask;
import cn.briletia.martin.util.AppLogger;
import cn.briletia.martin.util.DateUtil;
import cn.briletia.martin.util.MarkerFactory;
import cn.briletia.martin.util.PrefUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps day summaries and day routes in caches keyed by day start, throttles GPS and travel-mode
 * writes, and drives the refresh and once-a-minute timers.
 */
public class OnRoadDataManager
{
  protected static final String TAG = "OnRoadDataManager";
  private static OnRoadDataManager instance;
  private GpsPoint lastLocation;
  private TravelMode currentMode;
  private long modeStartTime;
  private Map<Long, DayRoute> routeCache;
  private TimerTask refreshTask;
  private TimerTask minuteTask;
  private Map<Long, DaySummary> daySummaryCache;
  private LinkedList<ModeRecord> recentRecords;
  List<MinuteTickListener> listeners;
  Context context;
  Handler mainHandler;
  private boolean pending = false;
  public DaySummaryDao daySummaryDao;
  private GpsDao locationDb;
  private ModeRouteDao recordDb;
  public RouteDao routeDao;
  /**
   * One Timer thread runs both the refresh task and the minute task, so a slow run delays the
   * other.
   */
  private Timer timer;
  private long startTime = 0L;

  public OnRoadDataManager(Context paramContext)
  {
    routeCache = new ConcurrentHashMap<>();
    daySummaryCache = new ConcurrentHashMap<>();
    recentRecords = new LinkedList<>();
    listeners = new ArrayList<>();
    // Only the application context is kept, so the singleton does not hold on to an activity.
    context = paramContext.getApplicationContext();
    locationDb = new GpsDao(context);
    recordDb = new ModeRouteDao(context);
    daySummaryDao = new DaySummaryDao(context);
    routeDao = new RouteDao(context);
    timer = new Timer();
    // Posts through this handler run on the main thread.
    mainHandler = new Handler(context.getMainLooper());
  }

  /**
   * Returns null for a null context. Only the first call's context is used to build the instance.
   */
  public static OnRoadDataManager getInstance(Context paramContext)
  {
    if (paramContext == null)
      return null;
    if (instance == null)
      instance = new OnRoadDataManager(paramContext);
    return instance;
  }

  /**
   * Only Car records are kept, for isCarDriving. Old ones are pruned before the new one is
   * appended.
   */
  private void trackCarRecord(ModeRecord paramModeRecord)
  {
    if (paramModeRecord != null && TravelMode.Car.equals(paramModeRecord.getMode()))
    {
      try
      {
        pruneRecords();
      }
      catch (Exception localException)
      {
      }
      this.recentRecords.add(paramModeRecord);
    }
  }

  /**
   * A repeat of the current mode within a minute is ignored. After a minute even the same mode
   * closes the record and starts a new one.
   */
  private boolean shouldUpdateMode(TravelMode paramTravelMode)
  {
    if ((this.currentMode == null) || (Math.abs(this.modeStartTime - System.currentTimeMillis()) >= 60000L))
      return true;
    return !this.currentMode.equals(paramTravelMode);
  }

  /**
   * A point within 3 s of the last kept one is always dropped. Between 3 and 6 s it is kept only
   * if the scaled distance, a whole number, is at least 4. The caller rules out null.
   */
  private boolean shouldUpdateLocation(GpsPoint paramGpsPoint)
  {
    boolean result = true;

    if (this.lastLocation != null)
    {
      long l1 = Math.abs(paramGpsPoint.getTime() - this.lastLocation.getTime());

      long l2 = (long)(1000.0D * MarkerFactory.getDistance(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), paramGpsPoint.getLatitude(), paramGpsPoint.getLongitude()));
      if (l1 <= 3000L)
        return false;
      if (l1 <= 6000L)
        return !(l2 < 3.5D);
    }
    return result;
  }

  /**
   * Removes records that started more than 30 minutes ago, from the head only. This assumes the
   * list is in start order, since it stops at the first recent record.
   */
  private void pruneRecords()
  {
    if (!this.recentRecords.isEmpty())
    {
      long l = System.currentTimeMillis() - 1800000L;
      for (ModeRecord localModeRecord = this.recentRecords.getFirst(); localModeRecord.getStartTime() < l; localModeRecord = this.recentRecords.getFirst())
      {
        this.recentRecords.removeFirst();
        if (this.recentRecords.isEmpty())
          return;
      }

    }
    return;
  }

  /**
   * Upload interval: more than 100 rows in either table gives 10 min, on road gives 30 min, any
   * rows give 2 h. With no rows nothing is scheduled. A failed count leaves the counts at 0.
   */
  void scheduleRefresh()
  {
    int i = 0;
    int j = 0;
    try
    {
      i = this.locationDb.count();
      j = this.recordDb.count();
    }
    catch (Exception localException)
    {
    }
    boolean iOnRoad = isOnRoad();
    long l = -1;
    if ((i > 100) || (j > 100))
      l = 600000L;
    else if (iOnRoad)
      l = 1800000L;
    else if ((i > 0) || (j > 0))
      l = 7200000L;
    refreshTask = new RefreshTask(this);
    if (l > 0L)
      timer.schedule(refreshTask, l);
  }

  final void startUpload()
  {
    mainHandler.post(new UploadRunnable(this));
  }

  public int countLocations(TimeRange paramTimeRange)
  {
    int i = 0;
    if (locationDb != null)
    {
      return locationDb.deleteRange(paramTimeRange);
    }
    return i;
  }

  /**
   * A negative stored value is reset to 0, so callers see 0 or more.
   */
  public synchronized long getServiceStartTime()
  {
    long l = 0L;
    synchronized (instance)
    {
      l = PrefUtil.getLong(this.context, "PREF_ONROAD_SERVICE_START_TIME");
      if (l < 0L)
      {
        PrefUtil.putLong(this.context, "PREF_ONROAD_SERVICE_START_TIME", 0L);
        l = 0L;
      }
    }
    return l;
  }

  /**
   * The time is moved to day start before caching. The summary stays cached even when the database
   * write fails and null is returned.
   */
  public DaySummary saveDaySummary(DaySummary paramDaySummary, boolean paramBoolean)
  {
    if (paramDaySummary == null)
      return null;
    long l = DateUtil.startOfDay(paramDaySummary.getTime());
    paramDaySummary.setTime(l);
    daySummaryCache.put(l, paramDaySummary);
    if (paramBoolean)
    {
      try
      {
        daySummaryDao.save(paramDaySummary);
        return paramDaySummary;
      }
      catch (Exception localException)
      {
        Log.e("OnRoadDataManager", "Insert DaySummary Failed : " + localException);
        return null;
      }
    }
    return paramDaySummary;
  }

  /**
   * The route stays in the cache even if the write fails. Null is returned then.
   */
  public DayRoute saveRoute(DayRoute paramDayRoute)
  {
    if (paramDayRoute == null)
    {
      return null;
    }
    long l = DateUtil.startOfDay(paramDayRoute.getTime());
    paramDayRoute.setTime(l);
    this.routeCache.put(l, paramDayRoute);

    try
    {
      this.routeDao.save(paramDayRoute);

      return paramDayRoute;
    }
    catch (Exception localException)
    {
      Log.e(TAG, "Insert Route Failed : " + localException);
    }

    return null;
  }

  public List<DaySummary> listDaySummaries(long paramLong, int paramInt)
  {
    return daySummaryDao.queryRange(paramLong, paramInt);
  }

  public List<GpsPoint> listLocations(long paramLong, TimeRange paramTimeRange)
  {
    if (locationDb == null)
      return new ArrayList<>();
    return locationDb.queryRange(paramLong, paramTimeRange, 5000);
  }

  /**
   * The mode value is one above the given int. The previous mode is saved as a record ending now
   * before the switch.
   */
  public void onModeChanged(int paramInt)
  {
    TravelMode localTravelMode = TravelMode.fromValue(paramInt + 1);
    AppLogger.isLoggable("mode_changed", localTravelMode == null ? null : Integer.valueOf(localTravelMode.getValue()));
    if ((localTravelMode == null) || (!shouldUpdateMode(localTravelMode)))
      return;
    long l = System.currentTimeMillis();
    if ((modeStartTime != 0L) && (currentMode != null))
    {
      ModeRecord localModeRecord = new ModeRecord(this.modeStartTime, l, this.currentMode);
      AppLogger.isLoggableWithArgs("record_mode", new Object[] { AppLogger.formatDateTime(localModeRecord.getStartTime()), AppLogger.formatDateTime(localModeRecord.getEndTime()), Integer.valueOf(localModeRecord.getMode().getValue()), Long.valueOf(localModeRecord.getStartTime()), Long.valueOf(localModeRecord.getEndTime()) });
      try
      {
        // If the save throws, the record is not tracked as a car record either.
        recordDb.save(localModeRecord);
        trackCarRecord(localModeRecord);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    currentMode = localTravelMode;
    modeStartTime = l;
  }

  public synchronized void setServiceStartTime(long paramLong)
  {
    synchronized (instance)
    {
      PrefUtil.putLong(this.context, "PREF_ONROAD_SERVICE_START_TIME", paramLong);
    }
  }

  public void addListener(MinuteTickListener paramMinuteTickListener)
  {
    if ((paramMinuteTickListener != null) && (!listeners.contains(paramMinuteTickListener)))
      listeners.add(paramMinuteTickListener);
  }

  public void removeListener(MinuteTickListener paramMinuteTickListener)
  {
    listeners.remove(paramMinuteTickListener);
  }

  /**
   * lastLocation is set before the write, so a failed write still throttles the points that
   * follow.
   */
  public void recordLocation(GpsPoint paramGpsPoint)
  {
    if ((paramGpsPoint == null) || (!shouldUpdateLocation(paramGpsPoint)))
      return;
    this.lastLocation = paramGpsPoint;
    try
    {
      locationDb.save(paramGpsPoint);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * paramLong1 must lie between 0 and now. A zero summary is written for that day before the
   * batch. Bad entries are logged and skipped.
   */
  public boolean restoreSummaries(long paramLong1, long paramLong2, SummaryBatch paramSummaryBatch)
  {
    long l = System.currentTimeMillis();
    if ((paramSummaryBatch == null) || (paramSummaryBatch.getSummaries() == null) || (paramLong1 < 0L) || (paramLong1 > l))
      return false;
    List<DaySummary> localList = paramSummaryBatch.getSummaries();
    DaySummary localDaySummary1 = new DaySummary(DateUtil.startOfDay(paramLong1), 0.0D);
    daySummaryDao.save(localDaySummary1);
    Iterator<DaySummary> localIterator = localList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return true;
      DaySummary localDaySummary2 = (DaySummary)localIterator.next();
      if (localDaySummary2 == null)
        continue;
      try
      {
        localDaySummary2.setTime(DateUtil.startOfDay(localDaySummary2.getTime()));
        daySummaryDao.save(localDaySummary2);
      }
      catch (Exception localException)
      {
        Log.e("OnRoadDataManager", "Insert error : " + localException);
      }
    }
  }

  /**
   * Writes only when forced, when nothing is stored (0 or less), or when the new time is earlier.
   * With 1000 stored, 500 is written, while 2000 without force returns false. An equal value
   * returns true.
   */
  public boolean updateStartTime(long paramLong, boolean paramBoolean)
  {
    boolean result = true;

    try
    {
      long l = getStartTime();
      if (l != paramLong)
      {
        if ((paramBoolean) || (0L >= l) || (l > paramLong))
          synchronized (instance)
          {
            PrefUtil.putLong(context, "PREF_ONROAD_START_TIME", paramLong);
            startTime = paramLong;
          }
        else
          result = false;
      }
    }
    catch (Exception localException)
    {
      return false;
    }
    return result;
  }

  public int countRecords(TimeRange paramTimeRange)
  {
    int i = 0;
    if (recordDb != null)
    {
      return recordDb.deleteRange(paramTimeRange);
    }
    return i;
  }

  public List<ModeRecord> listRecords(long paramLong, TimeRange paramTimeRange)
  {
    if (recordDb == null)
      return new ArrayList<>();
    return recordDb.queryRange(paramLong, paramTimeRange, 5000);
  }

  public synchronized boolean isOnRoad()
  {
    return getServiceStartTime() > 0L;
  }

  public boolean setStartTime(long paramLong)
  {
    return updateStartTime(paramLong, false);
  }

  /**
   * A positive value is cached in the field. Otherwise the preference is read again on each call.
   */
  public long getStartTime()
  {
    if (this.startTime > 0L)
      return this.startTime;
    synchronized (instance)
    {
      this.startTime = PrefUtil.getLong(context, "PREF_ONROAD_START_TIME");
    }
    return startTime;
  }

  public DaySummary getDaySummary(long paramLong)
  {
    return loadDaySummary(paramLong, false);
  }

  /**
   * true skips the cache read but still refreshes the cache. Keys are day starts, so callers must
   * pass a day start to hit the cache.
   */
  public DaySummary loadDaySummary(long paramLong, boolean paramBoolean)
  {
    DaySummary localDaySummary = null;
    if (!paramBoolean)
      localDaySummary = (DaySummary)this.daySummaryCache.get(Long.valueOf(paramLong));
    if (localDaySummary == null)
    {
      localDaySummary = daySummaryDao.getByTime(paramLong);
      if (localDaySummary != null)
        this.daySummaryCache.put(paramLong, localDaySummary);
    }
    return localDaySummary;
  }

  public DayRoute getRoute(long paramLong)
  {
    return loadRoute(paramLong, false);
  }

  /**
   * The DAO moves the time to day start, but the cache key is the raw argument.
   */
  public DayRoute loadRoute(long paramLong, boolean paramBoolean)
  {
    DayRoute localRoute = null;
    if (!paramBoolean)
      localRoute = (DayRoute)this.routeCache.get(Long.valueOf(paramLong));
    if (localRoute == null)
    {
      localRoute = routeDao.loadRoute(paramLong);
      if (localRoute != null)
        routeCache.put(paramLong, localRoute);
    }
    return localRoute;
  }

  /**
   * Listeners are cleared too, so a restarted task notifies nobody until they are added again.
   */
  public void cancelMinuteTask()
  {
    if (minuteTask != null)
      try
      {
        minuteTask.cancel();
        minuteTask = null;
      }
      catch (Exception localException)
      {
      }
    this.listeners.clear();
  }

  public void fetchPendingData()
  {
    ProductFetchTask localProductFetchTask = new ProductFetchTask(this.context);
    localProductFetchTask.setCallback(new SyncListener(this));
    localProductFetchTask.execute(new Void[0]);
  }


  /**
   * Starts from the latest stored summary, or else the start time. At most 200 days go per
   * request: with 250 pending days j is 200 and l1 moves 199 days ahead. DaySummaryFetchListener
   * repeats this until a batch comes back empty.
   */
  public void syncDaySummaries()
  {
    long l1 = this.daySummaryDao.getLatestTime();
    if (l1 <= 0L)
      l1 = getStartTime();

    if (l1 > 0L)
    {
      long l2 = DateUtil.startOfDay(System.currentTimeMillis());
      int i = 1 + DateUtil.daysBetween(l1, l2);
      if ((l2 > l1) && (i > 1))
      {
        int j = 200;
        if (i <= j)
          j = i;
        l1 = DateUtil.addDays(l1, j - 1);
        ProductFetchTask localProductFetchTask = new ProductFetchTask(this.context, l1, j);
        localProductFetchTask.setCallback(new DaySummaryFetchListener(this, localProductFetchTask));
        localProductFetchTask.execute(new Void[0]);
      }
    }
  }

  /**
   * Judges from the car records of the last 30 minutes whether the user is driving now.
   */
  public boolean isCarDriving()
  {
    // Pruning first limits the records to the last 30 minutes.
    this.pruneRecords();
    if(!this.isOnRoad())
      return false;

    if(this.recentRecords.isEmpty())
      return false;

    ModeRecord firstRecord = this.recentRecords.getFirst();
    ModeRecord lastRecord = this.recentRecords.getLast();
    long duration = Math.abs(lastRecord.getEndTime() - firstRecord.getStartTime());
    // The records must span at least 2 minutes from the first start to the last end.
    if(duration < 2*60*1000) {
      return false;
    }

    long carTime = 0;
    for (ModeRecord record : this.recentRecords) {
      carTime += record.getEndTime() - record.getStartTime();
    }
    // Example: a 10 min span with 4 min of car time gives a rate of about 0.4.
    long totalTime = duration + 1;

    float carTimeRate = 1.0f * carTime / totalTime;
    long nowLag = System.currentTimeMillis() - lastRecord.getEndTime();
    String debugMsg = "isWithCarStatus(): CarTime Rate = " + carTimeRate + ", NowOffset(min) = " + (nowLag/60000);
    AppLogger.isLoggable("keyInfo", (Object) ("CheckDuringCar: " + debugMsg));

    // the longer ago the last car record ended, the higher the car time rate must be
    boolean result = nowLag < 5*60*1000 && carTimeRate > 0.2f;
    if (nowLag < 10*60*1000 && carTimeRate > 0.35f) {
      result = true;
    }
    if (nowLag < 20*60*1000 && carTimeRate > 0.6f) {
      result = true;
    }
    return result;
  }
  
  /**
   * Starts the upload schedule. The pending task is cancelled first so only one refresh chain runs.
   */
  public void init()
  {
    try {
	    if (refreshTask != null) {
	      refreshTask.cancel();
	    }
    	scheduleRefresh();
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
  
  /**
   * Starts the minute tick. Any earlier tick task is cancelled so only one runs.
   */
  public void start()
  {
    if (minuteTask != null)
      try
      {
        minuteTask.cancel();
        minuteTask = null;
      }
      catch (Exception localException)
      {
      }
    minuteTask = new MinuteTickTask(this);
    // first run about 10 ms after the next whole second, then once a minute
    long l = (10L + (1000L - System.currentTimeMillis() % 1000L)) % 1000L;
    this.timer.schedule(minuteTask, l, 60000L);
  }


}
