/*
 * Shows the official account's profile with a fixed drawable avatar, the app name and empty school
 * and class, plus a button that opens the dialer with the official number from resources.
 */
package com.soltevel.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.ui.start.BaseUserActivity;

/**
 * 官方账号
 *
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_official_user_info)
public class OfficialActivity extends BaseUserActivity implements View.OnClickListener {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.official_user_layout);
		findViewById(R.id.dial_official_phone_btn_id).setOnClickListener(this);
		initUserInfo("drawable://" + R.drawable.official_mm,getString(R.string.app_name2),"","");
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number, so the user still places the call; only the dial
		// button has this listener.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:".concat(getString(R.string.text_official_num)))));
	}

}
