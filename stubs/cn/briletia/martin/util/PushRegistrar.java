/*
 * Stand-in for the app's wrapper of a push service SDK, which can't be had here. It answers as a
 * device without the push service: registering yields no registration id.
 */
package cn.briletia.martin.util;

import android.content.Context;

public class PushRegistrar {
	private static PushRegistrar instance;

	public static synchronized PushRegistrar getInstance(Context context) {
		if (instance == null) {
			instance = new PushRegistrar();
		}
		return instance;
	}

	/**
	 * Asks the push service for a registration; there is no service, so none comes.
	 */
	public void register() {
	}

	/**
	 * Groups this device's pushes under a tag; without a registration there is nothing to tag.
	 */
	public void setTag(String tag) {
	}

	/**
	 * The device token, or null while not registered.
	 */
	public String getRegistrationId() {
		return null;
	}
}
