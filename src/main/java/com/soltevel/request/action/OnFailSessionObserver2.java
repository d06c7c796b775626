package com.soltevel.request.action;

//请求后，服务器返回异常失败时的监听器
public interface OnFailSessionObserver2 {
	/**
	 *  
	 * @param errormsg   错误信息
	 * @param code       错误码
	 * @param hashCoed   请求的hashCode
	 * @param object     附带的对象
	 */
	public void onFailSession(String errormsg, int code, int hashCoed, Object object);
}
