package com.pelnolia.gazelleframework;

/**
 * This interface disables individual for different types of objects to list, while requiring them to contain a title
 * that identifies the object. For example a transport stop or station can be listed, or a transport route, or a metro line.
 * In general, objects that are listed in a list view should be childs of this interface.
 */
public interface ImageTextDisplay {

	/**
	 * Title shown for the object when it is listed, such as a stop or route name.
	 */
	String getTitle();
}
