/*
 * Starts the paged day-summary sync once a ProductFetchTask from fetchPendingData succeeds; on
 * failure nothing happens, so no sync follows a failed fetch.
 */
package cn.briletia.martin.data;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class SyncListener
  implements TaskListener
{
  final OnRoadDataManager manager;

  SyncListener(OnRoadDataManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onSuccess(Task task, Object result)
  {
    manager.syncDaySummaries();
  }

  @Override
  public void onFailure(Task task, Object result)
  {
  }


}
