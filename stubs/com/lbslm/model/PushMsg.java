// Stand-in for the push SDK's message model (com.lbslm.model.PushMsg): the vendor jar is not served
// by any registry. One push as the app sees it, built from the push JSON by new PushMsg(JSONObject).
//
// JSON keys (the push transport, main/push, writes these; a missing key gives the default shown):
//   "typeId"         int     1 = module message, 2 = chat message                      (0)
//   "identification" int     module code 1..7 (1 notice, 2 homework, 3 info, 4 attendance,
//                            5 blog, 6 bus, 7 wristband); unused for chat               (0)
//   "title"          string  notification title                                          ("")
//   "content"        string  text (chat text, or module summary)                         ("")
//   "params"         string  chat: image path relative to the file host ("files/…"), "" for text;
//                            module: single-quoted JSON, e.g. {'id':5}                     ("")
//   "bUsrAlias"      string  the other party's app uid (chat), e.g. "12"                   (null)
//   "bUserId"        int     the other party's push user id                                (-1)
//   "noticeId"       int     message id (chat msg_id / module notice id)                   (-1)
//   "recvTime"       long    the sender's message key: the time it passed to PushUtil2.send (0)
//   "serverTime"     long    time shown to the user, ms                                    (0)
package com.lbslm.model;

import org.json.JSONObject;

import java.io.Serializable;

public class PushMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private int typeId, identification, bUserId, noticeId;
	private String title, content, params, bUsrAlias;
	private long recvTime, serverTime;

	public PushMsg(JSONObject json) {
		typeId = json.optInt("typeId", 0);
		identification = json.optInt("identification", 0);
		title = json.optString("title", "");
		content = json.optString("content", "");
		params = json.optString("params", "");
		bUsrAlias = json.has("bUsrAlias") ? json.optString("bUsrAlias") : null;
		bUserId = json.optInt("bUserId", -1);
		noticeId = json.optInt("noticeId", -1);
		recvTime = json.optLong("recvTime", 0L);
		serverTime = json.optLong("serverTime", 0L);
	}

	public int getTypeId() {
		return typeId;
	}

	public int getIdentification() {
		return identification;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getParams() {
		return params;
	}

	public String getbUsrAlias() {
		return bUsrAlias;
	}

	public int getbUserId() {
		return bUserId;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public long getRecvTime() {
		return recvTime;
	}

	public long getServerTime() {
		return serverTime;
	}
}
