/*
 * Profile data returned at login: the two ids, nickname, avatar, the RongCloud token, a token, a
 * draw id and the member level. All fields are read-only here.
 */
package com.lorlatix.banye.dto;

/**
 * 登录返回的个人信息
 */
public class MyDto {
	private String id;
	private String userId;
	private String nickname;
	private String avatar;
	private String rongToken;
	private String token;
	private String luckDrawId;
	private int memberLevel;

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRongToken() {
		return rongToken;
	}

	public String getToken() {
		return token;
	}

	public String getLuckDrawId() {
		return luckDrawId;
	}

	public int getMemberLevel() {
		return memberLevel;
	}
}
