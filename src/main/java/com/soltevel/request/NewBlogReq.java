/*
 * Sends the current user's class id and the stored blog update time to api_parent_dynamic_count.do
 * and parses the reply into a NewBlogCount. The constructor only registers the parse observer; it
 * does not call startRequest.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.NewBlogCount;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：成长档案,宝宝的朋友圈文章是否更新：朋友圈是否有数据 <br>
 *
 *
 */
public class NewBlogReq extends MultiLoader<NewBlogCount> {
	
	public static final int HASH_CODE = -1728115716;

	public NewBlogReq(OnParseObserver2<? super NewBlogCount> parseObserver) {
		registerParserObserver(parseObserver);
	}

	@Override
	protected NewBlogCount parseBody(JSONObject object) throws JSONException {
		return new NewBlogCount(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		list.add(new NameValueParams("classid", String.valueOf(AppManager
				.getInstance().getCurrentUser().getClassId())));
		// ctime is the blog update time from AppManager's time preferences, turned into a string
		// with String.valueOf when the parameters are built.
		list.add(new NameValueParams("ctime", String.valueOf(AppManager
				.getInstance().getTimePref().getBlogUpdateTime())));
	}

	@Override
	protected String getApi() {
		return "api_parent_dynamic_count.do";
	}

}
