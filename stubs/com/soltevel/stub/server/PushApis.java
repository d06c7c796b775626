/*
 * Stand-in for the push service behind the app's push SDK (com.lbslm, see stubs/com/lbslm/client/PushClient): the
 * push endpoints of the server stand-in. Each parent account has a queue that its client polls:
 *  - chat: push_send.do stores the message (table "chat_msgs"), queues it for the parent it is sent to and returns
 *    the echo; the receiver's push_feedback.do (2 received, 3 read) queues that state for the sender;
 *  - modules: rows the Store adds after start (notices, homework, articles, attendance messages, blog messages,
 *    bus messages, wristband locates / recordings / messages / family-number changes) are queued for the parents
 *    they concern, as the push JSON that com.lbslm.model.PushMsg reads (module params are single-quoted JSON).
 * Tags (push_connect.do / push_tags.do: notice, homework, info, att, blog, bus, wd, im) pick what a parent gets.
 * Aliases: a parent is known by its parentid, a teacher by its userid (the members api's contact ids).
 */
package com.soltevel.stub.server;

import com.soltevel.stub.server.StubServer.Call;
import com.soltevel.stub.server.StubServer.Upload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.soltevel.stub.server.Store.obj;
import static com.soltevel.stub.server.StubServer.fail;

public class PushApis implements StubServer.Extension {

	/** Push user ids are the alias plus this. */
	static final int PUSH_UID_BASE = 80000;

	private Store st;
	private final Map<Integer, List<JSONObject>> queues = new HashMap<>();
	private final Map<Integer, Set<String>> tags = new HashMap<>();

	@Override
	public void install(StubServer s) {
		st = s.store();
		s.register("push_connect.do", c -> {
			int me = c.session().parentId;
			setTags(me, c.param("tags"));
			return obj("bUserId", PUSH_UID_BASE + me);
		});
		s.register("push_tags.do", c -> {
			setTags(c.session().parentId, c.param("tags"));
			return null;
		});
		s.register("push_poll.do", c -> poll(c.session().parentId));
		s.register("push_send.do", this::send);
		s.register("push_upload.do", c -> {
			c.session();
			Upload file = c.file("file");
			if (file == null) {
				throw fail("0", "没有图片");
			}
			String name = "chat/" + st.newId() + "_" + file.fileName.replaceAll("[^\\w.]", "");
			st.putFile(name, file.data);
			return obj("path", "files/" + name);
		});
		s.register("push_feedback.do", this::feedback);
		st.addListener(this::onRow);
	}

	// ---------------------------------------------------------------- queues and tags

	private synchronized void setTags(int parentId, String list) {
		tags.put(parentId, list == null ? null : new HashSet<>(Arrays.asList(list.split(","))));
	}

	private synchronized void queue(int parentId, JSONObject event) {
		List<JSONObject> q = queues.get(parentId);
		if (q == null) {
			queues.put(parentId, q = new ArrayList<>());
		}
		q.add(event);
	}

	/** What waits for the parent; pushes of kinds it switched off are dropped. */
	private synchronized JSONArray poll(int parentId) throws JSONException {
		List<JSONObject> q = queues.remove(parentId);
		Set<String> wanted = tags.get(parentId);
		JSONArray out = new JSONArray();
		for (JSONObject e : q == null ? new ArrayList<JSONObject>() : q) {
			String tag = e.optString("tag", "");
			if (wanted == null || tag.isEmpty() || wanted.contains(tag)) {
				e.remove("tag");
				out.put(e);
			}
		}
		return out;
	}

	private void push(int parentId, String tag, JSONObject msg) {
		queue(parentId, obj("kind", "push", "tag", tag, "msg", msg));
	}

	private void module(List<JSONObject> parents, String tag, int identification, String title, String content,
						JSONObject params) {
		for (JSONObject p : parents) {
			push(p.optInt("parentid"), tag, obj("typeId", 1, "identification", identification, "title", title,
					"content", content.length() > 60 ? content.substring(0, 60) : content,
					"params", params.toString().replace('"', '\''), "noticeId", st.newId(),
					"recvTime", System.currentTimeMillis(), "serverTime", System.currentTimeMillis()));
		}
	}

	// ---------------------------------------------------------------- who a row concerns

