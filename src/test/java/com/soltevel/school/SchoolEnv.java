/*
 * Helpers for school-area tests: the seeded school id, a '|'-joined dump of the visible texts
 * under a view, and date-time strings a given number of days before today.
 */
package com.soltevel.school;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** School-area test data and reading: the seeded child's school, a page's texts, dates near today. */
final class SchoolEnv {

	/** The seeded child's school (data.json). */
	static final int SCHOOL = 1;

	private SchoolEnv() {
	}

	/** All visible texts under a view, joined by '|' (to check what a page shows). */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Hidden views end the walk, so their children are skipped too.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	static String now(int daysAgo, String time) {
		// The < flag reuses one timestamp for year, month and day; daysAgo 2 with "08:30" gives
		// the date two days back as yyyy-MM-dd 08:30.
		return String.format("%tY-%<tm-%<td %s", System.currentTimeMillis() - daysAgo * 86400000L, time);
	}
}
