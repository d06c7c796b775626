/*
 * Year wheel holding count consecutive years, with the given year placed at index 20.
 */
package com.soltevel.adapter;

import android.content.Context;

/**
 * 年份滚轮适配.
 *
 */
public class YearWheelAdapter extends DateWheelAdapter {

	public YearWheelAdapter(Context context, int year) {
		this(context, "\u5e74", 41, year);
	}
	
	public YearWheelAdapter(Context context, CharSequence unit, int count, int year) {
		super(context, unit, count);
		// Every index i holds year - 20 + i, so with 41 entries index 0 is year-20 and index 40 is
		// year+20.
		for (int i = 0; i < count; i++) {
			if (i < 20)
				list.add(year - (20 - i));
			else if (i == 20)
				list.add(year);
			else
				list.add(i - 20 + year);
		}
	}

	public int getCurrentIndex() {
		// Fixed at 20, whatever count was passed.
		return 20;
	}

	/**
	 * Linear search that returns -1 when the value is absent.
	 */
	public int getIndexByVal(int val) {
		int index = -1;
		for (int i = 0; i < list.size(); i++) {
			if (val == list.get(i)) {
				index = i;
				break;
			}
		}
		return index;
	}
}
