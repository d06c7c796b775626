/*
 * Loads the current user's paged homework list from api_parent_work_list.do, building a Homework
 * from each JSON object; the constructor does not start the request, so the caller triggers
 * loading.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.Homework;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业列表
 * 
 * @ClassName: HomeworkListRequest
 * 
 */
public class HomeworkListRequest extends PageLoader<Homework> {

	public HomeworkListRequest() {
		super(true, true);
	}

	@Override
	protected Homework parseBody(JSONObject obj) throws JSONException {
		return new Homework(obj);
	}

	@Override
	protected String getApi() {
		return "api_parent_work_list.do";
	}

	@Override
	protected void setNoPageParams(List<NameValueParams> list) {
		// uid is read from AppManager whenever the parameters are built.
		list.add(new NameValueParams("uid", String.valueOf(AppManager
				.getInstance().getCurrentUser().getUid())));
	}

}
