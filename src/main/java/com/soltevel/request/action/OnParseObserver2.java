package com.soltevel.request.action;

/**
 * hashCode lets one listener tell the results of several requests apart.
 */
public interface OnParseObserver2<T> {
	/**
	 * 当数据解析完毕后，JSONObject数据转化为对应的对象
	 * 
	 * @param data
	 *            解析后的对象
	 * @param hashCode   请求的hashCode
	 */
	public void onParseSuccess(T data,int hashCode,Object object);
}
