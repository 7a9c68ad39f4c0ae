/*
 * Welcome-page advert data; only the picture URL is exposed.
 */
package com.lorlatix.banye.dto;

/**
 * 欢迎页广告
 */
public class AdvertDto {
	private int id;
	private String advertName;
	private String advertPic;

	public String getAdvertPic() {
		return advertPic;
	}
}
