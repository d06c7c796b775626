/*
 * Adds response caching to a request by registering itself as that request's load and failure
 * observer. When a load ends with error_code "1" in the raw response, the raw text is stored under
 * the request's complete URL. When a failure arrives with code -4097, the text stored for that URL
 * is read back and handed to the request's loadLocalData.
 */
package com.soltevel.request.base;

import android.text.TextUtils;

import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.request.RequestTbHandler;
import com.soltevel.request.action.OnFailSessionObserver;
import com.lbslm.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CacheWrapper<T extends BaseRequest> implements
		BaseRequest.LoadObserver, OnFailSessionObserver {
	private RequestTbHandler handler;//缓存辅助类处理器
	private T request;// 真实请求实体

	public CacheWrapper(T request) {
		request.registerLoadObserver(this);
		request.registerFailObserver(this);
		handler = DataBaseFactory.getInstance().getRequestDbHelper()
				.getRequestTbHandler();
		this.request = request;
	}

	@Override
	public void onPreLoadObserver() {

	}

	@Override
	public void onLoadFinishObserver() {
		String raw = request.getRawData();
		// error_code 为 1 时缓存返回数据
		if (!TextUtils.isEmpty(raw)) {
			String errorCode = null;
			// Matches only a quoted value with a comma on each side: in {"a":0, "error_code":"1",
			// "b":2} group 1 is "1", while an unquoted 1 gives no match.
			Pattern pattern = Pattern
					.compile("\\.*,\\s*\"error_code\"\\s*:\\s*\"([-+]?\\d+)?\"\\s*,\\.*");
			Matcher matcher = pattern.matcher(raw);
			if (matcher.find()) {
				errorCode = matcher.group(1);
			}
			if ("1".equals(errorCode)) {
				try {
					handler.update(new com.soltevel.bean.Request(request.getCompleteUrl(), raw));//修改缓存
				} catch (IllegalStateException e) {
					// A closed database is only logged, so the load result itself is unaffected.
					LogUtil.e("data base has been closed");
				}
			}
		}
	}

	/**
	 * 错误码为 -4097 时，从缓存中读取数据加载
	 */
	@Override
	public void onFailSession(String msg, int errorCode) {
		if (errorCode == -4097) {
			try {
				String info = handler.getQueryData2(request.getCompleteUrl());//获取相关数据
				if (!TextUtils.isEmpty(info)) {
					request.loadLocalData(info);
				}
			} catch (IllegalStateException e) {
				LogUtil.e("data base has been closed");
			}
		}
	}

	/**
	 * 返回真实的请求实体
	 * 
	 * @return 真实的请求
	 */
	public T getRequest() {
		return request;
	}

}
