/*
 * Fragment base with the same three setup steps, where findViewById receives the fragment's root
 * view. The hook runner calls hamulusStep1 once for each true flag.
 */
package com.lorlatix.banye.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment{
	
	
	
	/**
	 * 功能： 初始化控件
	 * */
	public  abstract void findViewById(View view);
	 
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
		// A null array throws NullPointerException here, and an empty array calls nothing.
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
