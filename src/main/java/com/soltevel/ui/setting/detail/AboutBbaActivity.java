/*
 * About screen that shows the app name with its version and a contact line. Tapping the contact
 * line opens the dialer with that number, and tapping the common text opens the guide screen.
 */
package com.soltevel.ui.setting.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.ui.start.GuideActivity;
import com.soltevel.util.AppUtil;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_about_bba)
public class AboutBbaActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String TAG = AboutBbaActivity.class.getSimpleName();

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.about_bba_activity);
		// The version label below uses "%1$s V%2$s", so name "App" with version "2.3" gives "App
		// V2.3".
		findViewById(R.id.common_text_id).setOnClickListener(this);
		((TextView) findViewById(R.id.version_text_view_id)).setText(String.format("%1$s V%2$s",
				(getString(R.string.app_version_name2)), AppUtil.getVersion(this)));

		TextView bbaPhone = (TextView) findViewById(R.id.tv_about_bba_phone);
		// The first string stays plain and the second is drawn underlined in a fixed colour; that
		// same second string is what gets dialled.
		bbaPhone.setText(Html.fromHtml(getString(R.string.about_text01) + " <font color='#2222F1'><u>"
				+ getString(R.string.about_text02) + "</u></font>"));
		bbaPhone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_text_id:
			// The guide receives a true boolean extra keyed by this class's simple name.
			startActivity(new Intent(this, GuideActivity.class).putExtra(TAG, true));
			break;
		case R.id.tv_about_bba_phone:
			// ACTION_DIAL only opens the dialer with the number filled in and places no call by
			// itself.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.about_text02))));
			break;
		default:
			break;
		}
	}
}
