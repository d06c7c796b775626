package com.soltevel.request.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表加载器：body 数组中的每一项解析为一个对象
 *
 * @param <T> 列表项的类型
 */
public abstract class ListLoader<T> extends BaseLoader<List<T>> {

	protected ListLoader() {
	}

	protected ListLoader(boolean isReloggin, boolean enableCache) {
		super(isReloggin, enableCache);
	}

	/**
	 * 解析一条记录
	 */
	protected abstract T parseBody(JSONObject obj) throws JSONException;

	@Override
	protected List<T> parseBody(String body) throws JSONException {
		JSONArray array = new JSONArray(body);
		List<T> list = new ArrayList<T>(array.length());
		for (int i = 0; i < array.length(); i++) {
			list.add(parseBody(array.getJSONObject(i)));
		}
		return list;
	}
}
