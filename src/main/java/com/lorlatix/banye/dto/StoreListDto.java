/*
 * Response for the nearby-store query: a status, a message and a list of StoreEntity. Each entry
 * has a name, type, coordinates, address and distance.
 */
package com.lorlatix.banye.dto;

import java.util.List;

/**
 * 附近商家列表
 */
public class StoreListDto {
	private int status;
	private String message;
	/**
	 * May be null; MultyLocationActivity checks for that before iterating.
	 */
	private List<StoreEntity> response;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<StoreEntity> getResponse() {
		return response;
	}

	public static class StoreEntity {
		private int id;
		private String storeName;
		private String storeType;
		private String pointXY;
		private String address;
		/**
		 * Stored as a double; MultyLocationActivity rounds it and shows it with a metre suffix.
		 */
		private double distance;

		public int getId() {
			return id;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getStoreType() {
			return storeType;
		}

		public String getPointXY() {
			return pointXY;
		}

		public String getAddress() {
			return address;
		}

		public double getDistance() {
			return distance;
		}
	}
}
