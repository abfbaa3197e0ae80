/*
 * Reply: a LatestInfos bundle, or one of four kinds of exception.
 */
package cn.briletia.martin.drivinglicense;

public class QueryLatestInfosResult extends ThriftResult {
	public LatestInfos success;

	public QueryLatestInfosResult() {
		super("success", "serviceException", "dataException", "networkException", "authException");
	}
}
