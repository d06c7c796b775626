/*
 * Builds a horizontal strip of day cells, one per day starting from a given date. Each cell is a
 * fifth of the screen wide and tagged with that day's time in milliseconds. A tap finds the cell's
 * index, highlights it through check, and reports the index and millis to the listener. check only
 * recolours cells, so it can set a selection without calling the listener.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 食谱的日期条：每天一格（周X / MM-dd），点一格选中它并通知监听者；
 * {@link #check(int)} 只改选中状态，不回调。
 */
public class WeekScrollView extends HorizontalScrollView implements View.OnClickListener {

	public interface OnDayCheckListener {
		void check(int position, long dayMillis);
	}

	private static final int CHECKED_COLOR = Color.rgb(0xff, 0x98, 0x00);

	private LinearLayout strip;
	private OnDayCheckListener checkListener;

	public WeekScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		addView(strip);
	}

	public void setCheckListener(OnDayCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	public void show(int days, Calendar start) {
		show(days, start.getTimeInMillis());
	}

	/**
	 * 从 startMillis 那天起显示 days 格
	 */
	public void show(int days, long startMillis) {
		strip.removeAllViews();
		// One fifth of the screen width, so five cells fit across before the strip scrolls.
		int width = getResources().getDisplayMetrics().widthPixels / 5;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(startMillis);
		// Calendar.add rolls over month and year ends, and the time of day from startMillis is
		// kept in every tag.
		for (int i = 0; i < days; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
			TextView day = new TextView(getContext());
			day.setGravity(Gravity.CENTER);
			day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Short weekday name, a newline, then month-day, all from the same Calendar through
			// %<. Any 星期 in the result becomes 周.
			day.setText(String.format("%ta\n%<tm-%<td", cal).replace("星期", "周"));
			// Stored as a boxed Long, which onClick casts back.
			day.setTag(cal.getTimeInMillis());
			day.setOnClickListener(this);
			strip.addView(day, new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Clears the selection after a rebuild, since position -1 matches no cell.
		check(-1);
	}

	/**
	 * 选中第 pos 格（不回调监听者）
	 */
	public void check(int pos) {
		for (int i = 0; i < strip.getChildCount(); i++) {
			TextView day = (TextView) strip.getChildAt(i);
			day.setSelected(i == pos);
			day.setTextColor(i == pos ? Color.WHITE : Color.DKGRAY);
			day.setBackgroundColor(i == pos ? CHECKED_COLOR : Color.TRANSPARENT);
		}
	}

	@Override
	public void onClick(View v) {
		// The index comes from the cell's place in the strip.
		int pos = strip.indexOfChild(v);
		check(pos);
		if (checkListener != null) {
			checkListener.check(pos, (Long) v.getTag());
		}
	}

	public void scrollToLeft() {
		smoothScrollTo(0, 0);
	}

	public void scrollToRight() {
		// Scrolls toward the far end of the strip.
		smoothScrollTo(strip.getWidth(), 0);
	}
}
