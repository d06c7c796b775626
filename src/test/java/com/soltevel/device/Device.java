package com.soltevel.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevel.TestEnv;
import com.soltevel.app.AppManager;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.stub.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Small moves shared by the device tests: log in as the app does, open and follow screens. */
final class Device {

	static final String PHONE = "13800000001";

	private Device() {
	}

	/** Resets the server stand-in and stores the logged-in user in the Account, as LoginActivity does. */
	static Store login() throws Exception {
		Store store = TestEnv.server().store();
		store.reset();
		User user = new User(store.login(PHONE, "device-test"));
		AppManager.getInstance().getAccount().updateAccount(new LocalUser(PHONE, "123456", user));
		return store;
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until the screen starts another one and returns its intent. */
	static Intent next(Activity a, Class<?> expected) {
		TestEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		return intent;
	}

	static <T extends Activity> T follow(Activity a, Class<T> expected) {
		return open(expected, next(a, expected));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitText(Activity a, int id, String text) {
		TestEnv.waitFor(() -> text.equals(text(a, id)));
	}

	static void waitToast(String text) {
		TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The first TextView under root showing exactly this text, or null. */
	static TextView findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