	private List<JSONObject> parents(java.util.function.Predicate<JSONObject> child) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject p : st.rows("parents")) {
			JSONObject c = st.child(p.optInt("uid"));
			if (c != null && child.test(c)) {
				l.add(p);
			}
		}
		return l;
	}

	private List<JSONObject> parentsOf(int childUid) {
		return parents(c -> c.optInt("uid") == childUid);
	}

	// ---------------------------------------------------------------- module pushes

	private void onRow(String table, JSONObject row) {
		if (loading()) {
			// Store.reset() reloads the data file: nothing queued before is valid, and its rows are not news
			synchronized (this) {
				queues.clear();
				tags.clear();
			}
			return;
		}
		try {
			switch (table) {
				case "notices":
					module(parents(c -> c.optInt("classid") > 0), "notice", 1, row.optString("title"),
							row.optString("content"), obj("id", row.optInt("id")));
					break;
				case "homework":
					module(parents(c -> String.valueOf(c.optInt("classid")).equals(row.optString("classid"))),
							"homework", 2, row.optString("title"), row.optString("content"), obj("id", row.optInt("id")));
					break;
				case "articles":
					module(parents(c -> true), "info", 3, row.optString("title"), row.optString("description"),
							obj("id", row.optInt("id"), "type", row.optInt("type"), "title", row.optString("title"),
									"dateline", row.optString("dateline"), "description", row.optString("description"),
									"thumb", row.optString("thumb")));
					break;
				case "attend_msgs":
					module(parentsOf(row.optInt("userid")), "att", 4, row.optString("title"), row.optString("title"),
							obj("id", row.optInt("aid")));
					break;
				case "blog_msgs":
					module(parentsOf(row.optInt("uid")), "blog", 5, "班级空间",
							row.optString("username") + row.optString("relatename")
									+ (row.optInt("type") == 1 ? "评论了你：" + row.optString("msg") : "赞了你"),
							obj("id", row.optInt("did")));
					break;
				case "bus_msgs":
					module(parentsOf(row.optInt("userid")), "bus", 6, row.optString("title"), row.optString("title"),
							obj("id", row.optInt("id")));
					break;
				case "wd_gps":
					// the wristband answers a locate with its position
					module(parentsOf(row.optInt("userid")), "wd", 7, "腕带定位", "",
							obj("type", 4, "wd_x", row.optDouble("wd_x"), "wd_y", row.optDouble("wd_y")));
					break;
				case "wd_records":
					// the wristband records (9), then sends the recording back (10)
					module(parentsOf(row.optInt("userid")), "wd", 7, "腕带录音", "", obj("type", 9));
					String url = st.putFile("wd/record_" + row.optInt("id") + ".amr", new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
					row.put("file_url", url).put("status", 1);
					module(parentsOf(row.optInt("userid")), "wd", 7, "腕带录音", "", obj("type", 10, "url", url));
					break;
				case "wd_family":
					// the band's family numbers changed (家人看护); the screen it opens reads them anew
					module(parentsOf(row.optInt("userid")), "wd", 7, "家人看护", "腕带的家人号码已更新", obj("type", 6));
					break;
				case "wd_msgs":
					module(parentsOf(row.optInt("userid")), "wd", 7, "腕带消息", row.optString("msg"),
							obj("type", 7, "id", row.optInt("id"), "ctype", row.optInt("ctype")));
					break;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True while the Store loads its data file (reset). */
	private static boolean loading() {
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (e.getClassName().equals(Store.class.getName()) && e.getMethodName().equals("load")) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- chat

	/** A parent is known by its parentid, a teacher by its userid; null when neither. */
	private JSONObject person(int alias) {
		JSONObject p = st.parentById(alias);
		return p != null ? p : st.teacher(alias);
	}

	private Object send(Call c) throws JSONException {
		JSONObject me = c.parent();
		int from = me.optInt("parentid");
		int to = c.intParam("to", -1);
		JSONObject other = person(to);
		if (other == null) {
			throw fail("1008", "暂无该用户");
		}
		long now = System.currentTimeMillis();
		long time = c.longParam("time", now);
		String content = c.param("content", ""), params = c.param("params", "");
		JSONObject child = st.child(me.optInt("uid"));
		String title = c.param("title", "");
		if (title.isEmpty()) {
			title = (child == null ? "" : child.optString("username")) + "(" + me.optString("relatename") + ")";
		}
		int id = st.insert("chat_msgs", obj("from", from, "to", to, "content", content, "params", params,
				"time", time, "ctime", now, "state", 1)).optInt("id");
		if (other.has("parentid")) {
			push(to, "im", obj("typeId", 2, "title", title, "content", content, "params", params,
					"bUsrAlias", String.valueOf(from), "bUserId", PUSH_UID_BASE + from, "noticeId", id,
					"recvTime", time, "serverTime", now));
		}
		return obj("typeId", 2, "title", title, "content", content, "params", params,
				"bUsrAlias", String.valueOf(to), "bUserId", PUSH_UID_BASE + to, "noticeId", id,
				"recvTime", time, "serverTime", now);
	}

	/** The receiver of a chat message reports it received (2) or read (3); the sender is told once each. */
	private Object feedback(Call c) throws JSONException {
		int me = c.session().parentId;
		int state = c.intParam("state", 0);
		JSONObject msg = st.find("chat_msgs", "id", c.intParam("noticeId", -1));
		if (msg != null && msg.optInt("to") == me && state > msg.optInt("state") && (state == 2 || state == 3)) {
			msg.put("state", state);
			queue(msg.optInt("from"), obj("kind", "state", "msgId", msg.optInt("id"), "stateCode", state));
		}
		return null;
	}
}
