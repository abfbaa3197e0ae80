package cn.briletia.common.serverlog;

import java.util.HashMap;
import java.util.Map;

/**
 * Says which pages and clicks the usage log records, and under which names. Subclasses register
 * them in registerPages and registerEvents, which the constructor calls.
 */
public abstract class ServerLogConfig {
	private final Map<Class, String> pages = new HashMap<Class, String>();
	private final Map<String, String> events = new HashMap<String, String>();

	public ServerLogConfig() {
		registerPages();
		registerEvents();
	}

	protected abstract void registerPages();

	protected abstract void registerEvents();

	protected void addPage(Class page, String name) {
		pages.put(page, name);
	}

	/**
	 * A click on the view with this id, on a screen of this class, is logged under the name.
	 */
	protected void addEvent(Class page, int viewId, String name) {
		events.put(page.getName() + "#" + viewId, name);
	}

	String getPageName(Class page) {
		return pages.get(page);
	}

	String getEventName(Class page, int viewId) {
		return events.get(page.getName() + "#" + viewId);
	}
}
