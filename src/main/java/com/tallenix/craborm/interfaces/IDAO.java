/*
 * Data access contract for IModel types: inserts, where-clause updates and deletes return an int,
 * and query returns a list.
 */
package com.tallenix.craborm.interfaces;

import java.util.List;

public interface IDAO <T extends IModel>{
	public int insert(T instance);
	
	public int insert(List<T> instances);
	
	public int update(T instance,String where,String whereArgs[]);
	
	public int delete(String where,String whereArgs[]);
	
	public List<T> query(String selection,String[] args);
}
