/*
 * Saves, queries, deletes and updates EntityBase subclasses through the xUtils DbUtils that getDB
 * returns. Every method opens a DbUtils, runs one library operation, prints the stack trace of any
 * DbException instead of throwing it, and closes the handle in finally. Most methods first call
 * the matching IDaoAdapter method, which does nothing. A failed query returns null.
 */
package com.lorlatix.banye.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorlatix.banye.entity.EntityBase;

import java.lang.reflect.Field;
import java.util.List;

public class EntityDao<T extends EntityBase> extends IDaoAdapter<T>
{
	public EntityDao(Context context)
	{
		super(context);
	}
	
	@Override
	public void saveEntity(T t)
	{
		super.saveEntity(t);
		// Starts as null so that finally closes the handle only if getDB returned one.
		DbUtils db = null;
		try
		{
			db=getDB();
			db.save(t);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	
	@Override
	public void saveAllEntity(List<T> allEntity)
	{
		super.saveAllEntity(allEntity);
		DbUtils db = null;
		try
		{
			db=getDB();
			db.saveAll(allEntity);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	
	@Override
	public void saveOrUpdate(T t)
	{
		super.saveOrUpdate(t);
		DbUtils db = null;
		try
		{
			db=getDB();
			db.saveOrUpdate(t);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	 
	@Override
	public void saveOrUpdateAll(List<T> dataList)
	{
		super.saveOrUpdateAll(dataList);
		DbUtils db = null;
		try
		{
			db=getDB();
			db.saveOrUpdateAll(dataList);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	
	@Override
	public T queryEntityById(Object id, Class<T> c)
	{
		super.queryEntityById(id, c);
		DbUtils db = null;
		T t=null;
		try
		{
			db=getDB();
			// If a DbException is caught, t stays null and null is returned.
			t=db.findById(c, id);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
		return t;
	}
	
	@Override
	public List<T> queryAllEntityBySelector(Selector selector)
	{
		super.queryAllEntityBySelector(selector);
		DbUtils db = null;
		List<T> dataEntities=null;
		try
		{
			db=getDB();
			// The result type comes from the entity class the selector was built with, so no Class
			// argument is needed.
			dataEntities=db.findAll(selector);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
		return dataEntities;
	}
	
	/**
	 * The only method with no adapter call, since that call would just return null.
	 */
	@Override
	public List<T> queryAllEntity(Class<T> c)
	{
		DbUtils db = null;
		List<T> dataEntities=null;
		try
		{
			db=getDB();
			dataEntities=db.findAll(c);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
		return dataEntities;
	}
	
	@Override
	public void deleteById(Object id, Class c)
	{
		super.deleteById(id, c);
		DbUtils db = null;
		try
		{
			db=getDB();
			db.deleteById(c, id);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	 
	@Override
	public void deleteBySelector(WhereBuilder whereBuilder, Class c)
	{
		super.deleteById(whereBuilder, c);
		DbUtils db = null;
		try
		{
			db=getDB();
			db.delete(c, whereBuilder);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	
	@Override
	public void deleteByEntity(T t)
	{
		super.deleteByEntity(t);
		DbUtils db = null;
		try
		{
			db=getDB();
			db.delete(t);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	
	@Override
	public void deleteAll(List<T> dataList)
	{
		super.deleteAll(dataList);
		DbUtils db = null;
		try
		{
			db=getDB();
			db.deleteAll(dataList);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	
	@Override
	public void updateEntity(T t, Class c)
	{
		super.updateEntity(t, c);
		DbUtils db = null;
		try
		{
			db=getDB();
			// getFields lists only public fields, inherited ones included, so only those names are
			// passed as columns to write. For a class with public fields id and name, strings
			// becomes {"id", "name"}, in whatever order getFields gives.
			Field[] files=c.getFields();
			String[] strings=new String[files.length];
			for (int i = 0; i < files.length; i++)
			{
				strings[i]=files[i].getName();
			}
			db.update(t, strings);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	
	@Override
	public void updateEntity(List<T> allList, Class c)
	{
		super.updateEntity(allList, c);
		DbUtils db = null;
		try
		{
			db=getDB();
			// Builds the same public-field column list as the single-entity update and applies it
			// to every entity in allList.
			Field[] files=c.getFields();
			String[] strings=new String[files.length];
			for (int i = 0; i < files.length; i++)
			{
				strings[i]=files[i].getName();
			}
			db.updateAll(allList, strings);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
	
	@Override
	public void updateEntityBySelector(T t, Class c,
			WhereBuilder whereBuilder)
	{
		super.updateEntityBySelector(t, c, whereBuilder);
		DbUtils db = null;
		try
		{
			db=getDB();
			// Builds the column names the same way; whereBuilder picks the rows that get t's
			// values.
			Field[] files=c.getFields();
			String[] strings=new String[files.length];
			for (int i = 0; i < files.length; i++)
			{
				strings[i]=files[i].getName();
			}
			db.update(t, whereBuilder, strings);
		} catch (DbException e)
		{
			e.printStackTrace();
		}finally {
			if(db!=null)
			{
				db.close();
			}
		}
	}
}
