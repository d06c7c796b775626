/*
 * Loads the details of one notice, by its id, from api_parent_notice_info.do and parses them into
 * a NoticeDet. The constructor calls MultiLoader's six-argument constructor with null callback
 * data and two true flags, then stores noticeId and starts the request.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.NoticeDet;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：通知公告明细<br>
 *
 *
 */
public class NtDetRequest extends MultiLoader<NoticeDet> {
	
	public static final int HASH_CODE = -388818558;

	/** 通知公告ID */
	private String noticeId;

    public NtDetRequest(String noticeId, OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver,
                        OnParseObserver2<? super NoticeDet> parseObserver) {
        super(failListener, null, loadObserver, parseObserver, true, true);
        this.noticeId = noticeId;
		// noticeId is assigned before this call because setParams sends it as the id field.
		startRequest();
    }

	@Override
	protected NoticeDet parseBody(JSONObject object) throws JSONException {
		return new NoticeDet(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		list.add(new NameValueParams("id", noticeId));
	}

	@Override
	protected String getApi() {
		return "api_parent_notice_info.do";
	}

}
