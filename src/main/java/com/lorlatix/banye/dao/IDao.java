/*
 * Generic persistence contract for values of type T, covering single and batch saves, lookups,
 * deletes and updates. Conditions are passed as xUtils Selector and WhereBuilder objects.
 */
package com.lorlatix.banye.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public interface  IDao<T>
{
	/**
	 * BDUtils 提供异常抛出接口,所以实现方法时需要将异常内部收敛
	 * */
	public void saveEntity(T t);
	
	public void saveAllEntity(List<T> allEntity);
	
	public void saveOrUpdate(T t);
	
	public void saveOrUpdateAll(List<T> dataList);
	
	public T  queryEntityById(Object id,Class<T> c);
	
	public List<T>	queryAllEntity(Class<T> c);
	
	public List<T>queryAllEntityBySelector(Selector selector );
	
	/**
	 * Takes a raw Class, so the table removed from can be named apart from T.
	 */
	public void deleteById(Object id,Class c);
	
	public void deleteBySelector(WhereBuilder whereBuilder,Class c);
	
	public void deleteAll(List<T> allList);
	 
	public void deleteByEntity(T t);
	
	/**
	 * In EntityDao, the public field names of c become the columns that get written.
	 */
	public void updateEntity(T t,Class c);
	
	public void updateEntity(List<T> allList,Class c);
	
	public void updateEntityBySelector(T t,Class c,WhereBuilder whereBuilder);
	
}
