package cn.briletia.martin.data;

/**
 * Delivers the tick time captured on the timer thread, not the time of delivery.
 */
class TickNotifyRunnable
  implements Runnable
{
  final MinuteTickListener listener;
  final MinuteTickTask tickTask;
  final long timestamp;

  TickNotifyRunnable(MinuteTickTask paramTickTask, MinuteTickListener paramTickListener, long paramLong)
  {
    this.tickTask = paramTickTask;
    this.listener = paramTickListener;
    this.timestamp = paramLong;
  }

  @Override
  public void run()
  {
    this.listener.onMinuteTick(this.timestamp);
  }
}
