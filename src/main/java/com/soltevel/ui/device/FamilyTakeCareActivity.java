/*
 * Shows the four phone numbers configured on the wristband. Values cached in a per-user
 * preferences file are shown at once, then a WdKanHuRequest fetches fresh values, which replace
 * both the screen text and the cache. Leaving always goes to the location screen instead of the
 * previous one.
 */
package com.soltevel.ui.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.WdKanHu;
import com.soltevel.request.WdKanHuRequest;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.location.LocationActivity;

/**
 * 家人看护：显示腕带上的爸爸、妈妈、SOS、监护号码（由腕带推送打开）
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.device_title_family)
public class FamilyTakeCareActivity extends BaseNetworkActivity implements OnParseObserver2<Object> {

	private TextView dad, mom, sos, phone;
	/**
	 * A per-user file, keyed by the user id, shared with the other device screens that read
	 * "babysafe_wd_info".
	 */
	private SharedPreferences preferences;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_family_take_care);
		dad = (TextView) findViewById(R.id.family_take_care_dad);
		mom = (TextView) findViewById(R.id.family_take_care_mom);
		sos = (TextView) findViewById(R.id.family_take_care_sos);
		phone = (TextView) findViewById(R.id.family_take_care_phone);

		// 先显示保存的号码，再向服务器取最新的
		preferences = getSharedPreferences("babysafe_wd_info"
				+ getApp().getAccount().getUser().getUid(), Context.MODE_PRIVATE);
		dad.setText(preferences.getString("wd_dad", ""));
		mom.setText(preferences.getString("wd_mom", ""));
		sos.setText(preferences.getString("wd_sos", ""));
		phone.setText(preferences.getString("wd_phone", ""));
		// Its result arrives in onParseSuccess; a null result leaves the cached numbers on screen.
		new WdKanHuRequest(this, this, this);
	}

	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {
		switch (id) {
		case WdKanHuRequest.HASH_CODE:
			if (t != null) {
				WdKanHu wdKanHu = (WdKanHu) t;
				dad.setText(wdKanHu.getWd_dad());
				mom.setText(wdKanHu.getWd_mom());
				sos.setText(wdKanHu.getWd_sos());
				phone.setText(wdKanHu.getWd_phone());
				// The cache is rewritten only after a non-null result, so a failed fetch never
				// clears what was saved before.
				preferences.edit().putString("wd_dad", wdKanHu.getWd_dad())
						.putString("wd_mom", wdKanHu.getWd_mom())
						.putString("wd_sos", wdKanHu.getWd_sos())
						.putString("wd_phone", wdKanHu.getWd_phone()).commit();
			}
			break;
		default:
			break;
		}
	}

	/** 由推送打开，返回时进入定位界面 */
	@Override
	public void onBackPressed() {
		// Starting LocationActivity before finishing makes back lead there no matter how this
		// screen was opened.
		startActivity(new Intent(this, LocationActivity.class));
		finish();
	}
}
