/*
 * Carries one listener and one tick timestamp onto the main thread, where run calls onMinuteTick
 * with the time captured when the tick fired, not when it runs.
 */
package cn.briletia.martin.data;

class TickNotifyRunnable
  implements Runnable
{
  final MinuteTickListener listener;
  final MinuteTickTask tickTask;
  final long timestamp;

  TickNotifyRunnable(MinuteTickTask tickTask, MinuteTickListener listener, long timestamp)
  {
    this.tickTask = tickTask;
    this.listener = listener;
    this.timestamp = timestamp;
  }

  @Override
  public void run()
  {
    this.listener.onMinuteTick(this.timestamp);
  }
}
