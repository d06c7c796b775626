/*
 * Sends a like or an unlike for one dynamic entry to api_parent_dynamic_like.do and hands the
 * reply, parsed into an Id, to the parse observer. The constructor stores the entry id, the second
 * user id and the like flag, then calls startRequest. The overridden setParams, parseBody and
 * getApi give MultiLoader the form fields, the parser and the endpoint. setParams reads the
 * current user's uid and relate id from AppManager when it runs, not when the object is built.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.Id;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：点赞<br>
 *
 *
 */
public class LikeRequest extends MultiLoader<Id> {

	public static final int HASH_CODE = -16966952;

	/** 动态ID */
	private int did;
	private int uid2;
	/** 是否点赞,true为添加点赞；false为取消点赞 */
	private boolean like;

    public LikeRequest(OnFailSessionObserver2 failListener, Object callBackData,
                       OnParseObserver2<? super Id> parseObserver, int did, int uid2, boolean like) {
        // Forwards to the full constructor with null as the load observer.
        this(failListener, callBackData, null, parseObserver, did, uid2, like);
    }

    public LikeRequest(OnFailSessionObserver2 failListener, Object callBackData, OnLoadObserver2 loadObserver,
                       OnParseObserver2<? super Id> parseObserver, int did, int uid2, boolean like) {
		super(failListener, callBackData, loadObserver, parseObserver);
		this.did = did;
		this.uid2 = uid2;
		this.like = like;
		// The three fields are set before startRequest, so setParams sees them if the base class
		// builds parameters during this call.
		startRequest();
	}

	@Override
	protected Id parseBody(JSONObject object) throws JSONException {
		return new Id(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		// uid and relateid come from AppManager's current user when the parameters are built; if
		// getCurrentUser returns null, this line throws NullPointerException.
		list.add(new NameValueParams("uid", String.valueOf(AppManager
				.getInstance().getCurrentUser().getUid())));
		list.add(new NameValueParams("did", String.valueOf(did)));
		list.add(new NameValueParams("uid2", String.valueOf(uid2)));
		list.add(new NameValueParams("relateid", String.valueOf(AppManager
				.getInstance().getCurrentUser().getRelateId())));
		// like_opt is "1" when like is true and "2" when it is false. For example, did 5, uid2 7
		// and like false send did=5, uid2=7, like_opt=2.
		list.add(new NameValueParams("like_opt", like ? "1" : "2"));
	}

	@Override
	protected String getApi() {
		return "api_parent_dynamic_like.do";
	}

	public static void main(String[] args) {
		// Prints String.hashCode of the simple name "LikeRequest"; nothing in the request flow
		// calls this method.
		System.out.println(LikeRequest.class.getSimpleName().hashCode());
	}
}
