package com.soltevel.request.action;

/**
 * A variant without the request hashCode or the extra object of OnParseObserver2.
 */
public interface OnParseObserver<T>  {
	/**
	 * 当数据解析完毕后，JSONObject数据转化为对应的对象
	 * 
	 * @param data
	 *            解析后的对象
	 */
	public void onParseSuccess(T data);
}
