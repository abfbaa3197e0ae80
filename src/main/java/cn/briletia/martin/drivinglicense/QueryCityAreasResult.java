/*
 * Reply: a list of check point rankings, or a service exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class QueryCityAreasResult extends ThriftResult {
	public List<CheckPointRank> success;

	public QueryCityAreasResult() {
		super("success", "serviceException");
	}
}
