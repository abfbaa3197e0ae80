/*
 * Reply: a list of city rules, or a service exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class QueryCityListResult extends ThriftResult {
	public List<CityRule> success;

	public QueryCityListResult() {
		super("success", "serviceException");
	}
}
