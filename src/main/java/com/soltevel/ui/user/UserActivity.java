/*
 * Shows another user's profile; BaseUserActivity handles the content, and this screen only sets
 * its layout and hides the school and class rows.
 */
package com.soltevel.ui.user;

import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.ui.start.BaseUserActivity;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_other_user_info)
public class UserActivity extends BaseUserActivity {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.view_other_user_info_layout);
		findViewById(R.id.user_school_id).setVisibility(View.GONE);
		findViewById(R.id.user_class_id).setVisibility(View.GONE);
	}

}
