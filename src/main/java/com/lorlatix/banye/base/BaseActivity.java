/*
 * Abstract FragmentActivity base with three setup steps a subclass must supply: finding views,
 * setting listeners and loading data. It also has a hook runner that calls hamulusStep1 once for
 * each true flag it is given.
 */
package com.lorlatix.banye.base;

import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity{
	/**
	 * 功能： 初始化控件
	 * */
	public  abstract void findViewById();
	 
	 /**
	 * 功能： 设置监听器
	 * */
	public  abstract  void setListener();
	 
	 /**
	 * 功能： 初始化数据
	 * */
	public  abstract  void  initData();
	
	
	
	/******************************************以下为抽象钩子*************************************************************/
	
	public void hamulusStep(boolean[] hamuluses)
	{
		for (boolean haBoolean : hamuluses) {
			if(haBoolean)
			{
				hamulusStep1();
			}
		}
	}
	
	public void hamulusStep1()
	{
		System.out.println("更具需要实现钩子方法1");
	}
	
}
