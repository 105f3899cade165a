/*
 * Same CRUD contract as IBaseDao, except that queryById takes a Long id.
 */
package com.melridor.xy.dao;

public interface IBaseLongDao<T> {
	void insert(T entity);

	void delete(T entity);

	void update(T entity);

	T queryById(Long id);
}
