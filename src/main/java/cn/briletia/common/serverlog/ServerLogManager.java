package cn.briletia.common.serverlog;

import android.content.Context;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The usage log: page views and clicks registered by the config, and named events. Records are
 * kept in memory and handed to the sender in batches on a background thread.
 */
public class ServerLogManager {
	private final ServerLogConfig config;
	ServerLogSender sender;
	private final List<Object> pending = new ArrayList<Object>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public ServerLogManager(Context context, ServerLogConfig config) {
		this.config = config;
	}

	/**
	 * Logged only for a page class the config registered; pageName, when not empty, goes along.
	 */
	public void logPageView(Class page, String pageName) {
		String name = config.getPageName(page);
		if (name != null) {
			add("page", name, pageName);
		}
	}

	/**
	 * Logged only when the config registered the view's id for the screen it is on.
	 */
	public void logClick(View view) {
		String name = config.getEventName(view.getContext().getClass(), view.getId());
		if (name != null) {
			add("event", name, null);
		}
	}

	public void logEvent(String event, String extra) {
		add("event", event, extra);
	}

	private synchronized void add(String type, String name, String extra) {
		try {
			JSONObject record = new JSONObject();
			record.put("type", type);
			record.put("name", name);
			if (extra != null && extra.length() > 0) {
				record.put("extra", extra);
			}
			record.put("time", System.currentTimeMillis());
			pending.add(record);
		} catch (Exception e) {
			Log.w("ServerLogManager", name, e);
		}
		if (sender != null && pending.size() >= sender.batchSize) {
			flush();
		}
	}

	private void flush() {
		final List<Object> batch = new ArrayList<Object>(pending);
		pending.clear();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!sender.sendBatch(batch)) {
					keep(batch);
				}
			}
		});
	}

	private synchronized void keep(List<Object> batch) {
		pending.addAll(0, batch);
	}

	/**
	 * Sends what is waiting and stops the background thread once that is done.
	 */
	public void release() {
		synchronized (this) {
			if (sender != null && !pending.isEmpty()) {
				flush();
			}
		}
		executor.shutdown();
	}
}
