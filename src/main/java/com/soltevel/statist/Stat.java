/*
 * Keeps simple local usage counters in a private preferences file named "stat": a launch count
 * with the time of the last launch, and the time and app version recorded once at install. Reading
 * and the preferences and context fields come from BasePreference, which this class points at its
 * own file through getPreferences.
 */
package com.soltevel.statist;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltevel.preference.BasePreference;
import com.soltevel.util.AppUtil;

/**
 * 用户使用情况统计，只保存在本地。
 * startStat 记录每次启动，addStatData 记录首次安装（看引导页）时的版本和时间。
 */
public class Stat extends BasePreference {

	private static final String STAT_TAG = "stat";
	private static final String START_COUNT_TAG = "start_count";
	private static final String LAST_START_TAG = "last_start";
	private static final String INSTALL_TIME_TAG = "install_time";
	private static final String INSTALL_VERSION_TAG = "install_version";

	public Stat(Context context) {
		super(context);
	}

	@Override
	public SharedPreferences getPreferences(Context context) {
		// Overriding this decides which preferences file every inherited read and write uses.
		return context.getSharedPreferences(STAT_TAG, Context.MODE_PRIVATE);
	}

	/**
	 * 启动次数加一，记下启动时间
	 */
	public void startStat() {
		// The new count builds on whatever getInt returns for the key, and both values go into one
		// editor so they are written together; commit writes synchronously.
		preferences.edit()
				.putInt(START_COUNT_TAG, getInt(START_COUNT_TAG) + 1)
				.putLong(LAST_START_TAG, System.currentTimeMillis())
				.commit();
	}

	/**
	 * 记下安装时间和版本
	 */
	public void addStatData() {
		// Each call overwrites the previous install time and version, so it should run only on the
		// first-use path.
		preferences.edit()
				.putLong(INSTALL_TIME_TAG, System.currentTimeMillis())
				.putString(INSTALL_VERSION_TAG, AppUtil.getVersion(context))
				.commit();
	}
}
