package cn.briletia.common.net;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to an Endpoint with form parameters. Method 0 is GET (parameters in the query string),
 * 1 is POST (parameters as a form body).
 */
public class HttpRequest {
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	final Endpoint endpoint;
	int method = METHOD_GET;
	final List<String[]> params = new ArrayList<String[]>();

	public HttpRequest(Endpoint endpoint) {
		this.endpoint = endpoint;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}
}
