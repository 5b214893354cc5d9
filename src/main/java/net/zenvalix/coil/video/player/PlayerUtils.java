package net.zenvalix.coil.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Formatter;
import java.util.Locale;

public class PlayerUtils {
	/**
	 * Format time as mm:ss, or h:mm:ss from one hour on.
	 * 
	 * @param ms
	 *            video time in milliseconds
	 */
	public static String formatTime(int ms) {
		String time = "00:00";
		
		// Zero, negative or 24h-and-over values all give "00:00".
		if (ms > 0 && ms < 24 * 3600 * 1000) {
			// transform milliseconds to seconds
			int second  = Math.round(ms / 1000f);
			int minute = second / 60;
			int hour   = minute / 60;
			// format seconds to 00:00:00 style.
			StringBuilder stringBuilder = new StringBuilder();
			// Digits follow the default locale.
			Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
			if (hour > 0) {
				time = formatter.format("%d:%02d:%02d", hour, minute % 60, second % 60).toString();
			} else {
				time = formatter.format("%02d:%02d", minute % 60, second % 60).toString();
			}			
		}		
		return time;
	}
	
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Walks down the ContextWrapper chain until it finds an Activity. Returns null if there is
	 * none.
	 */
	static public Activity getActivity(Context context) {
		if (context == null) {
			return null;
		} else if (context instanceof Activity) {
			return (Activity)context;
		} else if (context instanceof ContextWrapper) {
			return getActivity(((ContextWrapper)context).getBaseContext());
		}
		return null;
	}

	/**
	 * Unlike getActivity, this does not unwrap a ContextWrapper.
	 */
	static public Activity getActivityOrNull(Context context) {
		if (context == null) {
			return null;
		} else if (context instanceof Activity) {
			return (Activity)context;
		}
		return null;
	}

	/**
	 * Closes the full-screen player when one is on top. Returns true when the back press was used
	 * for that.
	 */
	public static boolean backPress() {
		VideoPlayer player = PlayerStack.peekPlayer();
		if (player != null && player.getScreenType() == VideoPlayer.SCREEN_FULLSCREEN) {
			PlayerStack.popPlayer();
			player.release();
			return true;
		}
		return false;
	}
}
