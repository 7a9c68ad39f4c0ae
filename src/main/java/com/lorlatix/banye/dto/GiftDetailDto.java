/*
 * Result of a red-packet draw: the prize name and type, with a toString that lists both fields.
 */
package com.lorlatix.banye.dto;

/**
 * 红包抽奖结果
 */
public class GiftDetailDto {
	private String drawName;
	private String drawType;

	public String getDrawName() {
		return drawName;
	}

	public String getDrawType() {
		return drawType;
	}

	@Override
	public String toString() {
		return "GiftDetailDto [drawName=" + drawName + ", drawType=" + drawType + "]";
	}
}
