/*
 * Checks the two ways a wristband answer comes back once push handling runs. A locate answer is
 * handed to whoever listens on the "LOCATION_ACTIVITY" broadcast and puts no notification up. A
 * change to the family numbers, saved from the device settings dialog, comes back as notification
 * 7, which opens FamilyTakeCareActivity. Each test logs in, opens the main screen and starts push
 * handling first, in that order.
 */
package com.soltevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.broadcast.bean.HandlePushMsg;
import com.soltevel.request.WdGpsRequest;
import com.soltevel.ui.device.DeviceSettingMessage;
import com.soltevel.ui.device.FamilyTakeCareActivity;
import com.soltevel.ui.location.LocationActivity;
import com.soltevel.ui.start.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A locate answered by the wristband reaches the location screen's "LOCATION_ACTIVITY" broadcast, not the bar; a change
 * of the family numbers comes back as a 家人看护 notification.
 */
@RunWith(RobolectricTestRunner.class)
public class WristbandPushTest {

	@After
	public void tearDown() {
		TestEnv.closeScreensAndStopPush();
	}

	@Test
	public void locatePushGoesToLocationScreen() throws Exception {
		MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();
		final List<HandlePushMsg> got = new ArrayList<>();
		// registered as LocationActivity registers its receiver
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add((HandlePushMsg) intent.getSerializableExtra("pushMsg"));
			}
		}, new IntentFilter("LOCATION_ACTIVITY"));

		// The request is built with no observers; only the pushed answer is checked, not its
		// direct reply.
		new WdGpsRequest(null, null, null);

		TestEnv.waitForMovingClock(() -> !got.isEmpty());
		// The pushed message carries type 4 for a locate answer.
		assertEquals(4, got.get(0).getType());
		// the seeded wristband's position (data.json): wd_x longitude, wd_y latitude
		assertEquals(114.059, got.get(0).getWd_x(), 1e-9);
		assertEquals(22.544, got.get(0).getWd_y(), 1e-9);
		// Notification 7 is the one the family-numbers test waits for; here it must stay absent.
		assertNull(MainEnv.notification(7));
	}

	@Test
	public void familyNumbersChangePushOpensFamilyCare() throws Exception {
		MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();
		DeviceSettingMessage settings = TestEnv.openUntilEnd(DeviceSettingMessage.class, new Intent()).get();
		settings.findViewById(R.id.device_message_family).performClick();
		// Clicking the family entry opens an alert dialog, which Robolectric records as its latest
		// dialog.
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.device_setting_father_number)).setText("13900000001");
		dialog.findViewById(R.id.device_setting_save_btn).performClick();

		TestEnv.waitForMovingClock(() -> MainEnv.notification(7) != null);
		Notification n = MainEnv.notification(7);
		assertEquals("家人看护", shadowOf(n).getContentTitle().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FamilyTakeCareActivity.class.getName(), open.getComponent().getClassName());
		FamilyTakeCareActivity care = TestEnv.openUntilEnd(FamilyTakeCareActivity.class, open).get();
		TestEnv.waitText(care, R.id.family_take_care_dad, "13900000001");
		care.onBackPressed();
		// Going back from family care is expected to lead on to LocationActivity.
		TestEnv.next(care, LocationActivity.class);
	}
}
