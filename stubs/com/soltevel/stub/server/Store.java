/*
 * Stand-in for the app's server: its in-memory store. What only a school's staff would post (school, class,
 * teachers, parent accounts, notices, homework, articles, attendance, bus, meals) is loaded from data.json; what the
 * app posts is added by the handlers in Apis. Public seed methods let runs and tests add more, and lookups let them
 * read what was stored (e.g. lastSmsCode). Rows are JSONObjects keyed as on the wire.
 */
package com.soltevel.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

public class Store {

	/** A session ends after this long without a request. */
	static final long SESSION_MS = 2 * 60 * 60 * 1000L;

	public static class Session {
		public final String id, deviceId;
		public final int parentId;
		long last = System.currentTimeMillis();

		Session(String id, int parentId, String deviceId) {
			this.id = id;
			this.parentId = parentId;
			this.deviceId = deviceId;
		}
	}

	/** Base URL of the server, ending in "/"; relative file paths ("files/x.png") are served under it. */
	public final String base;
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<BiConsumer<String, JSONObject>> listeners = new CopyOnWriteArrayList<>();
	private final Random random = new Random();
	JSONObject school, bus, version;
	String shopUrl;
	private int nextId;

	Store(String base) {
		this.base = base;
		reset();
	}

	// ---------------------------------------------------------------- data file

	/** Drops everything and reloads data.json. */
	public synchronized void reset() {
		tables.clear();
		sessions.clear();
		codes.clear();
		files.clear();
		nextId = 1000;
		try {
			load(new JSONObject(readData()));
		} catch (Exception e) {
			throw new IllegalStateException("data.json: " + e, e);
		}
	}

