package cn.briletia.martin.drivinglicense;

import java.util.List;

/**
 * One page of a vehicle's violations and the state of the query behind it.
 */
public class ViolationList extends ThriftStruct {
	public List<Violation> violations;
	public long updateTime;
	public int totalCount;
	public int pageSize;
	public ResultStatus status;

	public ViolationList() {
		super("violations", "updateTime", "totalCount", "pageSize", "status");
	}

	public List<Violation> getViolations() {
		return violations;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public ResultStatus getStatus() {
		return status;
	}
}
