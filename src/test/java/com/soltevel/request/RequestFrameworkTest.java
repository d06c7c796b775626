/*
 * Exercises the request classes against a running StubServer. The test class is itself the load,
 * parse and session-fail observer, and each callback appends one line to events in the form "kind
 * id data". Assertions then check the order of these lines and their contents. Other tests use the
 * older lambda observers to check several things: server refusals with their codes, a network
 * failure followed by a replay of the cache, the logout after an invalid session, and the paging
 * of RecMsgAdapter.
 */
package com.soltevel.request;

import static com.soltevel.TestEnv.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.TestEnv;
import com.soltevel.adapter.RecMsgAdapter;
import com.soltevel.app.AppManager;
import com.soltevel.bean.Homework;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.stub.server.StubServer;
import com.soltevel.ui.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The request framework against the server stand-in: ids, callBackData, failures, cache, re-runs, paging. */
@RunWith(RobolectricTestRunner.class)
public class RequestFrameworkTest implements OnLoadObserver2, OnParseObserver2<Object>, OnFailSessionObserver2 {

	private StubServer server;
	/**
	 * Callbacks are logged in the order they arrive, so the assertions check both what happened
	 * and the order in which it happened.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		server = TestEnv.server();
	}

	@Override
	public void onPreLoadObserver(int id) {
		events.add("pre " + id);
	}

	@Override
	public void onLoadFinishObserver(int id, Object data) {
		events.add("finish " + id + " " + data);
	}

	@Override
	public void onParseSuccess(Object result, int id, Object data) {
		events.add("parse " + result + " " + id + " " + data);
	}

	@Override
	public void onFailSession(String desc, int code, int id, Object data) {
		events.add("fail " + code + " " + id + " " + data);
	}

	@Test
	public void observers2GetSimpleNameHashAndCallBackData_evenForNullResult() {
		new GetVerCodeReq(PHONE, this, this, this);
		TestEnv.waitFor(() -> events.size() == 3);
		// A request's id is the hashCode of its simple class name.
		int id = "GetVerCodeReq".hashCode();
		assertEquals("pre " + id, events.get(0));
		// The parse result is null, yet callBackData, which is the phone number, still arrives
		// with it.
		assertEquals("parse null " + id + " " + PHONE, events.get(1));
		assertEquals("finish " + id + " " + PHONE, events.get(2));
		assertNotNull("the code was really sent", server.store().lastSmsCode(PHONE));
	}

	@Test
	public void serverRefusalReachesOldFailObserverWithServerDesc_sessionIdSent() throws Exception {
		TestEnv.signIn(PHONE, TestEnv.PASSWORD);
		final String[] fail = new String[2];
		new ModifyPwdReq2("wrong-old", "654321", null, null, (desc, code) -> {
			fail[0] = desc;
			fail[1] = String.valueOf(code);
		});
		// fail[1] is written after fail[0], so waiting on it makes sure both are set.
		TestEnv.waitFor(() -> fail[1] != null);
		// -2 (not 1000): the session id went along; the toast text is the server's
		assertEquals("-2", fail[1]);
		assertEquals("原密码错误", fail[0]);
	}

	@Test
	public void sameInstanceReruns_networkFailureIsMinus4097AndReplaysCache() throws Exception {
		// a second server that can be stopped, so the cached url stays the same
		StubServer other = StubServer.start(0);
		String live = System.getProperty("soltevel.server");
		// The property is restored in finally so that later tests reach the live server again.
		System.setProperty("soltevel.server", "http://127.0.0.1:" + other.getPort() + "/");
		final List<Integer> sizes = new ArrayList<Integer>();
		final List<Integer> codes = new ArrayList<Integer>();
		try {
			AppManager.getInstance().getAccount().updateAccount(
					new LocalUser(PHONE, "123456", new User(other.store().login(PHONE, "test-device"))));
			HomeworkListRequest request = new HomeworkListRequest();
			request.registerParserObserver((List<Homework> list) -> sizes.add(list.size()));
			request.registerFailObserver((desc, code) -> codes.add(code));
			request.startRequest();
			TestEnv.waitFor(() -> sizes.size() == 1);
			other.stop();
			// The same request instance is run again after its server has stopped, so it must fail
			// with the network code.
			request.startRequest();
			TestEnv.waitFor(() -> codes.size() == 1);
		} finally {
			System.setProperty("soltevel.server", live);
		}
		assertTrue(sizes.get(0) > 0);
		assertEquals(Integer.valueOf(-4097), codes.get(0));
		// After the failure, the cached first page is handed to the parser once more, so the list
		// holds the same size twice.
		assertEquals("cached page replayed", Arrays.asList(sizes.get(0), sizes.get(0)), sizes);
	}

	@Test
	public void sessionInvalid1000LogsOutToLoginWithReLogin() throws Exception {
		TestEnv.signIn(PHONE, TestEnv.PASSWORD);
		server.store().expireSessions(PHONE);
		new RecordReq(System.currentTimeMillis()).startRequest();
		// Logout starts LoginActivity from the application, not from an activity, so the
		// application's shadow is the one watched.
		TestEnv.waitFor(() -> shadowOf(AppManager.getInstance()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(AppManager.getInstance()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("re_login", intent.getStringExtra("re_login"));
		// The session id is cleared to an empty string.
		assertEquals("", AppManager.getInstance().getAccount().getUser().getSessionId());
	}

	@Test
	public void pullUpAppendsNextPage_pullDownReplaces() throws Exception {
		TestEnv.signIn("13800000002", TestEnv.PASSWORD);
		int uid = AppManager.getInstance().getCurrentUser().getUid();
		// 12 messages is more than one page of 10, so pulling up has a second page to fetch.
		for (int i = 0; i < 12; i++) {
			// a month old, so no "new messages" count elsewhere sees them
			server.store().addAttendMsg(uid, "消息" + i, 0, System.currentTimeMillis() / 1000 - 30 * 86400 - i);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		final RecMsgAdapter adapter = new RecMsgAdapter(list, activity);
		adapter.onPullDownToRefresh(list);
		TestEnv.waitFor(() -> adapter.getCount() == 10);
		adapter.onPullUpToRefresh(list);
		int all = 0;
		for (JSONObject row : server.store().rows("attend_msgs")) {
			if (row.optInt("userid") == uid) all++;
		}
		// Counts every row of this user, seeded rows included, and caps the total at two pages.
		// For example, 12 rows give 12, and 25 rows give 20.
		final int expected = Math.min(all, 20);
		TestEnv.waitFor(() -> adapter.getCount() == expected);
		// Pulling down replaces the list with the first page, rather than adding to it.
		adapter.onPullDownToRefresh(list);
		TestEnv.waitFor(() -> adapter.getCount() == 10);
	}
}
