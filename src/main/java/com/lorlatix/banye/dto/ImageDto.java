package com.lorlatix.banye.dto;

import com.lorlatix.banye.entity.EntityBase;

/**
 * 首页图片缓存
 */
public class ImageDto extends EntityBase {
	private int id;
	private String url;

	@Override
	public int compareTo(EntityBase another) {
		// Orders by id ascending. The other entity must also be an ImageDto or the cast fails.
		return id - ((ImageDto) another).id;
	}
}
