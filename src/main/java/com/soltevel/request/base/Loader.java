/*
 * Base for requests whose body is a JSON array; parseBody(String) chooses which overload receives
 * the data according to the array's length.
 */
package com.soltevel.request.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 发送普通请求，一般解析成功后以只解析一次生成对象
 * 
 * @param <T>
 *            目标结果的实体类型
 */
public abstract class Loader<T extends Object> extends BaseLoader<T> {

	protected Loader() {
	}

	protected Loader(boolean isReloggin, boolean enableCache) {
		super(isReloggin, enableCache);
	}

	/**
	 * 解析返回数据为多条记录的json数据,进行具体业务方面的解析
	 * 
	 * @param objs
	 *            多条记录的json数组
	 * @throws JSONException
	 */
	protected T parseBody(JSONArray objs) throws JSONException {
		return null;
	}

	/**
	 * 解析返回数据为单条记录的json数据,进行具体业务方面的解析
	 * 
	 * @throws JSONException
	 */
	protected abstract T parseBody(JSONObject obj) throws JSONException;

	/**
	 * 获取返回数据中的body部分,进行具体业务方面的解析
	 * 
	 * @throws JSONException
	 */
	@Override
	protected T parseBody(String body) throws JSONException {
		// A body that is not a JSON array throws JSONException here. One element goes to the
		// object parser, [] calls it with an empty JSONObject, and two or more go to the array
		// parser, which returns null unless a subclass overrides it.
		JSONArray array = new JSONArray(body);
		T result = null;
		if (array.length() == 1) {
			JSONObject obj = array.getJSONObject(0);
			result = parseBody(obj);
		} else if (array.length() > 1) {
			result = parseBody(array);
		} else {
			result = parseBody(new JSONObject());
		}
		return result;
	}

}
