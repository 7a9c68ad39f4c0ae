/*
 * User profile record shared by the contact screen and the friend-request screen. Only userId,
 * nickName, avatar and mobile have setters, and ordering goes by userId.
 */
package com.lorlatix.banye.dto;

import com.lorlatix.banye.entity.EntityBase;

/**
 * 用户信息（服务器返回的 id 即用户id，取到后复制到 userId）
 */
public class UserDto extends EntityBase {
	/**
	 * Friend-request answers send this id, not userId.
	 */
	private int id;
	private int userId;
	private String nickName;
	private String avatar;
	private String mobile;
	private int age;
	private String horoscope;
	private int memberLever;
	private int points;
	private int coin;
	private String sign;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getAge() {
		return age;
	}

	public String getHoroscope() {
		return horoscope;
	}

	public int getMemberLever() {
		return memberLever;
	}

	public int getPoints() {
		return points;
	}

	public int getCoin() {
		return coin;
	}

	public String getSign() {
		return sign;
	}

	@Override
	public int compareTo(EntityBase another) {
		// Ascending by userId; for example, 5 against 12 gives -7, so 5 comes first. Records whose
		// userId was never set are all 0 and compare equal. The other entity must be a UserDto.
		return userId - ((UserDto) another).userId;
	}

	@Override
	public String toString() {
		return "UserDto [id=" + id + ", userId=" + userId + ", nickName="
				+ nickName + ", avatar=" + avatar + ", mobile=" + mobile
				+ ", age=" + age + ", horoscope=" + horoscope
				+ ", memberLever=" + memberLever + ", points=" + points
				+ ", coin=" + coin + ", sign=" + sign + "]";
	}
}
