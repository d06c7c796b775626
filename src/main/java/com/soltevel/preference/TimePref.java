package com.soltevel.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 各模块最后一次查看的时间（秒），作为 ctime 发给服务器查询新消息。未设置时为 0。
 */
public class TimePref extends BasePreference {

	private static final String TIME_PREF_TAG = "time_pref";
	private static final String BLOG_TAG = "blog_update_time";
	private static final String BUS_TAG = "bus_update_time";
	private static final String SAFE_TAG = "safe_update_time";

	public TimePref(Context context) {
		super(context);
	}

	@Override
	public SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(TIME_PREF_TAG, Context.MODE_PRIVATE);
	}

	public int getBlogUpdateTime() {
		return getInt(BLOG_TAG);
	}

	public void setBlogUpdateTime(int time) {
		editInt(BLOG_TAG, time);
	}

	public int getBusUpdateTime() {
		return getInt(BUS_TAG);
	}

	public void setBusUpdateTime(int time) {
		editInt(BUS_TAG, time);
	}

	public int getSafeUpdateTime() {
		return getInt(SAFE_TAG);
	}

	public void setSafeUpdateTime(int time) {
		editInt(SAFE_TAG, time);
	}
}
