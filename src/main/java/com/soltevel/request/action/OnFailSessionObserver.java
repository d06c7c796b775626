/*
 * Callback for a failed request, given the server message and error code.
 */
package com.soltevel.request.action;

//请求后，服务器返回异常失败时的监听器
public interface OnFailSessionObserver {
	public void onFailSession(String msg, int errorCode);
}
