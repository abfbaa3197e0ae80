package cn.briletia.martin.drivinglicense;

import java.util.List;

/**
 * Day summaries from a day back, and the start of the recorded days.
 */
public class SummaryBatch extends ThriftStruct {
	public long startTime;
	public List<DaySummary> summaries;
	public int count;

	public SummaryBatch() {
		super("startTime", "summaries", "count");
	}

	public long getStartTime() {
		return startTime;
	}

	public List<DaySummary> getSummaries() {
		return summaries;
	}

	public int getCount() {
		return count;
	}
}
