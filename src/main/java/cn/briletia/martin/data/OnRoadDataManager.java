/*
 * Central store for on-road tracking data: it filters incoming GPS points and travel-mode changes
 * before writing them to their DAOs, caches per-day summaries and routes in memory in front of
 * their DAOs, and keeps start times in preferences. One Timer drives two chains: start() schedules
 * MinuteTickTask every minute, and init() schedules RefreshTask, which posts an upload and then
 * calls scheduleRefresh to choose the next delay. Day summaries are pulled in pages of up to 200
 * days, with SyncListener starting the sync and each non-empty DaySummaryFetchListener result
 * asking for the next page. Car-mode records from the last 30 minutes feed isCarDriving.
 */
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

public class OnRoadDataManager
{
  protected static final String TAG = "OnRoadDataManager";
  /**
   * Created by getInstance; the start-time accessors lock on it, so getInstance must have run
   * before they are called.
   */
  private static OnRoadDataManager instance;
  /**
   * Last point written by recordLocation; shouldUpdateLocation measures time and distance against
   * it.
   */
  private GpsPoint lastLocation;
  /**
   * Mode in effect since modeStartTime; onModeChanged turns the pair into a ModeRecord when it
   * ends.
   */
  private TravelMode currentMode;
  /**
   * Millis when currentMode began; zero until the first accepted mode change.
   */
  private long modeStartTime;
  /**
   * Routes keyed by start-of-day millis, filled by saveRoute and loadRoute.
   */
  private Map<Long, DayRoute> routeCache;
  /**
   * Latest RefreshTask built by scheduleRefresh, even when it was not scheduled; init cancels it
   * before scheduling again.
   */
  private TimerTask refreshTask;
  /**
   * Repeating tick task from start(); cancelled by start and cancelMinuteTask.
   */
  private TimerTask minuteTask;
  /**
   * Day summaries keyed by start-of-day millis, filled by saveDaySummary and loadDaySummary.
   */
  private Map<Long, DaySummary> daySummaryCache;
  /**
   * Car-mode records in insertion order, oldest first; pruneRecords keeps only those started
   * within the last 30 minutes.
   */
  private LinkedList<ModeRecord> recentRecords;
  /**
   * Notified on every tick; addListener keeps out nulls and duplicates, and cancelMinuteTask
   * empties it.
   */
  List<MinuteTickListener> listeners;
  Context context;
  /**
   * Handler on the main looper; tick notifications and uploads are posted here so they run on the
   * main thread.
   */
  Handler mainHandler;
  private boolean pending = false;
  public DaySummaryDao daySummaryDao;
  private GpsDao locationDb;
  private ModeRouteDao recordDb;
  public RouteDao routeDao;
  private Timer timer;
  /**
   * Cache of PREF_ONROAD_START_TIME; zero means not loaded, so getStartTime reads preferences
   * again.
   */
  private long startTime = 0L;

  /**
   * Builds every DAO on the application context and one Timer shared by the refresh and
   * minute-tick tasks.
   */
  public OnRoadDataManager(Context callerContext)
  {
    routeCache = new ConcurrentHashMap<>();
    daySummaryCache = new ConcurrentHashMap<>();
    recentRecords = new LinkedList<>();
    listeners = new ArrayList<>();
    context = callerContext.getApplicationContext();
    locationDb = new GpsDao(context);
    recordDb = new ModeRouteDao(context);
    daySummaryDao = new DaySummaryDao(context);
    routeDao = new RouteDao(context);
    timer = new Timer();
    mainHandler = new Handler(context.getMainLooper());
  }

  /**
   * Returns null for a null context; otherwise creates the instance on the first call and returns
   * it afterwards, ignoring any later context.
   */
  public static OnRoadDataManager getInstance(Context context)
  {
    if (context == null)
      return null;
    if (instance == null)
      instance = new OnRoadDataManager(context);
    return instance;
  }

  /**
   * Only Car records are kept; stale entries are pruned before the new one is appended, keeping
   * the oldest-first order pruneRecords relies on.
   */
  private void trackCarRecord(ModeRecord record)
  {
    if (record != null && TravelMode.Car.equals(record.getMode()))
    {
      try
      {
        pruneRecords();
      }
      catch (Exception e)
      {
      }
      this.recentRecords.add(record);
    }
  }

  private boolean shouldUpdateMode(TravelMode mode)
  {
    // Any mode is accepted when none is current or the current one has lasted at least 60 s;
    // otherwise only a different mode is.
    if ((this.currentMode == null) || (Math.abs(this.modeStartTime - System.currentTimeMillis()) >= 60000L))
      return true;
    return !this.currentMode.equals(mode);
  }

