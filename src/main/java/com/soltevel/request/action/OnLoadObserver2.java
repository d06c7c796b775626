/*
 * Callbacks for the start and end of a request, keyed by its hashCode.
 */
package com.soltevel.request.action;

public interface OnLoadObserver2 {
	/**
	 * 请求加载结束时回调
	 *
	 * @param hashCode
	 *            请求的hashCode
	 */
	public void onLoadFinishObserver(int hashCode, Object object);
	public void onPreLoadObserver(int hashCode);
	
}
