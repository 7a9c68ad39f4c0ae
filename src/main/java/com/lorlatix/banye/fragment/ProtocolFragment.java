/*
 * Shows the usage agreement page. The layout is inflated through the base class and the annotated
 * views are injected. The title bar is then set up, and a WebView loads a bundled HTML page from
 * the app's assets. The back label returns through the hosting MainActivity.
 */
package com.lorlatix.banye.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.banye.R;
import com.lorlatix.banye.activity.MainActivity;
import com.lorlatix.banye.base.BaseFragmentAdapter;

public class ProtocolFragment extends BaseFragmentAdapter {
	
    /**
     * Argument keys written by newInstance; nothing in this class reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    
    @ViewInject(R.id.title_txt)
    TextView tv_title;
    @ViewInject(R.id.left_txt)
    TextView tv_back;

    
    private static MainActivity mainActivity;
    
    public static ProtocolFragment newInstance(String param1, String param2) {
    	ProtocolFragment fragment = new ProtocolFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProtocolFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
        return initView(inflater, R.layout.protocol);
    }

    @ViewInject(R.id.wv_protocol)
    private WebView wv;
    
    @Override
    public void initData() {
    	initTitle();
        // Assigned after initTitle, which works because the click listener reads mainActivity only
        // when tapped, not when it is registered.
        mainActivity = (MainActivity)getActivity();
        wv.loadUrl("file:///android_asset/www/protocol.html");
    }
    
    private void initTitle() {
        tv_title.setText("使用协议");
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivity.backspace();
            }
        });
    }
    
    @Override
    public void findViewById(View view) {
        // tv_title, tv_back and wv stay null until this injection runs, so it has to happen before
        // initData touches them.
        ViewUtils.inject(this,view);
    }
}
