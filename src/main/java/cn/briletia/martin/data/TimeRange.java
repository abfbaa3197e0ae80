package cn.briletia.martin.data;

/**
 * Plain pair of bounds. The order of start and end is not checked. The default is 0 to 0.
 */
public class TimeRange
{
  public long endTime;
  public long startTime;

  public TimeRange()
  {
    this(0L, 0L);
  }

  public TimeRange(long paramLong1, long paramLong2)
  {
    startTime = paramLong1;
    endTime = paramLong2;
  }

  public void setRange(long paramLong1, long paramLong2)
  {
    this.startTime = paramLong1;
    this.endTime = paramLong2;
  }
}
