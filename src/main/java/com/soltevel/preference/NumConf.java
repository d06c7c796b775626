package com.soltevel.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 未读消息数：推送到达时加一，进入对应界面时清零，主界面读取显示角标。
 */
public class NumConf extends BasePreference {

	private static final String NUM_CONF_TAG = "num_conf";
	private static final String NOTICE_TAG = "notice_num";
	private static final String HW_TAG = "hw_num";
	private static final String INFO_TAG = "info_num";
	private static final String ATT_TAG = "att_num";
	private static final String BLOG_CMT_TAG = "blog_cmt_num";
	private static final String BUS_TAG = "bus_num";

	public NumConf(Context context) {
		super(context);
	}

	@Override
	public SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NUM_CONF_TAG, Context.MODE_PRIVATE);
	}

	private synchronized void add(String tag) {
		editInt(tag, getInt(tag) + 1);
	}

	public void addNoticeNum() {
		add(NOTICE_TAG);
	}

	public void addHwNum() {
		add(HW_TAG);
	}

	public void addInfoNum() {
		add(INFO_TAG);
	}

	public void addAttNum() {
		add(ATT_TAG);
	}

	public void addBlogCmt() {
		add(BLOG_CMT_TAG);
	}

	public void addBusNum() {
		add(BUS_TAG);
	}

	public void resetNoticeNum() {
		editInt(NOTICE_TAG, 0);
	}

	public void resetHwNum() {
		editInt(HW_TAG, 0);
	}

	public void resetInfoNum() {
		editInt(INFO_TAG, 0);
	}

	public void resetAttNum() {
		editInt(ATT_TAG, 0);
	}

	public void resetBlogCmt() {
		editInt(BLOG_CMT_TAG, 0);
	}

	public void resetBus() {
		editInt(BUS_TAG, 0);
	}

	public int getNoticeNum() {
		return getInt(NOTICE_TAG);
	}

	public int getHwNum() {
		return getInt(HW_TAG);
	}

	public int getInfoNum() {
		return getInt(INFO_TAG);
	}

	public int getAttNum() {
		return getInt(ATT_TAG);
	}

	public int getBlogCmt() {
		return getInt(BLOG_CMT_TAG);
	}

	public int getBusNum() {
		return getInt(BUS_TAG);
	}
}
