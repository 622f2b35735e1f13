/*
 * Callback for a single object chosen from a list, typed by the object's class.
 */
package com.pelnolia.gazelleframework.view;

public interface ListSelectionListener<T> {
	
	void onListObjectSelected(T t);
}
