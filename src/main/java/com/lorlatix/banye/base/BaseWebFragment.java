/*
 * Base fragment that hosts one WebView for an H5 page. Subclasses create themselves through
 * withArgs and supply url(). onCreate reads the two string arguments before onCreateView builds
 * the WebView, so url() can use them. The page loads with the stored token appended, a JS bridge
 * is exposed under the name "native", and link taps go through openLink.
 */
package com.lorlatix.banye.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlatix.banye.JS.MyJs;
import com.lorlatix.banye.net.URLContent;
import com.lorlatix.banye.utils.LorlatixUtils;

/**
 * H5页面的基类：一个WebView，页面地址由子类的url()给出（以"?"或"&"结尾），后面接上token
 */
public abstract class BaseWebFragment extends BaseFragmentAdapter {
	protected static final String ARG_PARAM1 = "param1";
	protected static final String ARG_PARAM2 = "param2";
	protected String mParam1;
	protected String mParam2;
	private WebView webView;

	/**
	 * Generic so each subclass's newInstance gets its own type back; the arguments must be set
	 * before the fragment is attached.
	 */
	protected static <F extends BaseWebFragment> F withArgs(F fragment, String param1, String param2) {
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both params stay null, and subclasses that concatenate them put the
		// text "null" into the URL.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openLink(view, url);
				// Returning true tells the WebView that openLink has handled the navigation.
				return true;
			}
		});
		webView.addJavascriptInterface(new MyJs(getActivity(), webView, this), "native");
		// Because url() ends with "?" or "&", the token becomes one more query field; for example,
		// "X?storeId=5&" loads as "X?storeId=5&token=" followed by the stored token.
		webView.loadUrl(url() + "token="
				+ LorlatixUtils.PreferenceHelper.readString(getActivity(), "lorlatix", "token"));
		return webView;
	}

	/**
	 * 本应用的H5页面在当前WebView中打开，其他网站交给浏览器，不带JS接口
	 */
	public static void openLink(WebView view, String url) {
		// A plain prefix match on the H5 root decides which side handles the link.
		if (url.startsWith(URLContent.H5_URL_ROOT)) {
			view.loadUrl(url);// 使用当前WebView处理跳转
		} else {
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/**
	 * Null until onCreateView has run.
	 */
	public WebView getWebView() {
		return webView;
	}

	/**
	 * 页面地址，以"?"或"&"结尾
	 */
	protected abstract String url();
}
