/*
 * Holds one custom entry for the quick-share list: its label, the bitmaps for enabled and disabled
 * states, and the click handler.
 */
package cn.sharesdk.demo.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义快捷分享列表条目实体类 */
public class CustomerLogo {
	public String label;
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public View.OnClickListener listener;
}
