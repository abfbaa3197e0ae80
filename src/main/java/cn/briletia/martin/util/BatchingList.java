package cn.briletia.martin.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rows of a paged list. Each addAll is one batch (page) from the server; getBatchCount is the
 * index of the next batch to ask for.
 */
public class BatchingList extends ArrayList {
	private int batchCount = 0;

	@Override
	public boolean addAll(Collection rows) {
		batchCount++;
		return super.addAll(rows);
	}

	@Override
	public void clear() {
		batchCount = 0;
		super.clear();
	}

	public int getBatchCount() {
		return batchCount;
	}

	/** Nothing reads it: the paging ends at a page that adds nothing. */
	public void setPageCount(int pageCount) {
	}
}
