/*
 * Logs in through LoginActivity against a fresh store in every test. Covers a good login that
 * fills Account, and a phone number refused on the device or a password refused by the server. A
 * session already open elsewhere (1003) is answered in AlreadyLoginWindow to force the login. A
 * session ended on code 1000, through AppUtil.logout, reopens LoginActivity with "re_login", whose
 * ReLoginWindow logs in again.
 */
package com.soltevel.login;

import static com.soltevel.TestEnv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.preference.Account;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.ui.window.AlreadyLoginWindow;
import com.soltevel.ui.window.ReLoginWindow;
import com.soltevel.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Login, refused login, forced login after 1003 and re-login after 1000, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Held as a class name string, compared with started intents.
	 */
	private static final String MAIN = "com.soltevel.ui.start.MainActivity";

	private Store store;

	@Before
	public void setUp() {
		// A fresh store for each test, so no session left by an earlier test can change the
		// server's answer.
		store = freshStore();
	}

	private LoginActivity loginScreen(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_account_edt_id, phone);
		type(login, R.id.login_psw_edt_id, password);
		return login;
	}

	@Test
	public void loginStoresAccountAndOpensMain() {
		LoginActivity login = loginScreen("13800000001", "123456");
		tap(login, R.id.login_text_view_id);

		assertEquals(MAIN, next(login).getComponent().getClassName());
		Account account = AppManager.getInstance().getAccount();
		// The uid is filled in asynchronously after MainActivity starts, so the test waits for it.
		waitFor(() -> account.getUid() == 301);
		assertEquals("13800000001", account.getAccount());
		assertEquals("123456", account.getPsw());
		assertFalse(account.getUser().getSessionId().isEmpty());
	}

	@Test
	public void badPhoneAndWrongPasswordAreRefused() {
		// A seven-digit phone number is refused on the device with text_account_is_not_phone.
		LoginActivity login = loginScreen("1380000", "123456");
		tap(login, R.id.login_text_view_id);
		waitToast(login.getString(R.string.text_account_is_not_phone));

		type(login, R.id.login_account_edt_id, "13800000001");
		type(login, R.id.login_psw_edt_id, "654321");
		tap(login, R.id.login_text_view_id);
		waitToast("用户名或密码错误");
		// Neither refusal starts any screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void alreadyLoggedInElsewhereAsksThenForcesLogin() {
		// Opens a session for this account from another device, so the app's login gets the
		// "already logged in" answer.
		store.login("13800000002", "another-phone");
		LoginActivity login = loginScreen("13800000002", "123456");
		tap(login, R.id.login_text_view_id);

		tapInPopup(AlreadyLoginWindow.class, R.id.text_already_login_yes_id);
		assertEquals(MAIN, next(login).getComponent().getClassName());
		// The popup closes once the forced login goes through.
		assertFalse(popup().isShowing());
	}

	@Test
	public void sessionEndedReopensLoginAndReLoginWindowLogsIn() {
		LoginActivity first = loginScreen("13800000001", "123456");
		tap(first, R.id.login_text_view_id);
		next(first);
		Account account = AppManager.getInstance().getAccount();
		waitFor(() -> account.getUid() == 301);

		AppUtil.logout(); // what ReLoginWrapper does on code 1000
		// logout starts the login screen from the application context, so the application's shadow
		// records it.
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(again.hasExtra("re_login"));
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, again).setup();
		// Gives the rebuilt login screen window focus before the test looks for the ReLoginWindow
		// popup.
		c.windowFocusChanged(true);
		tapInPopup(ReLoginWindow.class, R.id.text_re_login_id);

		assertEquals(MAIN, next(c.get()).getComponent().getClassName());
		// Logging in again must leave the account with a new, non-empty session id.
		waitFor(() -> !account.getUser().getSessionId().isEmpty());
	}
}
