/*
 * Serializable data holder for a home-page response: a status and message, plus a nested response
 * carrying two lists, one of carousel entries and one of advert entries, each holding a store id
 * and a store page string. Every class is a plain getter and setter bean with no validation, so
 * any field or list stays null until set. Each toString nests the output of the level below it,
 * which gives a full dump of the tree for logging.
 */
package com.lorlatix.banye.dto;

import java.io.Serializable;
import java.util.List;

public class HomeGoodsDto implements Serializable{
	private String status;
	public void setStatus(String status) {
		this.status = status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResponse(ResponseEntity response) {
		this.response = response;
	}
	public String getStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
	public ResponseEntity getResponse() {
		return response;
	}
	private String message;
	private ResponseEntity response;
	/**
	 * Static nested, so it holds no reference to the outer DTO and can be serialized on its own;
	 * both lists stay null until their setters are called.
	 */
	public static class ResponseEntity implements Serializable {
		public void setCarouse(List<CarouseEntity> carouse) {
			this.carouse = carouse;
		}
		public void setAdvert(List<AdvertEntity> advert) {
			this.advert = advert;
		}
		public List<CarouseEntity> getCarouse() {
			return carouse;
		}
		public List<AdvertEntity> getAdvert() {
			return advert;
		}
		private List<CarouseEntity> carouse;
		private List<AdvertEntity> advert;
		
		/**
		 * Advert entry with a store id and store page, both kept as plain strings with no parsing.
		 */
		public static class AdvertEntity implements Serializable {
			private String advertStoreId;
			public void setAdvertStoreId(String advertStoreId) {
				this.advertStoreId = advertStoreId;
			}
			public void setAdvertStorePage(String advertStorePage) {
				this.advertStorePage = advertStorePage;
			}
			public String getAdvertStoreId() {
				return advertStoreId;
			}
			public String getAdvertStorePage() {
				return advertStorePage;
			}
			private String advertStorePage;
			@Override
			public String toString() {
				return "AdvertEntity [advertStoreId=" + advertStoreId
						+ ", advertStorePage=" + advertStorePage + "]";
			}
		}
		/**
		 * Carousel entry with the same shape as AdvertEntity, but its own field names.
		 */
		public static class CarouseEntity implements Serializable {
			private String carouselStoreId;
			public void setCarouselStoreId(String carouselStoreId) {
				this.carouselStoreId = carouselStoreId;
			}
			public void setCarouselStorePage(String carouselStorePage) {
				this.carouselStorePage = carouselStorePage;
			}
			public String getCarouselStoreId() {
				return carouselStoreId;
			}
			public String getCarouselStorePage() {
				return carouselStorePage;
			}
			private String carouselStorePage;
			@Override
			public String toString() {
				return "CarouseEntity [carouselStoreId=" + carouselStoreId
						+ ", carouselStorePage=" + carouselStorePage + "]";
			}
		}
		/**
		 * The lists print through their own toString, element by element, and string concatenation
		 * turns an unset list into the text null rather than throwing.
		 */
		@Override
		public String toString() {
			return "ResponseEntity [carouse=" + carouse + ", advert="
					+ advert + "]";
		}
		
	}
	/**
	 * Nests the response's toString, so one call prints status, message and both lists.
	 */
	@Override
	public String toString() {
		return "HomeGoodsDto [status=" + status + ", message=" + message
				+ ", response=" + response + "]";
	}
	
}
