/*
 * Runs on the manager's Timer thread once a minute and passes the tick to every registered
 * listener by posting one runnable per listener to the main-thread Handler.
 */
package cn.briletia.martin.data;

import cn.briletia.martin.util.AppLogger;

import java.util.TimerTask;

class MinuteTickTask extends TimerTask
{
  final OnRoadDataManager manager;

  MinuteTickTask(OnRoadDataManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    AppLogger.isLoggable("keyInfo", "Minute ElapseTask Running.");
    // One timestamp is read per tick, so all listeners get the same value.
    long now = System.currentTimeMillis();
    for (MinuteTickListener listener : this.manager.listeners)
    {
      try
      {
        this.manager.mainHandler.post(new TickNotifyRunnable(this, listener, now));
      }
      catch (Exception e)
      {
      }
    }
  }
}
