/*
 * Keeps one lazily created log manager set up with the app's page table. Later getInstance calls
 * ignore their context while it exists, and release drops it so the next call builds a new one.
 */
package cn.briletia.martin.log;

import android.content.Context;

import cn.briletia.common.serverlog.ServerLogManager;

public class LogManager extends ServerLogManager {
	private static LogManager instance;
	
	protected LogManager(Context ctx, LogPageConfig logConfig) {
		super(ctx, logConfig);
		
		// create the sender that uploads this manager's logs
		new LogSender(this);
	}

	public static LogManager getInstance(Context context) {
		if (instance == null) {
			instance = new LogManager(context, new LogPageConfig());
		}
		return instance;
	}

	@Override
	public void release() {
		super.release();
		instance = null;
	}
}
