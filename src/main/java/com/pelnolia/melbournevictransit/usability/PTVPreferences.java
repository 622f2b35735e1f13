/*
 * Lazily creates one shared object around the SharedPreferences file named by PREFS_NAME, opened
 * in private mode.
 */
package com.pelnolia.melbournevictransit.usability;

import android.content.Context;
import android.content.SharedPreferences;

public class PTVPreferences {
	
	private static final String PREFS_NAME = "pelnolia.ptv.preferences";
	
	private SharedPreferences sharedPreferences;
	
	private static PTVPreferences instance;
	
	private Context context;
	
	private PTVPreferences(Context context) {
		
		this.context = context;
		this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		
		
	}
	
	
	
	public static PTVPreferences getInstance(Context context) {
		
		if(instance == null) {
			
			// The context from the first call is kept; later calls return this instance whatever
			// context they pass.
			instance = new PTVPreferences(context);
			
		}
		
		return instance;
	}
	
	

}
