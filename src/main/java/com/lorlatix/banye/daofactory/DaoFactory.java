/*
 * Lazily builds one shared EntityDao from a static context; init must run first, because
 * getIntance passes whatever context is stored, null included, to the constructor.
 */
package com.lorlatix.banye.daofactory;

import android.content.Context;

import com.lorlatix.banye.dao.EntityDao;

/**
 * 用工厂设计模式
 * @ClassName: DaoFactory
 * 
 */
public  class DaoFactory {
	private static EntityDao mEntityDao;
	private static Context mContext;
	public DaoFactory(){};
    /**
     * 提供一个单例入口，使用init传入的上下文
     * @return
     */
	public static synchronized EntityDao getIntance() {
		if(mEntityDao == null) 
			mEntityDao = new EntityDao(mContext);
		return mEntityDao;
	}
	public static void init(Context context){
        mContext = context;
    }
}
