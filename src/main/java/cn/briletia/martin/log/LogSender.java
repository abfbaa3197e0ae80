/*
 * Uploads batches of log entries to a frontend log endpoint. Each batch from the base sender is
 * turned into one JSON array string and sent as the json query parameter of a GET request. The
 * base URL comes from the martin.http.base system property, with a localhost address as the
 * fallback.
 */
package cn.briletia.martin.log;

import android.util.Log;

import cn.briletia.common.exception.HttpException;
import cn.briletia.common.net.Endpoint;
import cn.briletia.common.net.HttpClient;
import cn.briletia.common.net.HttpRequest;
import cn.briletia.common.serverlog.ServerLogSender;

import java.util.List;

import org.json.JSONArray;

public class LogSender extends ServerLogSender {
	public static final Endpoint ENDPOINT_CONFIG = new Endpoint(System.getProperty("martin.http.base", "http://localhost:9091"), "/martin.frontend_log", null);

	protected LogSender(LogManager logManager) {
		super(logManager);
		
		setBatchSize(3);
	}

	private void sendLog(String logData) throws HttpException {
		HttpRequest request = new HttpRequest(ENDPOINT_CONFIG);
		request.setMethod(HttpRequest.METHOD_GET);
		request.addParam("json", logData);
		
		HttpClient.execute(request);
	}
	
	@Override
	protected boolean sendBatch(List batch) {
		if (batch == null || batch.size() == 0) {
			return false;
		}
		
		String logData = new JSONArray(batch).toString();
		if (logData == null || logData.length() == 0) {
			return false;
		}
		
		// HTTP failures are logged rather than thrown, so the caller only ever sees false for
		// them.
		boolean success = false;
		try {
			sendLog(logData);
			success = true;
		} catch (HttpException e) {
			Log.e("LogSender", "", e);
		}
		
		return success;
	}
}
