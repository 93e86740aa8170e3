/*
 * Static wrappers that get the system Vibrator from a Context to start a timed or patterned
 * vibration or cancel it.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelper {
	public static void vibrate(Context context,long milliseconds){
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}

	/**
	 * In the Vibrator API, pattern alternates off and on durations in milliseconds, and repeat is
	 * the index to loop from, or -1 to play once.
	 */
	public static void vibrate(Context context,long[] pattern, int repeat){
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, repeat);
	}
	
	public  static void virateCancle(Context context){
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
	}
}
