package com.soltevel.bean;

/**
 * 后台任务的结果：是否成功、提示信息与数据
 */
public class Response<T> {

	private boolean isSuccessful;
	private String info;
	private T data;

	public Response(boolean isSuccessful, String info, T data) {
		this.isSuccessful = isSuccessful;
		this.info = info;
		this.data = data;
	}

	public boolean getIsSuccessful() {
		return isSuccessful;
	}

	public String getResponseInfo() {
		return info;
	}
}