	/** data.json from -Dsoltevel.stub.data, the class path, or stubs/ under the working directory. */
	private static String readData() throws Exception {
		String path = System.getProperty("soltevel.stub.data");
		InputStream in = path != null ? new FileInputStream(path) : Store.class.getResourceAsStream("data.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/com/soltevel/stub/server/data.json"));
		}
		try (InputStream i = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = i.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	private void load(JSONObject d) throws JSONException {
		school = d.getJSONObject("school");
		shopUrl = url(d.optString("shop_url"));
		version = d.getJSONObject("version");
		version.put("url", url(version.optString("url")));
		JSONObject fs = d.optJSONObject("files");
		for (Iterator<String> it = fs == null ? new ArrayList<String>().iterator() : fs.keys(); it.hasNext(); ) {
			String name = it.next();
			files.put(name, fs.getString(name).getBytes(StandardCharsets.UTF_8));
		}
		JSONObject bs = d.optJSONObject("files_base64");
		for (Iterator<String> it = bs == null ? new ArrayList<String>().iterator() : bs.keys(); it.hasNext(); ) {
			String name = it.next();
			files.put(name, java.util.Base64.getDecoder().decode(bs.getString(name)));
		}
		for (String t : new String[]{"classes", "teachers", "children", "parents", "bands"}) {
			JSONArray a = d.getJSONArray(t);
			for (int i = 0; i < a.length(); i++) {
				rows(t).add(a.getJSONObject(i));
			}
		}
		for (JSONObject p : rows("parents")) {
			p.put("headpic", url(p.optString("headpic")));
		}
		for (JSONObject o : list(d, "notices")) {
			addNotice(o.getInt("teacher"), o.getString("title"), o.getString("content"), when(o, "at"), urls(o));
		}
		for (JSONObject o : list(d, "homework")) {
			addHomework(o.getInt("teacher"), o.getString("title"), o.getString("content"), when(o, "at"),
					dt(System.currentTimeMillis() / 1000 + o.optInt("due_in", 1) * 86400L).substring(0, 10) + " 08:00:00",
					urls(o));
		}
		for (JSONObject o : list(d, "articles")) {
			addArticle(o.getInt("type"), o.getString("title"), o.getString("description"), o.getString("content"),
					url(o.optString("thumb")), when(o, "at"));
		}
		for (JSONObject o : list(d, "attendance")) {
			addAttendance(o.getInt("uid"), when(o, "in"), when(o, "out"), o.optString("in_relate"),
					o.optString("out_relate"), url(o.optString("in_photo")), url(o.optString("out_photo")));
		}
		for (JSONObject o : list(d, "meals")) {
			addMeal(school.getInt("schoolid"), o);
		}
		bus = d.getJSONObject("bus");
		for (JSONObject o : list(bus, "stations")) {
			addBusStation(o.getInt("uid"), o.getString("name"), o.getDouble("x"), o.getDouble("y"));
		}
		for (JSONObject o : list(bus, "positions")) {
			addBusPosition(o.getDouble("x"), o.getDouble("y"));
		}
		for (JSONObject o : list(bus, "pictures")) {
			addBusPicture(url(o.getString("picpath")), seconds(when(o, "at")));
		}
		for (JSONObject o : list(bus, "messages")) {
			addBusMsg(o.getInt("uid"), o.getString("title"), seconds(when(o, "at")));
		}
		for (JSONObject o : list(d, "blogs")) {
			addBlog(o.getInt("userid"), o.optInt("relateid", 0), o.getString("message"), seconds(when(o, "at")), urls(o));
		}
		for (JSONObject o : list(d, "wristbands")) {
			JSONObject w = addWristband(o.getInt("uid"), o.getString("wd_code"), o.getString("wd_name"));
			for (Iterator<String> it = o.keys(); it.hasNext(); ) {
				String k = it.next();
				if (!k.equals("uid")) {
					w.put(k, o.get(k));
				}
			}
		}
		for (JSONObject o : list(d, "wd_messages")) {
			addWdMsg(o.getInt("uid"), o.getInt("ctype"), o.getString("msg"), url(o.optString("file_url")));
		}
	}

	private static List<JSONObject> list(JSONObject d, String key) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = d.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private String[] urls(JSONObject o) throws JSONException {
		JSONArray a = o.optJSONArray("photos");
		String[] s = new String[a == null ? 0 : a.length()];
		for (int i = 0; i < s.length; i++) {
			s[i] = url(a.getString(i));
		}
		return s;
	}

	/** A data-file time: "ago" days before today at the given "HH:mm:ss" key; "" when the key is absent. */
	private static String when(JSONObject o, String key) {
		if (!o.has(key)) {
			return "";
		}
		String t = dt(now() - o.optInt("ago") * 86400L).substring(0, 11) + o.optString(key);
		return seconds(t) > now() ? dt(now()) : t;
	}

	// ---------------------------------------------------------------- helpers

	/** yyyy-MM-dd HH:mm:ss of Unix seconds. */
	public static String dt(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	/** Unix seconds of yyyy-MM-dd HH:mm:ss (0 for ""). */
	public static long seconds(String dt) {
		try {
			return dt.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dt).getTime() / 1000;
		} catch (Exception e) {
			throw new IllegalArgumentException(dt);
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A relative path ("files/a.png") as a URL under this server; absolute URLs and "" stay. */
	public String url(String path) {
		return path == null || path.isEmpty() || path.contains("://") ? (path == null ? "" : path) : base + path;
	}

	/** The rows of a table, in insertion order (oldest first). Tables: see the seed methods. */
	public synchronized List<JSONObject> rows(String table) {
		List<JSONObject> l = tables.get(table);
		if (l == null) {
			tables.put(table, l = new ArrayList<>());
		}
		return l;
	}

	/** The rows of a table that match, newest first. */
	synchronized List<JSONObject> newest(String table, Predicate<JSONObject> filter) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : rows(table)) {
			if (filter.test(o)) {
				l.add(0, o);
			}
		}
		return l;
	}

	synchronized JSONObject find(String table, String key, Object value) {
		for (JSONObject o : rows(table)) {
			if (String.valueOf(value).equals(o.optString(key))) {
				return o;
			}
		}
		return null;
	}

	synchronized JSONObject insert(String table, JSONObject row) {
		try {
			if (!row.has("id")) {
				row.put("id", ++nextId);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		rows(table).add(row);
		for (BiConsumer<String, JSONObject> l : listeners) {
			l.accept(table, row);
		}
		return row;
	}

	synchronized int newId() {
		return ++nextId;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** Called with (table, row) after every row added (e.g. "notices", "attend_msgs", "blog_msgs"); for push. */
	public void addListener(BiConsumer<String, JSONObject> listener) {
		listeners.add(listener);
	}

	// ---------------------------------------------------------------- people

	public synchronized JSONObject parentByPhone(String phone) {
		return find("parents", "phone", phone);
	}

	public synchronized JSONObject parentById(int parentId) {
		return find("parents", "parentid", parentId);
	}

	public synchronized JSONObject child(int uid) {
		return find("children", "uid", uid);
	}

	public synchronized JSONObject teacher(int userid) {
		return find("teachers", "userid", userid);
	}

	public synchronized JSONObject classOf(int classid) {
		return find("classes", "classid", classid);
	}

	/** Adds a child (in classid, 0 for none) and its parent account; clientlogin 3 (first login) when firstLogin. */
	public synchronized JSONObject addParent(String phone, String password, String parentName, String childName,
											 int classid, String relateName, boolean firstLogin) {
		int uid = newId();
		insert("children", obj("uid", uid, "username", childName, "classid", classid));
		return insert("parents", obj("parentid", newId(), "phone", phone, "password", password,
				"parentname", parentName, "uid", uid, "relateid", "妈妈".equals(relateName) ? 2 : 1,
				"relatename", relateName, "headpic", "", "clientlogin", firstLogin ? 3 : 1));
	}

	public synchronized JSONObject addTeacher(String name, String phone, int classid) {
		return insert("teachers", obj("userid", newId(), "username", name, "phone", phone, "classid", classid));
	}

	/** The login reply's User for a parent account. */
	public synchronized JSONObject user(JSONObject parent, String sessionId) {
		JSONObject child = child(parent.optInt("uid"));
		JSONObject cls = child == null ? null : classOf(child.optInt("classid"));
		return obj("uid", parent.optInt("uid"), "username", child == null ? "" : child.optString("username"),
				"classid", cls == null ? 0 : cls.optInt("classid"), "classname", cls == null ? "" : cls.optString("classname"),
				"schoolid", cls == null ? 0 : school.optInt("schoolid"), "schoolname", cls == null ? "" : school.optString("schoolname"),
				"headpic", parent.optString("headpic"), "moduleids", cls == null ? "" : school.optString("moduleids"),
				"phone", parent.optString("phone"), "clientlogin", parent.optInt("clientlogin", 1), "groupid", 5,
				"relateid", parent.optInt("relateid"), "relatename", parent.optString("relatename"),
				"parentname", parent.optString("parentname"), "parentid", parent.optInt("parentid"),
				"sessionId", sessionId == null ? "" : sessionId);
	}

	/** Parents and teachers of a class, as the members api lists them (parents only when parentsOnly). */
	synchronized List<JSONObject> members(int classid, boolean parentsOnly) {
		List<JSONObject> l = new ArrayList<>();
		JSONObject cls = classOf(classid);
		String className = cls == null ? "" : cls.optString("classname");
		for (JSONObject t : parentsOnly ? new ArrayList<JSONObject>() : rows("teachers")) {
			if (t.optInt("classid") == classid) {
				l.add(obj("userid", t.optInt("userid"), "schoolid", school.optInt("schoolid"), "username",
						t.optString("username"), "usertype", 3, "phone", t.optString("phone"), "clientlogin", 1,
						"classname", className, "avatar", url(t.optString("avatar"))));
			}
		}
		for (JSONObject p : rows("parents")) {
			JSONObject c = child(p.optInt("uid"));
			if (c != null && c.optInt("classid") == classid) {
				l.add(obj("userid", c.optInt("uid"), "schoolid", school.optInt("schoolid"), "username",
						c.optString("username"), "usertype", 5, "phone", p.optString("phone"), "clientlogin",
						p.optInt("clientlogin", 1), "classname", className, "avatar", p.optString("headpic"),
						"relatename", p.optString("relatename"), "relateid", p.optInt("relateid"),
						"parentid", p.optInt("parentid")));
			}
		}
		return l;
	}

	// ---------------------------------------------------------------- sessions and codes

	/** The live session with this id (its clock restarted), or null. */
	public synchronized Session session(String id) {
		Session s = id == null ? null : sessions.get(id);
		if (s != null && System.currentTimeMillis() - s.last > SESSION_MS) {
			sessions.remove(id);
			s = null;
		}
		if (s != null) {
			s.last = System.currentTimeMillis();
		}
		return s;
	}

	/** The live sessions of a parent account. */
	synchronized List<Session> sessionsOf(int parentId) {
		List<Session> l = new ArrayList<>();
		for (Session s : new ArrayList<>(sessions.values())) {
			if (s.parentId == parentId && session(s.id) != null) {
				l.add(s);
			}
		}
		return l;
	}

	/** Ends the parent's sessions and opens a new one for deviceId. */
	synchronized Session openSession(int parentId, String deviceId) {
		endSessions(parentId);
		Session s = new Session(UUID.randomUUID().toString().replace("-", ""), parentId, deviceId);
		sessions.put(s.id, s);
		return s;
	}

	synchronized void endSessions(int parentId) {
		sessions.values().removeIf(s -> s.parentId == parentId);
	}

	/** Ends every session of the account with this phone, so its next request gets 1000. */
	public synchronized void expireSessions(String phone) {
		JSONObject p = parentByPhone(phone);
		if (p != null) {
			endSessions(p.optInt("parentid"));
		}
	}

	/** Logs the account in as from deviceId (ending its other sessions) and returns the User, sessionId set. */
	public synchronized JSONObject login(String phone, String deviceId) {
		JSONObject p = parentByPhone(phone);
		return user(p, openSession(p.optInt("parentid"), deviceId).id);
	}

	/** Makes, keeps and prints a 6-digit SMS code; kind is "pwd" (reset) or "reg" (registration). */
	synchronized String sendCode(String kind, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		codes.put(kind + ":" + phone, code);
		System.out.println("[stub-server] SMS to " + phone + " (" + kind + "): 验证码 " + code);
		return code;
	}

	synchronized boolean checkCode(String kind, String phone, String code) {
		return code != null && code.equals(codes.get(kind + ":" + phone));
	}

	synchronized void dropCode(String kind, String phone) {
		codes.remove(kind + ":" + phone);
	}

	/** The last SMS code sent to the phone (reset or registration), or null. */
	public synchronized String lastSmsCode(String phone) {
		return codes.get(phone);
	}

	// ---------------------------------------------------------------- files

	/** Keeps bytes under /files/<name> and returns their URL. */
	public synchronized String putFile(String name, byte[] data) {
		files.put(name, data);
		return base + "files/" + name;
	}

	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	// ---------------------------------------------------------------- school items

	private synchronized JSONArray photos(String... urls) {
		JSONArray a = new JSONArray();
		for (String u : urls) {
			a.put(obj("id", String.valueOf(newId()), "img_url", u, "thumb", u));
		}
		return a;
	}

	/** A school-wide notice from a teacher; dateline "yyyy-MM-dd HH:mm:ss" ("" = now). Returns its id. */
	public synchronized int addNotice(int teacherId, String title, String content, String dateline, String... photoUrls) {
		JSONObject t = teacher(teacherId);
		return insert("notices", obj("schoolid", String.valueOf(school.optInt("schoolid")), "title", title,
				"content", content, "status", "1", "username", t == null ? "" : t.optString("username"),
				"userid", teacherId, "dateline", dateline.isEmpty() ? dt(now()) : dateline,
				"photo_list", photos(photoUrls), "read", new JSONArray())).optInt("id");
	}

	/** Homework for the teacher's class; comtime is the due time. Returns its id. */
	public synchronized int addHomework(int teacherId, String title, String content, String dateline, String comtime,
										String... photoUrls) {
		JSONObject t = teacher(teacherId);
		return insert("homework", obj("schoolid", String.valueOf(school.optInt("schoolid")),
				"classid", String.valueOf(t == null ? 0 : t.optInt("classid")), "title", title, "content", content,
				"comtime", comtime, "dateline", dateline.isEmpty() ? dt(now()) : dateline,
				"username", t == null ? "" : t.optString("username"), "userid", teacherId,
				"photo_list", photos(photoUrls), "read", new JSONArray())).optInt("id");
	}

	/** An article; type 1 = safety, 2 = parenting. Returns its id. */
	public synchronized int addArticle(int type, String title, String description, String content, String thumb,
									   String time) {
		return insert("articles", obj("type", type, "title", title, "dateline", time.isEmpty() ? dt(now()) : time,
				"description", description, "thumb", thumb, "content", content)).optInt("id");
	}

	/**
	 * An attendance record of a child (times "yyyy-MM-dd HH:mm:ss", "" = none), with a message for each of the
	 * arrival and the leaving. Returns its id.
	 */
	public synchronized int addAttendance(int uid, String inTime, String outTime, String inRelate, String outRelate,
										  String inPhoto, String outPhoto) {
		String day = (inTime.isEmpty() ? outTime : inTime).substring(0, 10);
		int id = insert("attendance", obj("userid", uid, "dateline", day, "in_time", inTime, "out_time", outTime,
				"in_relate", inRelate, "out_relate", outRelate, "in_photo", inPhoto, "out_photo", outPhoto)).optInt("id");
		JSONObject c = child(uid);
		String name = c == null ? "" : c.optString("username");
		if (!inTime.isEmpty()) {
			addAttendMsg(uid, String.format("%s已于%s入园", name, inTime.substring(11, 16)), id, seconds(inTime));
		}
		if (!outTime.isEmpty()) {
			addAttendMsg(uid, String.format("%s已于%s离园", name, outTime.substring(11, 16)), id, seconds(outTime));
		}
		return id;
	}

	public synchronized int addAttendMsg(int uid, String title, int attendanceId, long ctime) {
		return insert("attend_msgs", obj("userid", uid, "title", title, "ctime", ctime, "aid", attendanceId)).optInt("id");
	}

	/**
	 * A week's menu in FoodDetAll's shape ({name, date_start, date_end, day_list[{week_day, food_list[{food_type,
	 * food_name, food_desc}]}]}); day and food ids are added. Returns its id.
	 */
	public synchronized int addMeal(int schoolid, JSONObject week) {
		return insert("meals", meal(schoolid, week, newId())).optInt("id");
	}

	synchronized JSONObject meal(int schoolid, JSONObject week, int id) {
		try {
			JSONObject m = new JSONObject(week.toString());
			m.put("id", id).put("schoolid", schoolid);
			JSONArray days = m.optJSONArray("day_list");
			for (int i = 0; days != null && i < days.length(); i++) {
				JSONObject day = days.getJSONObject(i);
				day.put("day_id", newId());
				JSONArray foods = day.optJSONArray("food_list");
				for (int j = 0; foods != null && j < foods.length(); j++) {
					foods.getJSONObject(j).put("food_id", newId()).put("week_day", day.optString("week_day"));
				}
			}
			return m;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	// ---------------------------------------------------------------- bus

	/** The child's stop on the school bus route. */
	public synchronized void addBusStation(int uid, String name, double x, double y) {
		insert("bus_stations", obj("uid", uid, "station_name", name, "station_x", x, "station_y", y));
	}

	/** A bus position report (x = latitude, y = longitude); the last one is where the bus is. */
	public synchronized void addBusPosition(double x, double y) {
		insert("bus_positions", obj("gpsid", bus.optString("gpsid"), "pos_x", x, "pos_y", y, "ctime", now()));
	}

	/** A photo from inside the bus; the last one is shown. */
	public synchronized void addBusPicture(String picpath, long ctime) {
		insert("bus_pictures", obj("gpsid", bus.optString("gpsid"), "picpath", picpath,
				"ctime", String.valueOf(ctime == 0 ? now() : ctime), "buscode", bus.optString("buscode")));
	}

	/** A station message for a child's parents (ctime 0 = now). Returns its id. */
	public synchronized int addBusMsg(int uid, String title, long ctime) {
		return insert("bus_msgs", obj("userid", uid, "title", title, "ctime", ctime == 0 ? now() : ctime)).optInt("id");
	}

	// ---------------------------------------------------------------- blog

	/**
	 * A post in the class blog by a child's parent (userid = child uid, relateid = that parent's relateid) or by a
	 * teacher (userid = teacher id, relateid 0); ctime in seconds (0 = now). Returns its id.
	 */
	public synchronized int addBlog(int userid, int relateid, String message, long ctime, String... photoUrls) {
		JSONObject author = author(userid, relateid);
		return insert("blogs", obj("classid", author.optInt("classid"), "userid", userid, "relateid", relateid,
				"username", author.optString("username"), "relatename", author.optString("relatename"),
				"avatar", author.optString("avatar"), "message", message, "ctime", ctime == 0 ? now() : ctime,
				"photo_list", photos(photoUrls), "like_list", new JSONArray(), "comment_list", new JSONArray(),
				"comment_count", 0, "like_count", 0)).optInt("id");
	}

	/** Name, relation, avatar and class of a blog author (a child's parent, or a teacher when relateid is 0). */
	synchronized JSONObject author(int userid, int relateid) {
		JSONObject t = relateid == 0 ? teacher(userid) : null;
		if (t != null) {
			return obj("username", t.optString("username"), "relatename", "老师", "avatar", url(t.optString("avatar")),
					"classid", t.optInt("classid"));
		}
		JSONObject c = child(userid);
		JSONObject p = null;
		for (JSONObject o : rows("parents")) {
			if (o.optInt("uid") == userid && (p == null || o.optInt("relateid") == relateid)) {
				p = o;
			}
		}
		return obj("username", c == null ? "" : c.optString("username"), "relatename",
				p == null ? "" : p.optString("relatename"), "avatar", p == null ? "" : p.optString("headpic"),
				"classid", c == null ? 0 : c.optInt("classid"));
	}

	// ---------------------------------------------------------------- wristband

	/** Binds a wristband to a child; the returned row holds its settings and state (mutable). */
	public synchronized JSONObject addWristband(int uid, String code, String name) {
		int id = newId();
		return insert("wristbands", obj("id", id, "wd_id", id, "userid", uid, "wd_code", code, "wd_name", name,
				"utime", now(), "wd_dad", "", "wd_mom", "", "wd_sos", "", "wd_phone", "", "wd_pow", 100,
				"wd_gps", 1, "wd_cd", 0, "wd_sf", 0, "wd_run1", 0, "wd_run2", 0, "wd_run3", 0,
				"wd_x", -1.0, "wd_y", -1.0));
	}

	/** The wristband bound to a child, or null. */
	public synchronized JSONObject wristband(int uid) {
		return find("wristbands", "userid", uid);
	}

	/** A message from a child's wristband (status 0 = unread). Returns its id. */
	public synchronized int addWdMsg(int uid, int ctype, String msg, String fileUrl) {
		JSONObject w = wristband(uid);
		return insert("wd_msgs", obj("wd_id", w == null ? 0 : w.optInt("wd_id"), "userid", uid, "ctype", ctype,
				"msg", msg, "status", 0, "ctime", now(), "file_url", fileUrl)).optInt("id");
	}

	// ---------------------------------------------------------------- other

	/** The version the update check offers: result 1 optional / 2 forced, for clients older than latest. */
	public synchronized void setVersion(String latest, int result, String url, String title, String desc) {
		version = obj("latest", latest, "result", result, "url", url(url), "title", title, "desc", desc);
	}

	/** Feedback rows ({uid, pid, msg, ctime}), oldest first. */
	public synchronized List<JSONObject> feedback() {
		return new ArrayList<>(rows("feedback"));
	}
}
