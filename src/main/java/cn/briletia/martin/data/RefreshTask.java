/*
 * Timer job that posts an upload to the main thread and then schedules the next refresh, keeping
 * the chain going.
 */
package cn.briletia.martin.data;

import java.util.TimerTask;

class RefreshTask extends TimerTask
{
  final OnRoadDataManager manager;

  RefreshTask(OnRoadDataManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    manager.startUpload();
    manager.scheduleRefresh();
  }
}
