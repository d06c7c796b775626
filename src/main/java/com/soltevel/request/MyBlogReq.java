/*
 * Pages through the dynamic posts of one user id from api_parent_dynamic_mlist.do and parses each
 * reply into a MyBlog. It extends PageLoader and supplies only the uid field, which does not
 * change between pages. Neither constructor starts a request.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.MyBlog;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：儿童成长档案：查看我朋友圈的文章<br>
 */
public class MyBlogReq extends PageLoader<MyBlog> {

	private int id;

	public MyBlogReq() {
		// Uses the current user's uid, read once here, as the id.
		this(AppManager.getInstance().getCurrentUser().getUid());
	}
	
	public MyBlogReq(int studentId) {
		super(true,true);
		id = studentId;
	}

	@Override
	protected MyBlog parseBody(JSONObject object) throws JSONException {
		return new MyBlog(object);
	}

	@Override
	protected void setNoPageParams(List<NameValueParams> list) {
		list.add(new NameValueParams("uid", String.valueOf(id)));
	}

	@Override
	protected String getApi() {
		return "api_parent_dynamic_mlist.do";
	}
}
