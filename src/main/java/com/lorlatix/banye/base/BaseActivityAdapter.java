/*
 * BaseActivity whose setup steps do nothing; start() runs them in the order views, data,
 * listeners.
 */
package com.lorlatix.banye.base;

public class BaseActivityAdapter extends BaseActivity{

	@Override
	public void findViewById()
	{
		
	}

	@Override
	public void setListener()
	{
		
	}

	@Override
	public void initData()
	{
		
	}
	
	public void start()
	{
		findViewById();
		initData();
		setListener();
	}

}
