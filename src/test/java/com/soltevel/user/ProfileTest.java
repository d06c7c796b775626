/*
 * Exercises the profile screen, the password change reached from it, the official account card,
 * and the about and help screens, each after TestEnv.login(). login() hands back the Store, so
 * tests can read what the server side saved, while AppManager shows what the app kept locally.
 * Screens are opened directly or from the intent the previous screen started, and results that
 * arrive later are awaited with waitToast, waitFor and waitForMovingClock.
 */
package com.soltevel.user;

import static com.soltevel.TestEnv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.setting.detail.AboutBbaActivity;
import com.soltevel.ui.setting.detail.HelpActivity;
import com.soltevel.ui.setting.detail.WebHelpActivity;
import com.soltevel.ui.start.GuideActivity;
import com.soltevel.ui.user.ModPswActivity;
import com.soltevel.ui.user.ModUserActivity;
import com.soltevel.ui.user.OfficialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My profile, the password change from it, the official card, and the about and help screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void passwordChangeFromProfile() {
		Store store = login();
		ModUserActivity profile = open(ModUserActivity.class);
		tap(profile, R.id.modify_psw_layout_id);
		Intent toMod = next(profile);
		assertEquals(ModPswActivity.class.getName(), toMod.getComponent().getClassName());
		ModPswActivity mod = open(ModPswActivity.class, toMod);

		// First attempt with a wrong old password: the error toast appears and the stored password
		// is still PASSWORD.
		type(mod, R.id.old_psw_edit_id, "wrong12");
		type(mod, R.id.new_psw_edit_id, "abc1234");
		type(mod, R.id.confirm_new_psw_edit_id, "abc1234");
		tap(mod, R.id.right_text_id);
		waitToast("你输入的旧密码有误，请重新输入");
		assertEquals(PASSWORD, store.parentByPhone(PHONE).optString("password"));

		// Only the old field is retyped; the new and confirm fields still hold "abc1234" from the
		// failed attempt.
		type(mod, R.id.old_psw_edit_id, PASSWORD);
		tap(mod, R.id.right_text_id);
		// The screen finishing is the sign of success; after it both the store's record and the
		// local account hold the new password.
		waitFor(mod::isFinishing);
		assertEquals("abc1234", store.parentByPhone(PHONE).optString("password"));
		assertEquals("abc1234", AppManager.getInstance().getAccount().getPsw());
	}

	@Test
	public void mismatchedConfirmationIsNotSent() {
		Store store = login();
		ModPswActivity mod = open(ModPswActivity.class);
		type(mod, R.id.old_psw_edit_id, PASSWORD);
		type(mod, R.id.new_psw_edit_id, "abc1234");
		type(mod, R.id.confirm_new_psw_edit_id, "abc12345");
		// The two new entries differ, so the screen refuses before sending: the mismatch toast
		// shows and the stored password is unchanged.
		tap(mod, R.id.right_text_id);
		waitToast(mod.getString(R.string.text_same_new_new_psw));
		assertEquals(PASSWORD, store.parentByPhone(PHONE).optString("password"));
	}

	@Test
	public void profileScreensShowTheUser() {
		login();
		ModUserActivity profile = open(ModUserActivity.class);
		assertEquals("张小明(爸爸)", text(profile, R.id.user_name_id));
		assertEquals(View.GONE, profile.findViewById(R.id.user_school_id).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.upload_img_text_id).getVisibility());

		OfficialActivity official = open(OfficialActivity.class);
		assertEquals(official.getString(R.string.app_name2), text(official, R.id.user_name_id));
		assertEquals(View.GONE, official.findViewById(R.id.user_class_id).getVisibility());
		// the avatar (drawable://official_mm) is the official one, not the fallback
		int color = BitmapFactory.decodeResource(official.getResources(), R.drawable.official_mm).getPixel(24, 24);
		// Passes only once the ImageView holds a BitmapDrawable whose pixel at the same point has
		// that colour.
		waitForMovingClock(() -> {
			Drawable d = ((ImageView) official.findViewById(R.id.user_avatar_id)).getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(24, 24) == color;
		});
		tap(official, R.id.dial_official_phone_btn_id);
		Intent dial = next(official);
		// ACTION_DIAL only opens the dialer with the number filled in; the data is "tel:" followed
		// by the text_official_num string.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + official.getString(R.string.text_official_num), dial.getDataString());
	}

	@Test
	public void aboutShowsVersionAndReplaysGuide() {
		login();
		AboutBbaActivity about = open(AboutBbaActivity.class);
		assertEquals(about.getString(R.string.app_version_name2) + " V1.0", text(about, R.id.version_text_view_id));
		tap(about, R.id.common_text_id);
		Intent guide = next(about);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// The boolean extra named "AboutBbaActivity" marks the guide as opened from About; false
		// is the default if it is absent.
		assertTrue(guide.getBooleanExtra("AboutBbaActivity", false));
	}

	@Test
	public void helpItemsExpandAndWebHelpLoadsTheServerPage() {
		login();
		HelpActivity help = open(HelpActivity.class);
		View content = help.findViewById(R.id.help_content3);
		assertEquals(View.GONE, content.getVisibility());
		// Tapping the item toggles its content: the first tap shows it and selects the item, the
		// second hides it again (GONE or INVISIBLE both pass).
		tap(help, R.id.help_item3);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertTrue(help.findViewById(R.id.help_item3).isSelected());
		tap(help, R.id.help_item3);
		assertFalse(content.getVisibility() == View.VISIBLE);

		WebHelpActivity web = open(WebHelpActivity.class);
		// The expected URL is the soltevel.server system property with api_parent_help.do appended
		// as is, compared with the last URL the WebView shadow recorded.
		assertEquals(System.getProperty("soltevel.server") + "api_parent_help.do",
				shadowOf((WebView) web.findViewById(R.id.webViewBrowser)).getLastLoadedUrl());
	}
}
