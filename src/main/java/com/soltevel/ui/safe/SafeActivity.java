/*
 * Entry screen for two record areas: creating it resets the bus and attendance counts, and every
 * resume asks NewSafeReq and NewBusReq for new message counts. onParseSuccess routes each result
 * by its request's HASH_CODE to the top or bottom badge, which shows only when the count is above
 * zero. The top area opens RecordActivity; the bottom area only shows a toast.
 */
package com.soltevel.ui.safe;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.MsgCount;
import com.soltevel.request.NewBusReq;
import com.soltevel.request.NewSafeReq;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.Request;
import com.soltevel.ui.widget.BadgeView;

/**
 * 接送首页activity
 * 
 *
 */
@HandleTitleBar(showBackBtn=true,showTitleText=R.string.title_baby_safe)
public class SafeActivity extends BaseFragmentActivity implements View.OnClickListener, OnParseObserver2<MsgCount> {

	//异步请求类
	private Request busReq;
	/**
	 * Held as the base Request type, since only startRequest is needed after creation.
	 */
	private Request safeReq;
	
	//考勤消息数量、校车消息数量
	private BadgeView topBadv;
	private BadgeView bottomBadv;

	@Override
	public void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);		
		setContentView(R.layout.safe_layout);
		//清空消息数量
		getApp().getNumConf().resetBus();
		// Done once per creation, not on each resume.
		getApp().getNumConf().resetAttNum();
		findViewById(R.id.top_layout_id).setOnClickListener(this);
		findViewById(R.id.bottom_layout_id).setOnClickListener(this);
		// One drawable instance, at its full minimum size, serves as the icon of both badges.
		final Drawable readIcon = getResources().getDrawable(R.drawable.read_icon);
		readIcon.setBounds(0, 0, readIcon.getMinimumWidth(), readIcon.getMinimumHeight());
		topBadv = new BadgeView(this, findViewById(R.id.safe_record_id));
		topBadv.setBadgeBackgroundColor(Color.TRANSPARENT);
		topBadv.setCompoundDrawables(null, readIcon, null, null);
		topBadv.setBadgeMargin(0, getApp().getPadding()*10);
		bottomBadv = new BadgeView(this, findViewById(R.id.bus_record_id));
		bottomBadv.setBadgeBackgroundColor(Color.TRANSPARENT);
		bottomBadv.setCompoundDrawables(null, readIcon, null, null);
		bottomBadv.setBadgeMargin(0, getApp().getPadding()*10);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//获取新消息数量
		if (safeReq == null) {
			// Each request is built on the first resume and restarted through startRequest
			// afterwards.
			safeReq = new NewSafeReq(this);
		} else {
			safeReq.startRequest();
		}
		if (busReq == null) {
			busReq = new NewBusReq(this);
		} else {
			busReq.startRequest();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.top_layout_id:
			startActivity(new Intent(this, RecordActivity.class));
			break;
		case R.id.bottom_layout_id:
			// No screen is opened for this area; the toast text comes from text_map_no_auth.
			displayToast(getString(R.string.text_map_no_auth));
			break;
		} 
	}

	@Override
	public void onParseSuccess(MsgCount msgCount, int flag, Object tag) {
		// Any other flag is ignored.
		switch (flag) {
		case NewSafeReq.HASH_CODE:
			topBadv.setVisibility(msgCount.getCount() > 0);
			break;
		case NewBusReq.HASH_CODE:
			bottomBadv.setVisibility(msgCount.getCount() > 0);
			break;
		}
	}

}
