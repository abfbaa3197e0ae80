/*
 * Arguments for the city list query; they carry no fields.
 */
package cn.briletia.martin.drivinglicense;

public class QueryCityListArgs extends ThriftArgs {
	public QueryCityListArgs() {
		super();
	}
}
