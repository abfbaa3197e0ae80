/*
 * Reply to the brand query: a list of brands, or a service exception.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

public class QueryBrandTypesResult extends ThriftResult {
	public List<Brand> success;

	public QueryBrandTypesResult() {
		super("success", "serviceException");
	}
}
