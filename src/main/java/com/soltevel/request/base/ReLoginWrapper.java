/*
 * Registers itself as the request's failure observer and logs the current account out when the
 * error code is 1000; every other code is ignored.
 */
package com.soltevel.request.base;

import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.util.AppUtil;

/**
 * 包装用于异常时重新登陆请求
 * 
 */
public class ReLoginWrapper<T extends BaseRequest> implements
		OnFailSessionObserver {

	private T request;// 真实请求实体

	public ReLoginWrapper(T request) {
		request.registerFailObserver(this);
		this.request = request;
	}
	public T getRequest() {
		return request;
	}

	@Override
	public void onFailSession(String msg, int errorCode) {
		switch (errorCode) {
		case 1000:// 需要重新登录，退出当前账户
			AppUtil.logout();
			break;
		}
	}

}
