package cn.briletia.common.net;

/**
 * A server address: the base URL and the path of one service on it. The third argument is not
 * used.
 */
public class Endpoint {
	final String base;
	final String path;

	public Endpoint(String base, String path, Object tag) {
		this.base = base;
		this.path = path;
	}

	public String getUrl() {
		return base + path;
	}
}
