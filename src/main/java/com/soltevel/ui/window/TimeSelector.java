/*
 * Wheel-based date picker shared by the year, month and day variants. The constructor hides the
 * year or day wheel as the subclass asks and registers change listeners. showAtTop seeds the
 * wheels from a time and builds the year and day adapters, so it must run before any confirm. A
 * year or month change rebuilds the day wheel for that month's length. Confirm reports the year,
 * the 0-based month and the day, plus the flag given at construction.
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
import com.soltevel.adapter.MonthWheelAdapter;
import com.soltevel.adapter.YearWheelAdapter;
import com.soltevel.ui.widget.wheel.OnWheelChangedListener;
import com.soltevel.ui.widget.wheel.WheelView;

import java.util.Calendar;

/**
 * 年/月/日滚轮弹窗。子类决定是否显示年、日两个滚轮；确定后回调 {@link CallbackTimer}。
 */
public class TimeSelector extends PopupWindow implements View.OnClickListener,
		OnWheelChangedListener {

	public interface CallbackTimer {
		/**
		 * @param month0 从 0 开始的月份，同 Calendar.MONTH
		 * @param flag   创建弹窗时给的标记，原样返回
		 */
		void callback(int year, int month0, int day, int flag);
	}

	private Activity activity;
	private CallbackTimer callbackTimer;
	private int flag;
	private boolean showYear, showDay;

	private WheelView yearWheel, monthWheel, dayWheel;
	private YearWheelAdapter yearAdapter;
	private MonthWheelAdapter monthAdapter, dayAdapter;
	/** 不显示年滚轮时使用的年份，取自 showAtTop 给的时间 */
	private int year;

	protected TimeSelector(Activity activity, CallbackTimer callbackTimer, int flag,
			boolean showYear, boolean showDay) {
		super(LayoutInflater.from(activity).inflate(R.layout.wheel_window_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.callbackTimer = callbackTimer;
		this.flag = flag;
		this.showYear = showYear;
		this.showDay = showDay;
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);

		View view = getContentView();
		yearWheel = (WheelView) view.findViewById(R.id.wheel_left_id);
		monthWheel = (WheelView) view.findViewById(R.id.wheel_mid_id);
		dayWheel = (WheelView) view.findViewById(R.id.wheel_right_id);
		yearWheel.setVisibility(showYear ? View.VISIBLE : View.GONE);
		dayWheel.setVisibility(showDay ? View.VISIBLE : View.GONE);
		monthAdapter = new MonthWheelAdapter(activity);
		monthWheel.setViewAdapter(monthAdapter);
		// Only the year and month wheels are listened to, because only they change how many days
		// the day wheel holds.
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		view.findViewById(R.id.wheel_window_confirm).setOnClickListener(this);
		view.findViewById(R.id.wheel_window_cancel).setOnClickListener(this);
	}

	/**
	 * 以给定时间为当前值，在界面顶部弹出
	 */
	public void showAtTop(Activity activity, long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeInMillis);
		year = cal.get(Calendar.YEAR);
		// The adapter uses this.activity from the constructor; the activity parameter only
		// supplies the decor view to show over.
		yearAdapter = new YearWheelAdapter(this.activity, year);
		yearWheel.setViewAdapter(yearAdapter);
		// Setting wheel positions can fire onChanged, which now passes its yearAdapter check and
		// rebuilds the day wheel.
		yearWheel.setCurrentItem(yearAdapter.getCurrentIndex());
		monthWheel.setCurrentItem(cal.get(Calendar.MONTH));
		// Also called directly, so a day adapter exists even when neither wheel position actually
		// changed.
		updateDays();
		// Set after updateDays, so the day index lands on a wheel already sized for this month.
		dayWheel.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}

	private int getYear() {
		// Without a year wheel, the year from the last showAtTop is used instead.
		return showYear ? yearAdapter.getItemValue(yearWheel.getCurrentItem()) : year;
	}

	/** 日滚轮的天数跟随所选年月 */
	private void updateDays() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The month wheel index is used as the 0-based Calendar month, matching how showAtTop
		// positions it. Example: year 2024 with index 1 gives February, and getActualMaximum
		// returns 29.
		cal.set(getYear(), monthWheel.getCurrentItem(), 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = dayWheel.getCurrentItem();
		dayAdapter = new MonthWheelAdapter(activity, "日", days);
		dayWheel.setViewAdapter(dayAdapter);
		// Keeps the selected day in range. If the 31st (index 30) was selected and February 2023
		// is then picked, days is 28 and the index becomes min(30, 27) = 27, the 28th.
		dayWheel.setCurrentItem(Math.min(current, days - 1));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// yearAdapter is null until the first showAtTop, and getYear would dereference it, so
		// wheel changes before then are ignored.
		if (yearAdapter != null) {
			updateDays();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_window_confirm) {
			// The adapter's item value minus 1 is reported as month0, the Calendar.MONTH style
			// month that CallbackTimer expects.
			int month0 = monthAdapter.getItemValue(monthWheel.getCurrentItem()) - 1;
			// Without a day wheel, day is fixed at 1.
			int day = showDay ? dayAdapter.getItemValue(dayWheel.getCurrentItem()) : 1;
			callbackTimer.callback(getYear(), month0, day, flag);
		}
		dismiss();
	}
}
