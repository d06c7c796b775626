/*
 * Tests the wristband screens against the store, using the band of user 301. openLocation returns
 * only once the band's name and family numbers have arrived. Positions and recordings come as
 * pushes, imitated by broadcasting "LOCATION_ACTIVITY" intents that hold a HandlePushMsg. Timeouts
 * are run by idling the main looper. Most tests check both the store's band row and the
 * uid-suffixed preferences the app keeps.
 */
package com.soltevel.device;

import static com.soltevel.TestEnv.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.bean.WdMsgList;
import com.soltevel.broadcast.bean.HandlePushMsg;
import com.soltevel.stub.server.StubServer;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.device.AllMessageActivity;
import com.soltevel.ui.device.DeviceSettingMessage;
import com.soltevel.ui.device.ManagementCenterActivity;
import com.soltevel.ui.device.MessageNoticeActivity;
import com.soltevel.ui.bluetooth.BluetoothDeviceActivity;
import com.soltevel.ui.location.ArcMenu;
import com.soltevel.ui.location.LocationActivity;
import com.soltevel.ui.login.WdCodeLoginActivity;
import com.soltevel.ui.start.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;

/** The child's wristband: bind by code, locate, family numbers, messages, device settings. */
@RunWith(RobolectricTestRunner.class)
public class WristbandTest {

	/**
	 * Returned by login; used to read the band's server-side row.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		store = login();
	}

	/** The location screen once the wristband's name and numbers have arrived. */
	private LocationActivity openLocation() {
		LocationActivity loc = open(LocationActivity.class);
		waitText(loc, R.id.baby_nickname, "小明的腕带");
		// The family numbers are saved apart from the name. Without them the family menu opens no
		// dialog (see familyMenuWithoutLoadedNumbersDoesNothing), so this waits for "wd_dad" too.
		waitFor(() -> !wdPrefs().getString("wd_dad", "").isEmpty());
		return loc;
	}

	private static SharedPreferences wdPrefs() {
		// The file name ends in uid 301, so each user has their own band preferences.
		return RuntimeEnvironment.getApplication().getSharedPreferences("babysafe_wd_info301", Context.MODE_PRIVATE);
	}

