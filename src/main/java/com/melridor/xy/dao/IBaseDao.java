/*
 * Generic insert, delete, update and lookup contract for entity type T, where lookup uses an
 * Integer id.
 */
package com.melridor.xy.dao;

public interface IBaseDao<T> {
	void insert(T entity);

	void delete(T entity);

	void update(T entity);

	T queryById(Integer id);
}
