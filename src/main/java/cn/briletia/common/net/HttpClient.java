/*
 * Joins the request's parameters into a URL-encoded form string, then appends it to the URL as a
 * query for GET or writes it as the body for POST. The whole response is read into memory and
 * decoded as UTF-8. Every failure surfaces as HttpException: a status of 400 or more carries the
 * status and URL, and any other exception is wrapped with the endpoint URL as the message.
 */
package cn.briletia.common.net;

import cn.briletia.common.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Runs HttpRequests over HttpURLConnection on the calling thread.
 */
public class HttpClient {

	/**
	 * Returns the response body as UTF-8 text.
	 *
	 * @throws HttpException when the request fails or the status is 400 or more
	 */
	public static String execute(HttpRequest request) throws HttpException {
		StringBuilder query = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			for (String[] p : request.params) {
				if (query.length() > 0)
					query.append('&');
				// A null value is sent as empty, e.g. ("q", null) becomes "q=".
				query.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
			}
			String url = request.endpoint.getUrl();
			boolean post = request.method == HttpRequest.METHOD_POST;
			if (!post && query.length() > 0)
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status >= 400)
				throw new HttpException("HTTP " + status + " from " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(request.endpoint.getUrl(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
