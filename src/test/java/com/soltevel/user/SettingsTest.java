/*
 * Exercises the settings hub and its detail screens: logout, the update check and APK download,
 * cache clearing, the message switches and feedback. Each test logs in through TestEnv, drives a
 * screen with taps, dialog buttons and touches, and then checks the Store's records, the Config
 * and AppManager state, and the intents, services and toasts Robolectric recorded. The switch
 * tests call setDefaultSetting first, since Config state decides what each touch starts from.
 */
package com.soltevel.user;

import static com.soltevel.TestEnv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.app.Constant;
import com.soltevel.preference.Config;
import com.soltevel.push.BbaClientService;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.ui.setting.SettingActivity;
import com.soltevel.ui.setting.detail.FeedbackActivity;
import com.soltevel.ui.setting.detail.MsgSettingActivity;
import com.soltevel.ui.widget.UpdateDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The settings hub and its detail screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void logoutEndsSessionStopsPushAndOpensLogin() {
		Store store = login();
		// Kept before logout so the store's copy of this session can be checked afterwards.
		String session = AppManager.getInstance().getCurrentUser().getSessionId();
		// create() then startCommand(0, 1) runs onCreate and onStartCommand, so the service's
		// static instance exists before logout.
		Robolectric.buildService(BbaClientService.class).create().startCommand(0, 1);
		assertNotNull(BbaClientService.getInstance());

		SettingActivity settings = open(SettingActivity.class);
		tap(settings, R.id.exit_login);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
		// Logout clears the static instance and stops the service, which the application shadow
		// records as the next stopped service.
		assertNull(BbaClientService.getInstance());
		assertEquals(BbaClientService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertNull(store.session(session));
		// The uid goes back to -1 while the phone number stays as the account name.
		assertEquals(-1, AppManager.getInstance().getAccount().getUid());
		assertEquals(PHONE, AppManager.getInstance().getAccount().getAccount());
	}

	@Test
	public void updateCheckShowsDialogAndDownloadsTheApk() {
		login();
		SettingActivity settings = open(SettingActivity.class);
		tap(settings, R.id.new_version_detection);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
		assertEquals("1.修复已知问题\n2.优化使用体验",
				((TextView) dialog.findViewById(R.id.update_dialog_desc)).getText().toString());

		// OK runs the download; the install intent is then expected with the APK MIME type, and
		// the file under SD_APK_PATH must not be empty.
		dialog.findViewById(R.id.update_dialog_ok).performClick();
		Intent install = next(settings);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(Constant.SD_APK_PATH + "parent_ad.apk").length() > 0);
	}

	@Test
	public void latestVersionGivesToast() {
		Store store = login();
		// The store now offers version "1.0", the same as the app's V1.0, so the check ends in the
		// up-to-date toast instead of the update dialog.
		store.setVersion("1.0", 1, "", "", "");
		tap(open(SettingActivity.class), R.id.new_version_detection);
		waitToast("已经是最新版本");
	}

	@Test
	public void clearCacheDeletesTheBufferDir() throws Exception {
		login();
		File buff = new File(Constant.SD_BUFF_PATH);
		// One empty file in the buffer directory; the test then expects the directory itself gone,
		// not just emptied.
		buff.mkdirs();
		new FileOutputStream(new File(buff, "cached.jpg")).close();

		SettingActivity settings = open(SettingActivity.class);
		tap(settings, R.id.clear_the_cache);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitToast("已清理至最佳");
		assertFalse(buff.exists());
	}

	@Test
	public void messageSwitchesAreStoredInConfig() {
		login();
		Config config = AppManager.getInstance().getConfig();
		// Defaults first, so the switches start from known values; the touches below turn bus and
		// sound off and leave blog on.
		config.setDefaultSetting();
		MsgSettingActivity screen = open(MsgSettingActivity.class);

		touch(screen.findViewById(R.id.slid_btn_bus));
		touch(screen.findViewById(R.id.slid_btn_sound));
		assertFalse(config.receiveBus());
		assertFalse(config.isSound());
		assertTrue(config.receiveBlog());

		// The push master switch turns all message kinds off; turning it back on sets them all on
		// again, bus included, though bus was off before.
		touch(screen.findViewById(R.id.slid_push_btn));
		assertFalse(config.receivePush());
		assertFalse(config.receiveBlog());
		assertFalse(config.receiveWd());
		touch(screen.findViewById(R.id.slid_push_btn));
		assertTrue(config.receiveBus());
		assertTrue(config.receiveIM());
	}

	@Test
	public void switchWithoutTheModuleIsRefused() {
		// A second parent signs in; the test expects this account to lack the bus module.
		login().addParent("13800000009", "123456", "赵六", "赵小六", 0, "爸爸", false);
		signIn("13800000009", "123456");
		Config config = AppManager.getInstance().getConfig();
		config.setDefaultSetting();
		MsgSettingActivity screen = open(MsgSettingActivity.class);

		// For this account the bus switch is refused with the no-auth toast and stays on.
		touch(screen.findViewById(R.id.slid_btn_bus));
		waitToast(screen.getString(R.string.text_no_auth));
		assertTrue(config.receiveBus());
		// Push off and on again: push returns but bus stays off, unlike the fully entitled account
		// in the test above.
		touch(screen.findViewById(R.id.slid_push_btn));
		touch(screen.findViewById(R.id.slid_push_btn));
		assertTrue(config.receivePush());
		assertFalse(config.receiveBus());
	}

	@Test
	public void feedbackIsSentAndStored() {
		Store store = login();
		FeedbackActivity screen = open(FeedbackActivity.class);
		tap(screen, R.id.right_text_id);
		waitToast(screen.getString(R.string.text_send_msg_not_empty));

		type(screen, R.id.feed_back_content, "希望增加夜间模式");
		tap(screen, R.id.right_text_id);
		waitFor(screen::isFinishing);
		List<JSONObject> rows = store.feedback();
		// The newest feedback row is checked: its text and the pid and uid the store saved with
		// it.
		JSONObject last = rows.get(rows.size() - 1);
		assertEquals("希望增加夜间模式", last.optString("msg"));
		assertEquals(101, last.optInt("pid"));
		assertEquals(301, last.optInt("uid"));
	}
}
