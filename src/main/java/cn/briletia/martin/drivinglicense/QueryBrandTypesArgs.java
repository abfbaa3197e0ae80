/*
 * Arguments for the brand query; no fields, not even a session id.
 */
package cn.briletia.martin.drivinglicense;

public class QueryBrandTypesArgs extends ThriftArgs {
	public QueryBrandTypesArgs() {
		super();
	}
}
