/*
 * Shows the bound account name and its coin balance, both read from the app's current account and
 * placed into formatted string resources.
 */
package com.soltevel.ui.tianyi;

import android.os.Bundle;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;

/**
 * 天翼账号绑定成功页：显示绑定的账号和天翼币
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.tianyi_title_binding)
public class TianYiBindingActivity extends BaseFragmentActivity {

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_tianyi_binding);
		((TextView) findViewById(R.id.tv_tianyi_binding_phone)).setText(getString(
				R.string.tianyi_binding_phone, getApp().getAccount().getAccount()));
		((TextView) findViewById(R.id.tv_tianyi_binding_coin)).setText(getString(
				R.string.tianyi_binding_coin, getApp().getAccount().getCn21Coin()));
	}
}
