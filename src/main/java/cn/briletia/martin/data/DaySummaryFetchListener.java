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

  DaySummaryFetchListener(OnRoadDataManager paramManager, ProductFetchTask paramProductFetchTask)
  {
    manager = paramManager;
    fetchTask = paramProductFetchTask;
  }

  @Override
  public void onSuccess(Task paramTask, Object paramObject)
  {
    // A non-empty batch means more days may remain, so the sync runs again. An empty or missing
    // batch ends the chain.
    SummaryBatch localSummaryBatch = this.fetchTask.getSummaries();
    if ((localSummaryBatch != null) && (localSummaryBatch.getCount() > 0))
      this.manager.syncDaySummaries();
  }

  @Override
  public void onFailure(Task paramTask, Object paramObject)
  {
  }
}
