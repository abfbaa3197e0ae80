/*
 * Mutable pair of start and end millis passed to the DAO query and delete calls; the no-argument
 * form is 0 to 0.
 */
package cn.briletia.martin.data;

public class TimeRange
{
  public long endTime;
  public long startTime;

  public TimeRange()
  {
    this(0L, 0L);
  }

  public TimeRange(long startTime, long endTime)
  {
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public void setRange(long startTime, long endTime)
  {
    this.startTime = startTime;
    this.endTime = endTime;
  }
}
