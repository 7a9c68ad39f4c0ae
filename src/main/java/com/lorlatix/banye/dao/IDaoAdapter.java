/*
 * Base IDao whose data methods do nothing and whose queries return null, so subclasses override
 * only what they need. It keeps the Context given at construction and uses it to get a DbUtils
 * through LorlatixUtils. SQL debug output is switched by LorlatixApplication.isOpenDebugSql.
 */
package com.lorlatix.banye.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lorlatix.banye.LorlatixApplication;
import com.lorlatix.banye.utils.LorlatixUtils;

import java.util.List;

public class IDaoAdapter<T> implements IDao<T>
{
	private Context context;

	public IDaoAdapter(Context context)
	{
		setContext(context);
	}
	
	@Override
	public void saveEntity(T t)
	{
	}

	@Override
	public void saveAllEntity(List<T> allEntity)
	{
	}

	@Override
	public void saveOrUpdate(T t)
	{
	}

	@Override
	public void saveOrUpdateAll(List<T> dataList)
	{
	}

	/**
	 * EntityDao calls these query methods through super and ignores the null they return.
	 */
	@Override
	public T queryEntityById(Object id, Class<T> c)
	{
		return null;
	}

	@Override
	public List<T> queryAllEntity(Class<T> c)
	{
		return null;
	}

	@Override
	public List<T> queryAllEntityBySelector(Selector selector)
	{
		return null;
	}

	@Override
	public void deleteById(Object id, Class c)
	{
	}

	@Override
	public void deleteBySelector(WhereBuilder whereBuilder, Class c)
	{
	}

	@Override
	public void deleteAll(List<T> allList)
	{
	}

	@Override
	public void deleteByEntity(T t)
	{
	}

	@Override
	public void updateEntity(T t, Class c)
	{
	}

	@Override
	public void updateEntity(List<T> allList, Class c)
	{
	}

	@Override
	public void updateEntityBySelector(T t, Class c,
			WhereBuilder whereBuilder)
	{
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	/**
	 * 返回DbUtils实例
	 * @return  DBUtil
	 */
	public DbUtils getDB()
	{
		// Asks LorlatixUtils.DBUtil for an instance on each call and sets debug mode from the
		// flag's value at that moment. EntityDao closes what this returns after every operation.
		return LorlatixUtils.DBUtil.getdbInstance(getContext()).configDebug(LorlatixApplication.isOpenDebugSql);
	}
}