  /**
   * Rejects a point at most 3 s from the last stored one; between 3 and 6 s it is accepted only if
   * the scaled distance is at least 3.5; beyond 6 s, or with no earlier point, it is accepted.
   * Example: 5 s later at distance 2 is rejected.
   */
  private boolean shouldUpdateLocation(GpsPoint point)
  {
    boolean result = true;

    if (this.lastLocation != null)
    {
      long elapsed = Math.abs(point.getTime() - this.lastLocation.getTime());

      // getDistance result times 1000, truncated to a long.
      long distance = (long)(1000.0D * MarkerFactory.getDistance(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), point.getLatitude(), point.getLongitude()));
      if (elapsed <= 3000L)
        return false;
      if (elapsed <= 6000L)
        return !(distance < 3.5D);
    }
    return result;
  }

  /**
   * Drops head records while they started more than 1,800,000 ms (30 min) ago, stopping at the
   * first newer record or when the list empties.
   */
  private void pruneRecords()
  {
    if (!this.recentRecords.isEmpty())
    {
      long cutoff = System.currentTimeMillis() - 1800000L;
      for (ModeRecord record = this.recentRecords.getFirst(); record.getStartTime() < cutoff; record = this.recentRecords.getFirst())
      {
        this.recentRecords.removeFirst();
        if (this.recentRecords.isEmpty())
          return;
      }

    }
    return;
  }

  /**
   * Picks the next refresh delay: 10 min when more than 100 points or records wait, 30 min while
   * on road, 2 h when any data waits, none otherwise, which ends the chain. Example: 40 points,
   * not on road gives 7,200,000 ms.
   */
  void scheduleRefresh()
  {
    int locationCount = 0;
    int recordCount = 0;
    try
    {
      locationCount = this.locationDb.count();
      recordCount = this.recordDb.count();
    }
    catch (Exception e)
    {
    }
    boolean onRoad = isOnRoad();
    long delay = -1;
    if ((locationCount > 100) || (recordCount > 100))
      delay = 600000L;
    else if (onRoad)
      delay = 1800000L;
    else if ((locationCount > 0) || (recordCount > 0))
      delay = 7200000L;
    // A new task each time, since a TimerTask can be scheduled only once.
    refreshTask = new RefreshTask(this);
    if (delay > 0L)
      timer.schedule(refreshTask, delay);
  }

  /**
   * Called from RefreshTask on the Timer thread; the upload itself starts on the main thread.
   */
  final void startUpload()
  {
    mainHandler.post(new UploadRunnable(this));
  }

  public int deleteLocations(TimeRange range)
  {
    if (locationDb != null)
    {
      return locationDb.deleteRange(range);
    }
    return 0;
  }

  /**
   * A negative stored value is reset to zero in preferences and returned as zero; isOnRoad treats
   * anything above zero as on road.
   */
  public synchronized long getServiceStartTime()
  {
    long time = 0L;
    synchronized (instance)
    {
      time = PrefUtil.getLong(this.context, "PREF_ONROAD_SERVICE_START_TIME");
      if (time < 0L)
      {
        PrefUtil.putLong(this.context, "PREF_ONROAD_SERVICE_START_TIME", 0L);
        time = 0L;
      }
    }
    return time;
  }

  /**
   * The summary's time is moved to the start of its day in place and cached under that key before
   * the optional write; a failed write returns null though the cache already holds the summary.
   */
  public DaySummary saveDaySummary(DaySummary summary, boolean persist)
  {
    if (summary == null)
      return null;
    long dayStart = DateUtil.startOfDay(summary.getTime());
    summary.setTime(dayStart);
    daySummaryCache.put(dayStart, summary);
    if (persist)
    {
      try
      {
        daySummaryDao.save(summary);
        return summary;
      }
      catch (Exception e)
      {
        Log.e("OnRoadDataManager", "Insert DaySummary Failed : " + e);
        return null;
      }
    }
    return summary;
  }

  /**
   * Same normalizing and caching as saveDaySummary, but the write always happens; null means the
   * write failed.
   */
  public DayRoute saveRoute(DayRoute route)
  {
    if (route == null)
    {
      return null;
    }
    long dayStart = DateUtil.startOfDay(route.getTime());
    route.setTime(dayStart);
    this.routeCache.put(dayStart, route);

    try
    {
      this.routeDao.save(route);

      return route;
    }
    catch (Exception e)
    {
      Log.e(TAG, "Insert Route Failed : " + e);
    }

    return null;
  }

  public List<DaySummary> listDaySummaries(long endTime, int count)
  {
    return daySummaryDao.queryRange(endTime, count);
  }

  /**
   * Returns an empty list with no DAO; otherwise GpsDao.queryRange gets the time, the range and a
   * limit of 5000.
   */
  public List<GpsPoint> listLocations(long time, TimeRange outRange)
  {
    if (locationDb == null)
      return new ArrayList<>();
    return locationDb.queryRange(time, outRange, 5000);
  }

  public void onModeChanged(int modeIndex)
  {
    // fromValue is given modeIndex plus one; a null result means the mode is ignored.
    TravelMode mode = TravelMode.fromValue(modeIndex + 1);
    AppLogger.isLoggable("mode_changed", mode == null ? null : Integer.valueOf(mode.getValue()));
    if ((mode == null) || (!shouldUpdateMode(mode)))
      return;
    long now = System.currentTimeMillis();
    // Closes the previous mode as a record from modeStartTime to now: saved first, then tracked if
    // it was Car; if saving throws, tracking is skipped but the new mode still starts.
    if ((modeStartTime != 0L) && (currentMode != null))
    {
      ModeRecord record = new ModeRecord(this.modeStartTime, now, this.currentMode);
      AppLogger.isLoggableWithArgs("record_mode", new Object[] { AppLogger.formatDateTime(record.getStartTime()), AppLogger.formatDateTime(record.getEndTime()), Integer.valueOf(record.getMode().getValue()), Long.valueOf(record.getStartTime()), Long.valueOf(record.getEndTime()) });
      try
      {
        recordDb.save(record);
        trackCarRecord(record);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // A repeated mode accepted after 60 s also restarts here, so a long stretch in one mode is
    // stored as successive records.
    currentMode = mode;
    modeStartTime = now;
  }

  public synchronized void setServiceStartTime(long time)
  {
    synchronized (instance)
    {
      PrefUtil.putLong(this.context, "PREF_ONROAD_SERVICE_START_TIME", time);
    }
  }

  public void addListener(MinuteTickListener listener)
  {
    if ((listener != null) && (!listeners.contains(listener)))
      listeners.add(listener);
  }

  public void removeListener(MinuteTickListener listener)
  {
    listeners.remove(listener);
  }

  /**
   * lastLocation is set before the save, so a point whose write fails still becomes the reference
   * for later filtering.
   */
  public void recordLocation(GpsPoint point)
  {
    if ((point == null) || (!shouldUpdateLocation(point)))
      return;
    this.lastLocation = point;
    try
    {
      locationDb.save(point);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * time must lie between 0 and now. A zero summary is written for that day before the
   * batch. Bad entries are logged and skipped.
   */
  public boolean restoreSummaries(long time, long count, SummaryBatch batch)
  {
    long now = System.currentTimeMillis();
    if ((batch == null) || (batch.getSummaries() == null) || (time < 0L) || (time > now))
      return false;
    // Only the DAO is written here; daySummaryCache is left as it is.
    List<DaySummary> summaries = batch.getSummaries();
    DaySummary emptyDay = new DaySummary(DateUtil.startOfDay(time), 0.0D);
    // This write is outside the try, so its exception reaches the caller before any batch entry is
    // saved.
    daySummaryDao.save(emptyDay);
    Iterator<DaySummary> iterator = summaries.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return true;
      DaySummary summary = iterator.next();
      // Null entries are skipped; each other entry has its time moved to its start of day in place
      // before saving.
      if (summary == null)
        continue;
      try
      {
        summary.setTime(DateUtil.startOfDay(summary.getTime()));
        daySummaryDao.save(summary);
      }
      catch (Exception e)
      {
        Log.e("OnRoadDataManager", "Insert error : " + e);
      }
    }
  }

  /**
   * Stores time when it differs from the stored start and force is set, no start is stored (zero
   * or less), or time is earlier. Example: stored 1000, time 2000, no force returns false; time
   * 500 is saved. Any exception returns false.
   */
  public boolean updateStartTime(long time, boolean force)
  {
    boolean result = true;

    try
    {
      long stored = getStartTime();
      if (stored != time)
      {
        if ((force) || (0L >= stored) || (stored > time))
          synchronized (instance)
          {
            PrefUtil.putLong(context, "PREF_ONROAD_START_TIME", time);
            startTime = time;
          }
        else
          result = false;
      }
    }
    catch (Exception e)
    {
      return false;
    }
    return result;
  }

  public int deleteRecords(TimeRange range)
  {
    if (recordDb != null)
    {
      return recordDb.deleteRange(range);
    }
    return 0;
  }

  public List<ModeRecord> listRecords(long time, TimeRange outRange)
  {
    if (recordDb == null)
      return new ArrayList<>();
    return recordDb.queryRange(time, outRange, 5000);
  }

  /**
   * On road means a positive service start time in preferences.
   */
  public synchronized boolean isOnRoad()
  {
    return getServiceStartTime() > 0L;
  }

  public boolean setStartTime(long time)
  {
    return updateStartTime(time, false);
  }

  /**
   * A positive cached value wins; otherwise preferences are read on every call until a positive
   * value is loaded.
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

  public DaySummary getDaySummary(long time)
  {
    return loadDaySummary(time, false);
  }

  /**
   * The cache is looked up by time as given, not normalized, so only start-of-day millis match
   * keys from saveDaySummary; reload skips the cache, and a DAO hit refreshes it.
   */
  public DaySummary loadDaySummary(long time, boolean reload)
  {
    DaySummary summary = null;
    if (!reload)
      summary = this.daySummaryCache.get(time);
    if (summary == null)
    {
      summary = daySummaryDao.getByTime(time);
      if (summary != null)
        this.daySummaryCache.put(time, summary);
    }
    return summary;
  }

  public DayRoute getRoute(long time)
  {
    return loadRoute(time, false);
  }

  /**
   * RouteDao.loadRoute normalizes time, but a hit is cached under the raw time, so only
   * start-of-day values line up with saveRoute's keys.
   */
  public DayRoute loadRoute(long time, boolean reload)
  {
    DayRoute route = null;
    if (!reload)
      route = this.routeCache.get(time);
    if (route == null)
    {
      route = routeDao.loadRoute(time);
      if (route != null)
        routeCache.put(time, route);
    }
    return route;
  }

  /**
   * Every listener is removed too, so listeners must register again after start.
   */
  public void cancelMinuteTask()
  {
    if (minuteTask != null)
      try
      {
        minuteTask.cancel();
        minuteTask = null;
      }
      catch (Exception e)
      {
      }
    this.listeners.clear();
  }

  /**
   * On success SyncListener starts syncDaySummaries; a failure ends there.
   */
  public void fetchPendingData()
  {
    ProductFetchTask task = new ProductFetchTask(this.context);
    task.setCallback(new SyncListener(this));
    task.execute(new Void[0]);
  }


  /**
   * Starts from the latest stored summary, or else the start time. At most 200 days go per
   * request: with 250 pending days count is 200 and time moves 199 days ahead. DaySummaryFetchListener
   * repeats this until a batch comes back empty.
   */
  public void syncDaySummaries()
  {
    long time = this.daySummaryDao.getLatestTime();
    if (time <= 0L)
      time = getStartTime();

    if (time > 0L)
    {
      long today = DateUtil.startOfDay(System.currentTimeMillis());
      // days counts both ends; with time ten days before today, days is 11, count is 11 and time
      // moves to today. A start on today fetches nothing.
      int days = 1 + DateUtil.daysBetween(time, today);
      if ((today > time) && (days > 1))
      {
        int count = 200;
        if (days <= count)
          count = days;
        time = DateUtil.addDays(time, count - 1);
        ProductFetchTask task = new ProductFetchTask(this.context, time, count);
        task.setCallback(new DaySummaryFetchListener(this, task));
        task.execute(new Void[0]);
      }
    }
  }

  /**
   * Judges from the car records of the last 30 minutes whether the user is driving now.
   */
  public boolean isCarDriving()
  {
    // Pruning first limits the window to records started in the last 30 minutes.
    this.pruneRecords();
    if(!this.isOnRoad())
      return false;

    if(this.recentRecords.isEmpty())
      return false;

    ModeRecord firstRecord = this.recentRecords.getFirst();
    ModeRecord lastRecord = this.recentRecords.getLast();
    // Span from the oldest start to the newest end; under 2 minutes returns false.
    long duration = Math.abs(lastRecord.getEndTime() - firstRecord.getStartTime());
    if(duration < 2*60*1000) {
      return false;
    }

    long carTime = 0;
    for (ModeRecord record : this.recentRecords) {
      carTime += record.getEndTime() - record.getStartTime();
    }
    long totalTime = duration + 1;

    // Example: car records totalling 9 minutes over a 20-minute span give about 0.45, true only if
    // the last ended under 10 minutes ago.
    float carTimeRate = 1.0f * carTime / totalTime;
    long nowLag = System.currentTimeMillis() - lastRecord.getEndTime();
    String debugMsg = "isWithCarStatus(): CarTime Rate = " + carTimeRate + ", NowOffset(min) = " + (nowLag/60000);
    AppLogger.isLoggable("keyInfo", "CheckDuringCar: " + debugMsg);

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
    // Any exception from cancelling or scheduling is printed and not rethrown.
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
      catch (Exception e)
      {
      }
    minuteTask = new MinuteTickTask(this);
    // first run about 10 ms after the next whole second, then once a minute
    long delay = (10L + (1000L - System.currentTimeMillis() % 1000L)) % 1000L;
    // With the clock at 12.300 s the delay is (10 + 700) % 1000 = 710 ms, so the first tick lands
    // at 13.010 s; the Timer runs its tasks on one thread, so ticks and refreshes never overlap.
    this.timer.schedule(minuteTask, delay, 60000L);
  }


}
