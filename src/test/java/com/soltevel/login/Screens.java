package com.soltevel.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.soltevel.TestEnv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small moves shared by the login tests: open a screen, type, tap, follow the next started screen. */
final class Screens {

	private Screens() {
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen the intent names (the class must be the one expected). */
	static <T extends Activity> T follow(Intent intent, Class<T> expected) {
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		return open(expected, intent);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits until the screen starts another one and returns its intent. */
	static Intent next(Activity a) {
		TestEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	static void waitToast(String text) {
		TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for a showing popup of the given class and taps the view with this id in it. */
	static void tapInPopup(Class<? extends PopupWindow> cls, int id) {
		TestEnv.waitFor(() -> {
			PopupWindow w = popup();
			return w != null && cls.isInstance(w) && w.isShowing();
		});
		View v = popup().getContentView().findViewById(id);
		v.performClick();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
