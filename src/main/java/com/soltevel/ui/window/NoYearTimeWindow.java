/*
 * Month-and-day picker with no year wheel. The year reported on confirm comes from the date passed
 * to showAtTop, and the constructor's flag is handed back unchanged.
 */
package com.soltevel.ui.window;

import android.app.Activity;

import java.util.Calendar;

/**
 * 月日选择弹窗（无年），年份取自 showAtTop 给的日期；flag 原样回调
 */
public class NoYearTimeWindow extends TimeSelector {

	public NoYearTimeWindow(Activity activity, CallbackTimer callbackTimer, int flag) {
		super(activity, callbackTimer, flag, false, true);
	}

	public void showAtTop(Activity activity, Calendar calendar) {
		showAtTop(activity, calendar.getTimeInMillis());
	}
}
