/*
 * Stand-in for a crawler of the crawler plug-in, which can't be had here: the plug-in is the file
 * that the server's config points at (GlobalConfigManager.getLogoFile()), loaded with
 * DexClassLoader, and CrawlerFactory asks it for the class named after a city's pinyin. This is
 * 北京's crawler, whose site asks for a verify code; the site is the stand-in server's HTTP part,
 * at the system property martin.http.base.
 */
package cn.briletia.martin.crawler;

import cn.briletia.martin.crawler.inter.ICrawlerVerify;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class beijing implements ICrawlerVerify {
	/** 北京's id in the city lists of the app and the server. */
	private static final int CITY_ID = 1;

	/**
	 * The site asks for a verify code, so nothing is crawled without one.
	 */
	public String crawl(Vehi vehi) {
		return null;
	}

	/**
	 * The site's verify image for the vehicle; the site keeps the code that it shows.
	 */
	public Verify getVerify(Vehi vehi) throws Exception {
		Verify verify = new Verify();
		verify.raw = fetch("/crawler/verify.png?plate=" + encode(vehi.plateNumber));
		return verify;
	}

	/**
	 * Sends the vehicle's numbers with the typed code; the site answers the plate's violations in
	 * the city, the crawl result, or an error when it refuses the code. An IllegalStateException
	 * when the site can't be read.
	 */
	public String crawl(Vehi vehi, Verify verify) throws Verify.VerifyCodeException {
		try {
			String answer = new String(fetch("/crawler/violations?city=" + CITY_ID + "&plate=" + encode(vehi.plateNumber)
					+ "&engine=" + encode(vehi.engineNumber) + "&body=" + encode(vehi.frameNumber) + "&code="
					+ encode(verify.verifyCode)), "UTF-8");
			if (new JSONObject(answer).has("error")) {
				throw new Verify.VerifyCodeException();
			}
			return answer;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encode(String s) throws IOException {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8");
	}

	private static byte[] fetch(String path) throws IOException {
		InputStream in = new URL(System.getProperty("martin.http.base", "http://localhost:9091") + path).openStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
