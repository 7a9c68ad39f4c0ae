/*
 * Post record read by the list adapters. Image posts carry urls, and video posts carry a thumbnail
 * in pic. There are no setters here, so fields are only read.
 */
package com.lorlatix.banye.dto;

import java.util.List;

/**
 * 动态（相册为图片地址 urls，视频为 vedioUrl 和缩略图 pic）
 */
public class DynamicDto {
	private int id;
	private String discribe;
	private List<String> urls;
	private String vedioUrl;
	private String pic;
	private String createTime;

	public int getId() {
		return id;
	}

	public String getDiscribe() {
		return discribe;
	}

	public List<String> getUrls() {
		return urls;
	}

	public String getPic() {
		return pic;
	}

	public String getCreateTime() {
		return createTime;
	}
}
