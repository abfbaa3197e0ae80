/*
 * A static logging facade plus a lazily created singleton that keeps the application context and a
 * Handler on the main looper. Each public log method ends in a method with an empty body:
 * logMessage, logError, logDebugTagged or logTraceTagged. Calls therefore write nothing, and both
 * isLoggable checks return false. The static path constants build the log and backup directories
 * under the external storage root.
 */
package cn.briletia.martin.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class AppLogger {
	private static AppLogger instance;
	
	private Context context;
	private Handler handler;
	
	/**
	 * Read once when the class initialises, so every path below is fixed for the life of the
	 * process.
	 */
	private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String appRoot = externalStorageRoot + "/cn.briletia.martin";
	public static final String logDir = appRoot + "/log";
	public static final String backupDir = logDir + "/backup";
	
	private AppLogger(Context context) {
		super();
		// Only the application context is kept, so the singleton does not hold an Activity that
		// was passed in.
		this.context = context.getApplicationContext();
		this.handler = new Handler(this.context.getMainLooper());
	}
	
	/**
	 * The first caller's context decides the instance; the context given on later calls is
	 * ignored.
	 */
	public static AppLogger getInstance(Context context) {
		if(instance == null) {
			instance = new AppLogger(context);
		}
		
		return instance;
	}
	
	public static String formatDateTime(long date) {
		String pattern = "yyyy/MM/dd HH:mm:ss";
		// A new formatter per call in the default locale and time zone; java.sql.Date is a
		// java.util.Date subclass, so format accepts it.
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(new Date(date));
	}
	
	/**
	 * Tag rules: a CharSequence gives its text, "cn.briletia.martin.util.DataStore" gives
	 * "DataStore", and null gives "AppLog". Null strings become "null".
	 */
	public static void logObject(Object object, String message) {
		String tag = "AppLog";
		
		if(object instanceof CharSequence) {
			tag = object.toString();
		} else if(object != null) {
			tag = object.getClass().getName();
			
			tag += "";
			// For a class name with no dot, lastIndexOf gives -1 and substring(0) keeps the whole
			// name.
			int index = tag.lastIndexOf(".");
			tag = tag.substring(index + 1);
		}

		logMessage(tag + "", message + "");
	}
	
	public static void logInfo(String message) {
		AppLogger.logMessage("AppLog", message);
	}

	// logging output is disabled in this build
	public static void logMessage(String tag, String message) {
	}
	
	public static void logError(String tag, String message, Exception e) {
	}
	
	public static boolean isLoggable(String tag, Object message) {
		return false;
	}
	
	public static boolean isLoggableWithArgs(String tag, Object [] args) {
		return false;
	}
	
	public static void logWarning(String message) {
		logTagged("AppLog", message);
	}
	
	public static void logTagged(String tag, String message) {
		// Warnings and tagged messages go down the error path with a null exception.
		logError("" + tag, "" + message, null);
	}
	
	public static void logDebug(String message) {
		logDebugTagged("AppLog", message);
	}
	
	public static void logDebugTagged(String tag, String message) {
	}
	
	public static void logTrace(String message) {
		logObject("AppLog", message);
	}

	public static void logTraceTagged(String tag, String message) {
	}
	
	public void flush() {
		
	}
}
