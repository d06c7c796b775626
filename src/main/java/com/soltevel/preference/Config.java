package com.soltevel.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：是否已安装（看过引导页）、各类消息推送开关、声音和震动。
 * 开关未设置时默认打开。
 */
public class Config extends BasePreference {

	private static final String CONFIG_TAG = "config";
	private static final String INSTALLED_TAG = "installed";
	private static final String PUSH_TAG = "receive_push";
	private static final String BUS_TAG = "receive_bus";
	private static final String BLOG_TAG = "receive_blog";
	private static final String ATTE_TAG = "receive_atte";
	private static final String IM_TAG = "receive_im";
	private static final String NOTICE_TAG = "receive_notice";
	private static final String HOMEWORK_TAG = "receive_homework";
	private static final String INFO_TAG = "receive_info";
	private static final String UPDATE_TAG = "receive_update";
	private static final String WD_TAG = "receive_wd";
	private static final String SOUND_TAG = "sound";
	private static final String VIBRATOR_TAG = "vibrator";

	public Config(Context context) {
		super(context);
	}

	@Override
	public SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(CONFIG_TAG, Context.MODE_PRIVATE);
	}

	public boolean isInstalled() {
		return getBoolean(INSTALLED_TAG);
	}

	public void setInstalledFlag() {
		editBoolean(INSTALLED_TAG, true);
	}

	/**
	 * 恢复默认设置，保留安装标记
	 */
	public void setDefaultSetting() {
		boolean installed = isInstalled();
		clear();
		if (installed) {
			setInstalledFlag();
		}
	}

	public boolean receivePush() {
		return getBoolean(PUSH_TAG, true);
	}

	public void receivePush(boolean b) {
		editBoolean(PUSH_TAG, b);
	}

	public boolean receiveBus() {
		return getBoolean(BUS_TAG, true);
	}

	public void receiveBus(boolean b) {
		editBoolean(BUS_TAG, b);
	}

	public boolean receiveBlog() {
		return getBoolean(BLOG_TAG, true);
	}

	public void receiveBlog(boolean b) {
		editBoolean(BLOG_TAG, b);
	}

	public boolean receiveAtte() {
		return getBoolean(ATTE_TAG, true);
	}

	public void receiveAtte(boolean b) {
		editBoolean(ATTE_TAG, b);
	}

	public boolean receiveIM() {
		return getBoolean(IM_TAG, true);
	}

	public void receiveIM(boolean b) {
		editBoolean(IM_TAG, b);
	}

	public boolean receiveNotice() {
		return getBoolean(NOTICE_TAG, true);
	}

	public void receiveNotice(boolean b) {
		editBoolean(NOTICE_TAG, b);
	}

	public boolean receiveHomework() {
		return getBoolean(HOMEWORK_TAG, true);
	}

	public void receiveHomework(boolean b) {
		editBoolean(HOMEWORK_TAG, b);
	}

	public boolean receiveInfo() {
		return getBoolean(INFO_TAG, true);
	}

	public void receiveInfo(boolean b) {
		editBoolean(INFO_TAG, b);
	}

	public boolean receiveUpdate() {
		return getBoolean(UPDATE_TAG, true);
	}

	public void receiveUpdate(boolean b) {
		editBoolean(UPDATE_TAG, b);
	}

	public boolean receiveWd() {
		return getBoolean(WD_TAG, true);
	}

	public void receiveWd(boolean b) {
		editBoolean(WD_TAG, b);
	}

	public boolean isSound() {
		return getBoolean(SOUND_TAG, true);
	}

	public void setSound(boolean b) {
		editBoolean(SOUND_TAG, b);
	}

	public boolean isVibrator() {
		return getBoolean(VIBRATOR_TAG, true);
	}

	public void setVibrator(boolean b) {
		editBoolean(VIBRATOR_TAG, b);
	}
}
