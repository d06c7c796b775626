/*
 * Deletes one post by id through api_parent_dynamic_del.do. Every constructor ends in the
 * four-argument one, which stores the id and starts the request, so even the id-only form sends
 * the delete, just with no observers.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除动态请求
 * 
 * @ClassName: DelBlogReq
 * 
 */
public class DelBlogReq extends MultiLoader<Void> {

	public final static int HASH_CODE = -1754025167;

	private int id;

	public DelBlogReq(int id) {
		this(id, null, null);
	}

	public DelBlogReq(int id, OnFailSessionObserver2 failListener,
			OnParseObserver2<Object> parseObserver) {
		this(id, failListener, null, parseObserver);
	}

	public DelBlogReq(int id, OnFailSessionObserver2 failListener,
			OnLoadObserver2 loadListener,
			OnParseObserver2<Object> parseObserver) {
		super(failListener, loadListener, parseObserver);
		// The id is stored before startRequest because setParams sends it as the id parameter.
		this.id = id;
		startRequest();
	}

	@Override
	protected Void parseBody(JSONObject obj) throws JSONException {
		// No data is read from the reply; the result is always null.
		return null;
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		list.add(new NameValueParams("id", String.valueOf(id)));
	}

	@Override
	protected String getApi() {
		return "api_parent_dynamic_del.do";
	}

}
