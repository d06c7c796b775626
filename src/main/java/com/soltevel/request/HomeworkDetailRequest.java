/*
 * Fetches one homework item by its string id from api_parent_work_info.do and parses it into a
 * Homework. The constructor hands the observers to the MultiLoader constructor, also passes them
 * to the register methods, stores the id and then starts the request.
 */
package com.soltevel.request;

import com.soltevel.bean.Homework;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情请求
 * 
 * @ClassName: HomeworkDetailRequest
 * 
 */
public class HomeworkDetailRequest extends MultiLoader<Homework> {

	public final static int HASH_CODE = -2066110898;
	private String mWid;

	public HomeworkDetailRequest(String mWid,
			OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver,
			OnParseObserver2<? super Homework> parseObserver) {
		super(failListener, null, loadObserver, parseObserver, true, true);
		this.mWid = mWid;
		registerFailObserver(failListener);
		registerLoadObserver2(loadObserver);
		registerParserObserver(parseObserver);
		startRequest();
	}

	@Override
	protected Homework parseBody(JSONObject obj) throws JSONException {
		return new Homework(obj);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		// mWid is sent as the id text exactly as given, with no number check.
		list.add(new NameValueParams("id", mWid));
	}

	@Override
	protected String getApi() {
		return "api_parent_work_info.do";
	}

}
