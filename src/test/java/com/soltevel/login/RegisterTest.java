/*
 * Covers registration under Robolectric. The success path walks login, phone entry, SMS code plus
 * password and a skipped name step to the main screen, then checks the Store's new parent and
 * child rows and the app's logged-in account. The refusal test reuses one register screen and one
 * verify screen across three attempts. Each attempt is judged by its toast and, for the refusals
 * that must stop the flow, by no started screen.
 */
package com.soltevel.login;

import static com.soltevel.TestEnv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.preference.Account;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.ui.login.RegisterActivity;
import com.soltevel.ui.login.RegisterNameActivity;
import com.soltevel.ui.login.RegisterVerificationActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration from the login screen to the main screen, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private Store store;

	@Before
	public void setUp() {
		// A fresh Store guarantees the phones used here start unregistered, apart from the seeded
		// 13800000001.
		store = freshStore();
	}

	@Test
	public void newPhoneRegistersAndReachesMainLoggedIn() {
		LoginActivity login = open(LoginActivity.class);
		tap(login, R.id.register_new_user_id);
		RegisterActivity register = follow(next(login), RegisterActivity.class);
		type(register, R.id.register_account_edt_id, "13811112222");
		tap(register, R.id.register_text_view_id);

		RegisterVerificationActivity verify = follow(next(register), RegisterVerificationActivity.class);
		type(verify, R.id.register_code_edit_view_id, store.lastSmsCode("13811112222"));
		type(verify, R.id.register_you_password, "abc123");
		tap(verify, R.id.register_code_text_view_id);

		RegisterNameActivity name = follow(next(verify), RegisterNameActivity.class);
		// Skipping the name step still creates a child row; the assertions below expect it to
		// carry a default username.
		tap(name, R.id.register_skip);

		assertEquals("com.soltevel.ui.start.MainActivity", next(name).getComponent().getClassName());
		JSONObject parent = store.parentByPhone("13811112222");
		assertEquals("abc123", parent.optString("password"));
		assertEquals("宝宝", store.child(parent.optInt("uid")).optString("username"));
		Account account = AppManager.getInstance().getAccount();
		// The account is read only once its uid equals the new parent row's, so the checks below
		// never see it before it is filled in.
		waitFor(() -> account.getUid() == parent.optInt("uid"));
		assertEquals("13811112222", account.getAccount());
		// A non-empty session id shows the account holds a server session after registration.
		assertFalse(account.getUser().getSessionId().isEmpty());
	}

	@Test
	public void registeredPhoneWrongCodeAndBadPasswordAreRefused() {
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.register_account_edt_id, "13800000001");
		tap(register, R.id.register_text_view_id);
		// A phone already in the Store is refused with a toast before any SMS step, and no verify
		// screen is started.
		waitToast("该手机号已注册，请直接登录");
		assertNull(shadowOf(register).getNextStartedActivity());

		type(register, R.id.register_account_edt_id, "13811113333");
		tap(register, R.id.register_text_view_id);
		RegisterVerificationActivity verify = follow(next(register), RegisterVerificationActivity.class);
		String code = store.lastSmsCode("13811113333");
		type(verify, R.id.register_code_edit_view_id, code);
		// The code is right but "abc" is too short, so only the password check can refuse it, with
		// the app's password error tip.
		type(verify, R.id.register_you_password, "abc");
		tap(verify, R.id.register_code_text_view_id);
		waitToast(verify.getString(R.string.text_login_password_error_tip));

		// Picks a code sure to differ from the real one: if the Store sent "000000" the test types
		// "111111", otherwise "000000".
		type(verify, R.id.register_code_edit_view_id, code.equals("000000") ? "111111" : "000000");
		type(verify, R.id.register_you_password, "abc123");
		tap(verify, R.id.register_code_text_view_id);
		waitToast("验证码错误");
		// Neither the password refusal nor the code refusal started a screen.
		assertNull(shadowOf(verify).getNextStartedActivity());
	}
}
