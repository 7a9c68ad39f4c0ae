/*
 * BaseFragment whose setup steps do nothing; it caches one inflated root view and reuses it each
 * time the fragment's view is created again.
 */
package com.lorlatix.banye.base;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragmentAdapter extends BaseFragment
{
	private View rootView;
	
	/******************************给外部调用************************************************************************/
	@Override
	public void findViewById(View view)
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
	
	/**
	 * The first call inflates layouId with no parent and runs start once. Later calls skip setup
	 * and detach the cached view from its old parent so it can be attached again.
	 */
	protected View  initView(LayoutInflater inflater,int layouId)
	{
		if(rootView!=null)
		{
			ViewGroup paraent=(ViewGroup) rootView.getParent();
			if(paraent!=null)
			{
				paraent.removeView(rootView);
			}
		}else {
			rootView=inflater.inflate(layouId, null);
			start(rootView);
		}
		
		return rootView;
	}
	
	public void start(View view)
	{
		findViewById(view);
		initData();
		setListener();
	}
	
	/**
	 *  设置需要监听的控件做事件处理
	 * */
	public void setWebListenner()
	{
		Log.e(this.getClass().getSimpleName(), "FRAGMENT");
	}

}
