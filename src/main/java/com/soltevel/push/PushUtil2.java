package com.soltevel.push;

import android.content.Context;
import android.content.Intent;

import com.soltevel.app.AppManager;

/**
 * 推送入口：启动/停止推送服务，发送聊天消息和回执。
 * 发送和回执交给正在运行的 BbaClientService 的后台线程；服务没有运行时发送直接算失败。
 * 聊天消息以 time 为键：回显和失败广播都带着这个 time。
 */
public final class PushUtil2 {

	private PushUtil2() {
	}

	/**
	 * 启动推送（已在运行时不重复连接）
	 */
	public static void init() {
		Context context = AppManager.getInstance();
		context.startService(new Intent(context, BbaClientService.class));
	}

	/**
	 * 停止推送：断开连接，之后不再收到推送
	 */
	public static void stop() {
		BbaClientService service = BbaClientService.getInstance();
		if (service != null) {
			service.disconnect();
		}
		Context context = AppManager.getInstance();
		context.stopService(new Intent(context, BbaClientService.class));
	}

	/**
	 * 按消息设置重新告诉服务器要接收哪些推送
	 */
	public static void setTags() {
		BbaClientService service = BbaClientService.getInstance();
		if (service != null) {
			service.updateTags();
		}
	}

	public static void send(String toUid, String content, long time, String senderName) {
		BbaClientService service = BbaClientService.getInstance();
		if (service != null) {
			service.sendText(toUid, content, time, senderName);
		} else {
			BbaClientService.sendFail(AppManager.getInstance(), "send_text_fail_tag", time);
		}
	}

	public static void send(String toUid, String content, long time) {
		send(toUid, content, time, "");
	}

	/**
	 * 发送图片：本地路径（可带 file://）先上传；http:// 地址（转发、重发已上传的图片）直接发送
	 */
	public static void sendImage(String toUid, String pathOrUrl, long time) {
		BbaClientService service = BbaClientService.getInstance();
		if (service != null) {
			service.sendImage(toUid, pathOrUrl, time);
		} else {
			BbaClientService.sendFail(AppManager.getInstance(), "send_image_fail_tag", time);
		}
	}

	/**
	 * 告诉发送方消息已读
	 */
	public static void feedbackRead(int msgId, int pushUid) {
		BbaClientService service = BbaClientService.getInstance();
		if (service != null) {
			service.feedback(msgId, pushUid, 3);
		}
	}

	/**
	 * 回执：推送已收到
	 */
	public static void feedBackReceive(int noticeId, int pushUserId) {
		BbaClientService service = BbaClientService.getInstance();
		if (service != null) {
			service.feedback(noticeId, pushUserId, 2);
		}
	}
}
