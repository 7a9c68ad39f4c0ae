/*
 * Generic holder for the server reply envelope: an int status, a message string and a payload of
 * type T, exposed only through plain getters and setters with no checks.
 */
package com.lorlatix.banye.reponse;

/**
 * 服务器统一返回格式 {"status":200,"message":"...","response":...}
 */
public class ResPonse<T> {
	private int status;
	private String message;
	private T response;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getResponse() {
		return response;
	}

	public void setResponse(T response) {
		this.response = response;
	}
}
