/*
 * Single-wheel week picker that reuses the date picker layout: the left wheel shows
 * WeekWheelAdapter items and the other two wheels are hidden. showAtTop selects a starting index
 * and shows the popup. Confirm hands the selected index to WeekPositionListener, and both buttons
 * close the popup.
 */
package com.soltevel.ui.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.soltevel.R;
import com.soltevel.adapter.WeekWheelAdapter;
import com.soltevel.ui.widget.wheel.WheelView;

/**
 * 周数（第X周）滚轮弹窗
 */
public class WeekSelector extends PopupWindow implements View.OnClickListener {

	public interface WeekPositionListener {
		/** index 为 Constant.weekNum 的下标 */
		void outPutPosition(int index);
	}

	private WeekPositionListener listener;
	private WheelView wheel;

	public WeekSelector(Activity activity, WeekPositionListener listener) {
		super(LayoutInflater.from(activity).inflate(R.layout.wheel_window_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.listener = listener;
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		View view = getContentView();
		// Only wheel_left_id is used; hiding the middle and right wheels leaves it as the only
		// visible wheel.
		wheel = (WheelView) view.findViewById(R.id.wheel_left_id);
		wheel.setViewAdapter(new WeekWheelAdapter(activity));
		view.findViewById(R.id.wheel_mid_id).setVisibility(View.GONE);
		view.findViewById(R.id.wheel_right_id).setVisibility(View.GONE);
		view.findViewById(R.id.wheel_window_confirm).setOnClickListener(this);
		view.findViewById(R.id.wheel_window_cancel).setOnClickListener(this);
	}

	public void showAtTop(Activity activity, int position) {
		// position is a wheel index from the same range the listener later receives.
		wheel.setCurrentItem(position);
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_window_confirm) {
			// Cancel skips the callback; the current index is reported as it is, with no
			// conversion.
			listener.outPutPosition(wheel.getCurrentItem());
		}
		dismiss();
	}
}
