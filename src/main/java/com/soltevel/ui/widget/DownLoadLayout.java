/*
 * Shows download progress in one status bar notification. The constructor posts it at 0 percent as
 * ongoing; later updates reuse the same builder and id, so each call replaces that notification.
 */
package com.soltevel.ui.widget;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.soltevel.R;
import com.soltevel.util.AppUtil;

/**
 * 下载进度，显示在通知栏；update(int) 可在后台线程调用
 */
public class DownLoadLayout {

	private static final int NOTIFY_ID = 0x444c;

	private Context context;
	private NotificationManager manager;
	private NotificationCompat.Builder builder;
	/**
	 * -1 means nothing reported yet, so a first update of 0 still posts.
	 */
	private int percent = -1;

	public DownLoadLayout(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_icon_small)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("正在下载")
				.setOngoing(true)
				.setProgress(100, 0, false);
		manager.notify(NOTIFY_ID, builder.build());
	}

	/**
	 * 更新下载百分比，只在数值变化时刷新通知
	 */
	public synchronized void update(int percent) {
		// Skips repeats, e.g. many calls with 42 post only once; synchronized keeps percent and
		// builder consistent across threads.
		if (percent != this.percent) {
			this.percent = percent;
			builder.setProgress(100, percent, false).setContentText(percent + "%");
			manager.notify(NOTIFY_ID, builder.build());
		}
	}

	/**
	 * 显示结果文字；failed 时去掉进度条
	 */
	public synchronized void update(String text, boolean failed) {
		// Ends the ongoing state so the user can swipe the notification away; on success the last
		// progress bar stays.
		builder.setContentText(text).setOngoing(false);
		if (failed) {
			builder.setProgress(0, 0, false);
		}
		manager.notify(NOTIFY_ID, builder.build());
	}

	/**
	 * 下载完成：去掉通知并打开安装界面
	 */
	public void installAPK() {
		// Removes the notification before handing off to the installer.
		manager.cancel(NOTIFY_ID);
		AppUtil.installApk(context);
	}
}
