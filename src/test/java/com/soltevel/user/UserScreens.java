package com.soltevel.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.soltevel.TestEnv;
import com.soltevel.app.AppManager;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.stub.server.Store;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the profile and settings tests. */
final class UserScreens {

	static final String PHONE = "13800000001", PASSWORD = "123456";

	private UserScreens() {
	}

	/** A fresh server store, and the account signed in on it and stored as the login screen does. */
	static Store login(String phone, String password) {
		TestEnv.server().store().reset();
		return signIn(phone, password);
	}

	/** Signs the account in on the server as it is and stores it as the login screen does. */
	static Store signIn(String phone, String password) {
		Store store = TestEnv.server().store();
		try {
			AppManager.getInstance().getAccount().updateAccount(
					new LocalUser(phone, password, new User(store.login(phone, "user-test"))));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return store;
	}

	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, new Intent()).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** A finger tap (down, up) as the touch listeners see it. */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	/** Waits until the screen starts another one and returns its intent. */
	static Intent next(Activity a) {
		TestEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static void waitToast(String text) {
		TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
