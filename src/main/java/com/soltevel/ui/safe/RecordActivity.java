/*
 * Monthly record list: RecordAdapter is built over a RecordReq for the current time, and calendar
 * is passed to its update whenever NoDayTimeWindow reports a different month. The month title's
 * tag carries the shown month as epoch millis, so the picker opens on it. Each resume asks
 * NewSafeReq for the new message count, and the badge on the message text shows only when the
 * count is above zero. Opening the screen also clears the MODULE_ATT_CODE notification.
 */
package com.soltevel.ui.safe;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.RecordAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.MsgCount;
import com.soltevel.broadcast.MsgReceiver;
import com.soltevel.request.NewSafeReq;
import com.soltevel.request.RecordReq;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.ui.window.NoDayTimeWindow;
import com.soltevel.ui.window.TimeSelector;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;

/**
 * 考勤Activity
 * 
 * 
 */
@HandleTitleBar(showTitleText = R.string.title_baby_record,
		showBackBtn = true, showRightText = R.string.text_message)
public class RecordActivity extends BaseFragmentActivity implements
		View.OnClickListener, TimeSelector.CallbackTimer, OnParseObserver<MsgCount> {
	//异步请求类
	private NewSafeReq newMsgReq;
	private Calendar calendar;
	// 考勤适配类
	private RecordAdapter adapter;
	// 消息数量
	private BadgeView badgeView;
	// 时间标题
	private TextView timeTv;
	// 时间选择器
	private NoDayTimeWindow timeWindow;

	@Override
	public void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.record_layout);
		final long currTime = System.currentTimeMillis();
		timeTv = (TextView) findViewById(R.id.common_time_text_id);
		timeTv.setOnClickListener(this);
		// Stored as a Long; onClick casts the tag back to Long, so it must keep that type.
		timeTv.setTag(currTime);
		// Four-digit year, then a two-digit month with a leading zero, e.g. month 3 shows as 03.
		timeTv.setText(String.format("%tY年%<tm月", currTime));
		final int padding = getApp().getPadding();
		final View msgTv = findViewById(R.id.right_text_id);
		msgTv.setPadding(padding*12, padding*8, padding*12, padding*12);
		msgTv.setOnClickListener(this);
		final Drawable readIcon = getResources().getDrawable(
				R.drawable.read_icon);
		// The icon is drawn at two thirds of its minimum size, so a 30 by 30 icon becomes 20 by
		// 20.
		readIcon.setBounds(0, 0, readIcon.getMinimumWidth() * 2 / 3,
				readIcon.getMinimumHeight() * 2 / 3);
		badgeView = new BadgeView(this, msgTv);
		badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
		badgeView.setCompoundDrawables(null, readIcon, null, null);
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currTime);
		final PullToRefreshListView pullList = (PullToRefreshListView) findViewById(R.id.common_list_view_id);
		adapter = new RecordAdapter(new RecordReq(currTime),
				pullList, this);
		final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(MsgReceiver.MODULE_ATT_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取新消息数量
		if (newMsgReq == null) {
			// The first resume creates the request; later resumes reuse it through startRequest.
			newMsgReq = new NewSafeReq(this);
		} else {
			newMsgReq.startRequest();
		}
		// Current time in whole seconds, cast to int.
		getApp().getTimePref().setSafeUpdateTime((int)(System.currentTimeMillis()/1000));
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.common_time_text_id:
			final long time = (Long) v.getTag();
			if (timeWindow == null) {
				timeWindow = new NoDayTimeWindow(this, this);
			}
			timeWindow.showAtTop(this, time);
			break;
		case R.id.right_text_id:
			startActivity(new Intent(this, SafeMsgActivity.class));
			break;
		}
	}
	
	@Override
	public void callback(final int year, final int month, final int day, int type) {
		// Same year and month as shown: there is nothing to reload, and the day and type arguments
		// are not used for this check.
		if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month) {
			return;
		}
		calendar.set(year, month, day);
		timeTv.setText(String.format("%tY年%<tm月", calendar));
		// Keeps the tag in step with calendar so the picker reopens on the chosen month.
		timeTv.setTag(calendar.getTimeInMillis());
		adapter.update(calendar);
	}

	@Override
	public void onParseSuccess(MsgCount msgCount) {
		badgeView.setVisibility(msgCount != null && msgCount.getCount() > 0);
	}
}
