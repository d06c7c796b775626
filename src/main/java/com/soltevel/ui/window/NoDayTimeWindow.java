/*
 * Year-and-month picker: hiding the day wheel makes TimeSelector always report day 1, and flag is
 * fixed at 0.
 */
package com.soltevel.ui.window;

import android.app.Activity;

/**
 * 年月选择弹窗（无日），回调的日固定为 1
 */
public class NoDayTimeWindow extends TimeSelector {

	public NoDayTimeWindow(Activity activity, CallbackTimer callbackTimer) {
		super(activity, callbackTimer, 0, true, false);
	}
}
