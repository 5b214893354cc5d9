/*
 * Sends leveled log calls either to a pluggable LogPrinter or to android.util.Log, and tags each
 * message with the calling class, method and line. A null message, the master enabled switch or
 * the level's own switch stops a call before any stack walk. All settings are public static fields
 * shared by the whole process.
 */
package com.prirator.base.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
	/**
	 * When set, receives every message in place of android.util.Log.
	 */
	public static LogPrinter listener;
	public static String tagPrefix = "";
	public static boolean enabled = true;
	public static boolean debugEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean infoEnabled = true;
	public static boolean verboseEnabled = true;
	public static boolean warnEnabled = true;
	public static boolean traceEnabled = true;

	private static StackTraceElement callerElement() {
		// Index 4 skips the stack-capture frames, callerElement and the public log method, so it
		// points at the real caller only when callerElement is called directly from one of those
		// methods.
		return Thread.currentThread().getStackTrace()[4];
	}

	private static String formatTag(StackTraceElement element) {
		String clsName = element.getClassName();
		String tag = String.format("%s.%s(L:%d)", 
					clsName.substring(clsName.lastIndexOf(".") + 1), 
					element.getMethodName(), element.getLineNumber());
		if (!TextUtils.isEmpty(tagPrefix)) {
			tag = tagPrefix + ":" + tag;
		}
		return tag;
	}

	public static void debug(String msg) {
		if (msg == null || !enabled || !debugEnabled) {
			return;
		}
		String tag = formatTag(callerElement());
		if(listener != null){
			listener.printDebug(tag, msg);
		}
		else {
			Log.d(tag, msg);
		}
	}

	public static void error(String msg) {
		if (msg == null || !enabled || !errorEnabled) {
			return;
		}
		String tag = formatTag(callerElement());
		if(Logger.listener != null){
			Logger.listener.printError(tag, msg);
		}
		else {
			Log.e(tag, msg);
		}
	}

	public static void info(String msg) {
		if (msg == null || !enabled || !infoEnabled) {
			return;
		}
		String tag = formatTag(callerElement());
		if(listener != null){
			listener.printInfo(tag, msg);
		}
		else {
			Log.i(tag, msg);
		}
	}
	

	public static void warn(String msg) {
		if (msg == null || !enabled || !warnEnabled) {
			return;
		}
		String tag = formatTag(callerElement());
		if(listener != null){
			listener.printWarn(tag, msg);
		}
		else {
			Log.w(tag, msg);
		}
	}

	public interface LogPrinter{
		public void printDebug(String tag, String msg);

		public void printError(String tag, String msg);

		public void printInfo(String tag, String msg);

		public void printWarn(String tag, String msg);
	}
}
