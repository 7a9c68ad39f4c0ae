/*
 * Holds payment details as plain fields: avatar, name, store name, address detail, goods name,
 * amount, cash pay, pay style and order, plus a list of package lines. Every value is a string
 * except cashPay, which is a float. Nothing is validated or converted, so numeric-looking fields
 * such as amount and packageNum stay text. Extending IDto makes it Serializable.
 */
package com.lorlatix.banye.dto;

import java.io.Serializable;
import java.util.List;

public class PayDto extends IDto{
	/**
	 * A fixed serial version keeps serialized instances readable as long as this value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 3398511872219338649L;
	private String avatar;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setAdressdetail(String adressdetail) {
		this.adressdetail = adressdetail;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Kept as a float, unlike amount, which is stored as text.
	 */
	public void setCashPay(float cashPay) {
		this.cashPay = cashPay;
	}

	public void setPayStyle(String payStyle) {
		this.payStyle = payStyle;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setList(List<ListEntity> list) {
		this.list = list;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getAdressdetail() {
		return adressdetail;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getAmount() {
		return amount;
	}

	public float getCashPay() {
		return cashPay;
	}

	public String getPayStyle() {
		return payStyle;
	}

	public String getOrder() {
		return order;
	}

	public List<ListEntity> getList() {
		return list;
	}

	private String name;

	private String storeName;
	private String adressdetail;
	private String goodsName;
	private String amount;
	private float cashPay;
	private String payStyle;
	private String order;
	private List<ListEntity> list;

	/**
	 * Static nested line item; it is Serializable itself so the list can be serialized along with
	 * the PayDto that holds it.
	 */
	public static class ListEntity implements Serializable {
		private String packageName;
		private String packageNum;
		private String packageUnit;

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setPackageNum(String packageNum) {
			this.packageNum = packageNum;
		}

		public void setPackageUnit(String packageUnit) {
			this.packageUnit = packageUnit;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getPackageNum() {
			return packageNum;
		}

		public String getPackageUnit() {
			return packageUnit;
		}
	}

}
