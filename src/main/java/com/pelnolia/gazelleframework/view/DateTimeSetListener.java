package com.pelnolia.gazelleframework.view;

import org.joda.time.DateTime;

/**
 * This interface serves to disable individual implementation of dialog listeners for current and future dialog implementations.
 */
public interface DateTimeSetListener {

	/**
	 * Called once with the chosen date and time when the user confirms.
	 */
	void onDateTimeSet(DateTime dateTime);
	
}
