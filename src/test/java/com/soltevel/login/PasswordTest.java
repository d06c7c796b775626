/*
 * Drives two password flows screen by screen under Robolectric against a fresh Store: the
 * forgotten-password chain from login through the SMS code to a new password and a login with it,
 * and the forced change on an account's first login. Each step takes the intent the previous
 * screen started and builds the next screen from it, so screens are followed in the order the app
 * starts them. The SMS code is read back from the Store, never typed from a constant.
 */
package com.soltevel.login;

import static com.soltevel.TestEnv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.login.FindPswActivity;
import com.soltevel.ui.login.FindPswVerifyActivity;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.ui.login.ModPswActivity;
import com.soltevel.ui.window.CommonConfirmWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password reset by SMS code, and the password change on a first login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	private static final String MAIN = "com.soltevel.ui.start.MainActivity";

	private Store store;

	@Before
	public void setUp() {
		// A new Store per test means the password changed in one test never carries over into the
		// other.
		store = freshStore();
	}

	@Test
	public void forgottenPasswordIsResetAndLogsIn() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_account_edt_id, "13800000001");
		tap(login, R.id.find_psw_text_id);
		FindPswActivity find = follow(next(login), FindPswActivity.class);
		tap(find, R.id.find_psw_next_step);
		// The find screen asks for confirmation in a popup, and it starts the verify screen only
		// after that popup's yes button.
		tapInPopup(CommonConfirmWindow.class, R.id.common_confirm_window_yes);

		FindPswVerifyActivity verify = follow(next(find), FindPswVerifyActivity.class);
		// Whatever code the Store recorded as last sent to this phone is typed, so the test holds
		// for any generated code.
		type(verify, R.id.find_pwd_verify_code, store.lastSmsCode("13800000001"));
		tap(verify, R.id.find_psw_verify_next_step);

		ModPswActivity mod = follow(next(verify), ModPswActivity.class);
		type(mod, R.id.modify_pwd_new_pwd, "newpw1");
		type(mod, R.id.modify_pwd_confirm_new_pwd, "newpw1");
		tap(mod, R.id.text_confirm_modify_id);

		LoginActivity again = follow(next(mod), LoginActivity.class);
		type(again, R.id.login_account_edt_id, "13800000001");
		type(again, R.id.login_psw_edt_id, "newpw1");
		tap(again, R.id.login_text_view_id);
		// Logging in with the new password proves the reset reached the Store: the login screen's
		// next intent must be the main screen.
		assertEquals(MAIN, next(again).getComponent().getClassName());
	}

	@Test
	public void firstLoginChangesPasswordThenMain() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_account_edt_id, "13800000003");
		type(login, R.id.login_psw_edt_id, "888888");
		tap(login, R.id.login_text_view_id);

		Intent toMod = next(login);
		// The intent to the change screen must carry the first-login flag as true; with the
		// default false, a missing extra fails the assertion.
		assertTrue(toMod.getBooleanExtra(ModPswActivity.FIRST_TIME_LOGIN, false));
		ModPswActivity mod = follow(toMod, ModPswActivity.class);
		type(mod, R.id.modify_pwd_new_pwd, "abc1234");
		type(mod, R.id.modify_pwd_confirm_new_pwd, "abc1234");
		tap(mod, R.id.text_confirm_modify_id);

		// After a first-login change the app goes straight to the main screen, where the reset
		// flow went back to login.
		assertEquals(MAIN, next(mod).getComponent().getClassName());
		assertEquals("abc1234", store.parentByPhone("13800000003").optString("password"));
		// the login screen now pre-fills the new password
		assertEquals("abc1234", AppManager.getInstance().getAccount().getPsw());
	}
}
