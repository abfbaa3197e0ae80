/*
 * Runs on the main thread through the manager's Handler and starts a new OnroadService task with
 * the manager's application context.
 */
package cn.briletia.martin.data;

import cn.briletia.martin.service.onroad.OnroadService;

class UploadRunnable
  implements Runnable
{
  final OnRoadDataManager manager;

  UploadRunnable(OnRoadDataManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
    new OnroadService(this.manager.context).execute(new Void[0]);
  }
}
