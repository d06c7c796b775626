/*
 * Checks that push ends with the session. After a logout, the push service is stopped, its
 * instance cleared, and a notice added afterwards raises no notification. When the Store expires
 * the phone's sessions, the running app returns to the login screen by itself. Both tests start
 * from a MainEnv login, the main screen and a running push service.
 */
package com.soltevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltevel.TestEnv;
import com.soltevel.push.BbaClientService;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.ui.start.MainActivity;
import com.soltevel.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging out stops push: the service is stopped and nothing more arrives; a session ended on the server logs out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutStopsPushTest {

	@After
	public void tearDown() {
		TestEnv.closeScreensAndStopPush();
	}

	@Test
	public void logoutStopsPush() throws Exception {
		Store store = MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();

		AppUtil.logout();

		// The application shadow records stopped services, and the first recorded one must be the
		// push service.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(BbaClientService.class.getName(), stopped.getComponent().getClassName());
		assertNull(BbaClientService.getInstance());
		store.addNotice(TestEnv.TEACHER, "停课通知", "明天停课一天。", "");
		// a few poll intervals
		long end = System.currentTimeMillis() + 2500;
		TestEnv.waitForMovingClock(() -> System.currentTimeMillis() > end);
		// No notification was posted under id 1 during that time.
		assertNull(MainEnv.notification(1));
	}

	@Test
	public void sessionEndedOnServerLogsOut() throws Exception {
		Store store = MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();

		store.expireSessions(TestEnv.PHONE);

		// Waits until the app starts a screen on its own; nothing is tapped after the expiry.
		TestEnv.waitForMovingClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries the re_login extra set to the string "re_login".
		assertEquals("re_login", login.getStringExtra("re_login"));
		assertNull(BbaClientService.getInstance());
	}
}
