package com.pelnolia.api_ptv3.model;

/**
 * Interface to allow comparison of PTV Data types
 * 
 * @param <T>
 *            a PTV data type
 */
public interface PTVCompareable<T> {
	/**
	 * test if this object is the representing the same entity as the parameter
	 */
	public boolean sameEntity(T model);
}
