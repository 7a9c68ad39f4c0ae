/*
 * A plain View subclass whose three constructors only pass their arguments on to View, adding no
 * drawing or behaviour of its own.
 */
package com.lorlatix.banye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LorlatixView extends View {

	
	public LorlatixView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public LorlatixView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public LorlatixView(Context context) {
		super(context);
		
	}


	
}
