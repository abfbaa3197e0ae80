package cn.briletia.martin.data;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

/**
 * After pending data is fetched, starts the day summary sync.
 */
class SyncListener
  implements TaskListener
{
  final OnRoadDataManager manager;

  SyncListener(OnRoadDataManager paramManager)
  {
    this.manager = paramManager;
  }

  @Override
  public void onSuccess(Task paramTask, Object paramObject)
  {
    manager.syncDaySummaries();
  }

  /**
   * Failures are ignored; no retry.
   */
  @Override
  public void onFailure(Task paramTask, Object paramObject)
  {
  }


}
