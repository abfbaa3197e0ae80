/*
 * Continues a paged day-summary sync: after a ProductFetchTask succeeds, it asks OnRoadDataManager
 * for the next page only when the fetched batch holds summaries, so an empty or missing batch ends
 * the chain.
 */
package cn.briletia.martin.data;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.drivinglicense.SummaryBatch;
import cn.briletia.martin.task.ProductFetchTask;

class DaySummaryFetchListener
  implements TaskListener
{
  final ProductFetchTask fetchTask;
  final OnRoadDataManager manager;

  DaySummaryFetchListener(OnRoadDataManager manager, ProductFetchTask fetchTask)
  {
    this.manager = manager;
    this.fetchTask = fetchTask;
  }

  @Override
  public void onSuccess(Task task, Object result)
  {
    SummaryBatch batch = this.fetchTask.getSummaries();
    if ((batch != null) && (batch.getCount() > 0))
      this.manager.syncDaySummaries();
  }

  @Override
  public void onFailure(Task task, Object result)
  {
  }
}
