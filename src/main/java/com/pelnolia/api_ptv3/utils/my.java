/*
 * Wraps Android logging behind a static flag that starts false, so log and error write nothing
 * unless the flag is changed; crash always forwards to PTVDb.crash.
 */
package com.pelnolia.api_ptv3.utils;

import android.content.Context;
import android.util.Log;

import com.pelnolia.melbournevictransit.storage.PTVDb;

public class my {
	private static boolean log = false;

	public final static void log(String root, String message) {
		if (log) {
			Log.v("mvpt." + root, message);
		}
	}
	
	public static void error(String root, String message){
		if (log) {
			Log.e("mvpt"+root, message);
		}
	}
	
	public static void crash(Context context, String string){
		PTVDb.crash(context, string);
	}

}
