/*
 * Mutable holder for a shared link's title, text, image URL and page URL, read by
 * LorlatixUtils.share when it builds the share parameters. The type field is not read by share.
 */
package com.lorlatix.banye.widget;

/**
 * 分享内容
 */
public class ShareModel {
	private String type;
	private String title;
	private String text;
	private String imageUrl;
	private String url;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
