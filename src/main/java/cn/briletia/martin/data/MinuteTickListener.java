/*
 * Callback fired about once a minute with the tick's wall-clock time in milliseconds.
 */
package cn.briletia.martin.data;

public abstract interface MinuteTickListener
{
  public abstract void onMinuteTick(long time);
}
