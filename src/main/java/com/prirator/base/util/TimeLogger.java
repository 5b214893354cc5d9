/*
 * Measures wall-clock time from start to stop for a key and logs the thread details and the cost
 * in milliseconds. Costs under 100 ms log at info and others at warn; e.g. 150 ms warns.
 */
package com.prirator.base.util;

import java.util.HashMap;

public class TimeLogger {
	private static HashMap<String, Long> startTimes = new HashMap<String, Long>();

	public static void start(String key) {
		startTimes.put(key, System.currentTimeMillis());
	}

	public static void stop(String key) {
		if (startTimes.containsKey(key)) {
			Long ts = startTimes.get(key);
			Long cost = System.currentTimeMillis() - ts;
			String message = String.format("TimeLog:[%s] : Thread : %s #%d (%d), cost %d",
					key, Thread.currentThread(), Thread.currentThread().getId(), Thread.activeCount(), cost);
			if (cost < 100) {
				Logger.info(message);
			} else {
				Logger.warn(message);
			}
			// Removing the key means a second stop without a new start logs nothing.
			startTimes.remove(key);
		}
	}
}