	/**
	 * Depth-first search that returns the first EditText in child order, or null when there is
	 * none. A view that is not a ViewGroup never enters the loop.
	 */
	private static EditText findEdit(View root) {
		if (root instanceof EditText) {
			return (EditText) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			EditText e = findEdit(((ViewGroup) root).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void bindByCodeOpensLocationScreen() {
		WdCodeLoginActivity bind = open(WdCodeLoginActivity.class);
		// WD0002 is a code the store knows. The user's band starts as WD0001.
		type(bind, R.id.wdcode_login_edit, "WD0002");
		tap(bind, R.id.wdcode_login);
		waitToast("腕带绑定成功");

		LocationActivity loc = follow(bind, LocationActivity.class);
		// The new band's name shows the screen reloaded after binding.
		waitText(loc, R.id.baby_nickname, "宝贝的腕带");
		assertEquals("WD0002", store.wristband(301).optString("wd_code"));
		assertEquals("WD0002", wdPrefs().getString("wd_code", ""));
	}

	@Test
	public void unknownCodeIsRefused() {
		WdCodeLoginActivity bind = open(WdCodeLoginActivity.class);
		type(bind, R.id.wdcode_login_edit, "NO-SUCH-BAND");
		tap(bind, R.id.wdcode_login);
		waitToast("腕带编号不存在");
		// A refused code leaves the band's code and name as they were.
		assertEquals("WD0001", store.wristband(301).optString("wd_code"));
		assertEquals("小明的腕带", store.wristband(301).optString("wd_name"));
	}

	@Test
	public void locateShowsPushedPositionAddressAndBattery() throws Exception {
		LocationActivity loc = openLocation();
		loc.findViewById(R.id.baby_location_button).performClick();
		waitText(loc, R.id.baby_location_button, "正在定位...");

		// the position comes back by push (type 4), as the server stand-in sends the band's position
		JSONObject band = store.wristband(301);
		// Sends a type 4 push with the store's own coordinates for the band. The map then shows
		// those coordinates as the address.
		loc.sendBroadcast(new Intent("LOCATION_ACTIVITY").putExtra("pushMsg", new HandlePushMsg(
				"{\"type\":4,\"wd_x\":" + band.optDouble("wd_x") + ",\"wd_y\":" + band.optDouble("wd_y") + "}")));
		waitText(loc, R.id.baby_location_button, "宝贝定位");
		MapView map = (MapView) loc.findViewById(R.id.bmapView);
		waitFor(() -> findText(map, "22.544000,114.059000") != null);
		assertNotNull(findText(map, "80%"));
		SharedPreferences saved = loc.getSharedPreferences("baby_location_msg301", Context.MODE_PRIVATE);
		// The latitude is saved as "22.544", while the address keeps six decimals.
		assertEquals("22.544", saved.getString("baby_latitude", ""));
		assertEquals("22.544000,114.059000", saved.getString("baby_address", ""));
	}

	@Test
	public void recordingAndLocatingKeepTheirOwnButtons() throws Exception {
		LocationActivity loc = openLocation();
		loc.findViewById(R.id.baby_location_button).performClick();
		waitText(loc, R.id.baby_location_button, "正在定位...");
		loc.findViewById(R.id.watch_record_button).performClick();
		waitText(loc, R.id.watch_record_button, "正在录音...");
		// A type 10 push with an empty url marks the recording ready to play.
		loc.sendBroadcast(new Intent("LOCATION_ACTIVITY").putExtra("pushMsg",
				new HandlePushMsg("{\"type\":10,\"url\":\"\"}")));
		waitText(loc, R.id.watch_record_button, "播放录音");

		// the locate times out (15 s); the recording stays ready to play (20 s)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertEquals("宝贝定位", text(loc, R.id.baby_location_button));
		assertEquals("播放录音", text(loc, R.id.watch_record_button));

		// a new locate is still running when the recording's time is up
		loc.findViewById(R.id.baby_location_button).performClick();
		waitText(loc, R.id.baby_location_button, "正在定位...");
		// 21 s have now passed since the recording was ready, over its 20, so its button resets.
		// The new locate is only 5 s old, well short of its 15 s timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("手表录音", text(loc, R.id.watch_record_button));
		assertEquals("正在定位...", text(loc, R.id.baby_location_button));
	}

	@Test
	public void familyMenuWithoutLoadedNumbersDoesNothing() {
		// The normal handler is kept and put back in finally, so later tests on the same server
		// see the usual API.
		StubServer.Api kanhu = server().api("api_parent_wd_kanhu.do");
		server().register("api_parent_wd_kanhu.do", c -> {
			// The band info request fails with code "0", so the numbers never load.
			throw StubServer.fail("0", "请稍后再试");
		});
		try {
			LocationActivity loc = open(LocationActivity.class);
			waitToast("请稍后再试");
			loc.findViewById(R.id.family_number_button).performClick();
			((ArcMenu) loc.findViewById(R.id.arc)).getChildAt(0).performClick();
			// No dialog opens, because no numbers were loaded.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			server().register("api_parent_wd_kanhu.do", kanhu);
		}
	}

	@Test
	public void phoneWithoutBluetoothOpensBluetoothScreens() {
		// No bluetooth on the phone; the screen still opens, with an empty name.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		BluetoothDeviceActivity bt = open(BluetoothDeviceActivity.class);
		assertEquals("", text(bt, R.id.bluetooth_name));

		// switching the band's bluetooth mode on
		LocationActivity loc = openLocation();
		loc.findViewById(R.id.device_main_bluetooth_button).performClick();
		waitToast("指令提交成功");
		// The bluetooth command sets wd_run1 to 1 on the band.
		assertEquals(1, store.wristband(301).optInt("wd_run1"));
	}

	@Test
	public void familyNumberFromArcMenuIsCheckedAndSent() {
		LocationActivity loc = openLocation();
		loc.findViewById(R.id.family_number_button).performClick();
		ArcMenu arc = (ArcMenu) loc.findViewById(R.id.arc);
		assertEquals(View.VISIBLE, arc.getChildAt(0).getVisibility());
		arc.getChildAt(0).performClick();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("爸爸", dialogText(dialog, R.id.txt_family_mumber_name));
		EditText phone = (EditText) dialog.findViewById(R.id.edit_family_phone_number);
		assertEquals("13800000001", phone.getText().toString());
		// A malformed number is refused with a toast, and the store keeps the old one.
		phone.setText("139-0000");
		dialog.findViewById(R.id.dialog_family_positive).performClick();
		waitToast("手机号码格式错误");
		assertEquals("13800000001", store.wristband(301).optString("wd_dad"));

		phone.setText("13900000000");
		dialog.findViewById(R.id.dialog_family_positive).performClick();
		waitToast("指令提交成功");
		assertEquals("13900000000", store.wristband(301).optString("wd_dad"));
		// A number that is sent successfully also updates the local preference.
		assertEquals("13900000000", wdPrefs().getString("wd_dad", ""));
	}

	private static String dialogText(android.app.Dialog d, int id) {
		return ((android.widget.TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void allMessagesListedFromMessageCentre() {
		LocationActivity loc = openLocation();
		loc.findViewById(R.id.msg_center_button).performClick();
		Intent toNotice = next(loc, MessageNoticeActivity.class);
		// msgFlag 1 is the category the message centre opens with.
		assertEquals(1, toNotice.getIntExtra("msgFlag", -1));

		MessageNoticeActivity notice = open(MessageNoticeActivity.class, toNotice);
		// One unread message before the list is opened.
		waitText(notice, R.id.message_notice_all_count, "1");
		notice.findViewById(R.id.message_notice_all_layout).performClick();
		AllMessageActivity all = follow(notice, AllMessageActivity.class);
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.all_message_listview)).getRefreshableView();
		waitFor(() -> rows(list) == 1);
		WdMsgList.LoadData item = (WdMsgList.LoadData) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("腕带电量低于20%，请及时充电", item.getMsg());

		// back: the message centre again, same category, nothing unread now
		all.onBackPressed();
		assertTrue(all.isFinishing());
		Intent back = next(all, MessageNoticeActivity.class);
		assertEquals(1, back.getIntExtra("msgFlag", -1));
		// The way back carries "wdconfig" as well as the category, so the centre can be rebuilt.
		assertNotNull(back.getSerializableExtra("wdconfig"));
		MessageNoticeActivity again = open(MessageNoticeActivity.class, back);
		waitText(again, R.id.message_notice_all_count, "0");
		// With nothing unread the count shows 0 and is hidden.
		assertEquals(View.GONE, again.findViewById(R.id.message_notice_all_count).getVisibility());
	}

	@Test
	public void deviceSettingsRenamesDevice() {
		DeviceSettingMessage settings = open(DeviceSettingMessage.class);
		settings.findViewById(R.id.device_message_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's input is found by search, not by id.
		findEdit(dialog.getWindow().getDecorView()).setText("小明的手表");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitText(settings, R.id.device_message_name, "小明的手表");
		assertEquals("小明的手表", store.wristband(301).optString("wd_name"));
		assertEquals("小明的手表", wdPrefs().getString("wd_name", ""));
		settings.onBackPressed();
		// Back from settings goes to the management centre.
		next(settings, ManagementCenterActivity.class);
	}

	@Test
	public void managementCentreLeadsToSettingsAndBack() {
		LocationActivity loc = openLocation();
		loc.findViewById(R.id.menu_button).performClick();
		// The menu button finishes the location screen on its way to the centre.
		assertTrue(loc.isFinishing());
		ManagementCenterActivity centre = follow(loc, ManagementCenterActivity.class);
		assertEquals("小明的腕带", text(centre, R.id.management_device_name));

		centre.findViewById(R.id.management_device_setting).performClick();
		DeviceSettingMessage settings = follow(centre, DeviceSettingMessage.class);
		settings.findViewById(R.id.device_message_back_btn).performClick();
		ManagementCenterActivity again = follow(settings, ManagementCenterActivity.class);
		again.findViewById(R.id.cancel_btn).performClick();
		next(again, LocationActivity.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void unbindRemovesWristband() {
		// Opening the location screen first fills the preferences with the code, so their clearing
		// below can be seen.
		openLocation();
		ManagementCenterActivity centre = open(ManagementCenterActivity.class);
		centre.findViewById(R.id.management_unbind).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitToast("解除绑定成功");
		assertNull(store.wristband(301));
		assertEquals("", wdPrefs().getString("wd_code", ""));
		next(centre, MainActivity.class);
	}
}
