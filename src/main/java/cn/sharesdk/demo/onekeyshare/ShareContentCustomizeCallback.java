package cn.sharesdk.demo.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 为了少让分享出现分享内容被删减的问题，分享开发者数据的时候，开发者可以针对不同的平台的特征来自定义分享的内容 */
public interface ShareContentCustomizeCallback {
	/** 根据不同的平台传递不同的值 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
