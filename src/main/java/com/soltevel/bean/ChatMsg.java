package com.soltevel.bean;

import java.io.Serializable;

/**
 * 一条聊天消息。bUid 是会话对方（联系人 id），time 是消息的排序时间也是它的键（发出时的本地时间，
 * 回执和失败通知都按它找回消息），showTime 是显示的时间。
 * 状态：-1 发送失败，0 已送达，1 已读，2 发送中，3 已发出。
 */
public class ChatMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private int bUid;
	private long time, showTime;
	private String content, imageUrl;
	private int status;
	private int id;
	private boolean self;

	public ChatMsg(int uid, long time, long showTime, String content, String imageUrl, int status,
			int msgId, boolean self) {
		this.bUid = uid;
		this.time = time;
		this.showTime = showTime;
		this.content = content;
		this.imageUrl = imageUrl;
		this.status = status;
		this.id = msgId;
		this.self = self;
	}

	/**
	 * 自己发的文字：发送中，还没有服务器的消息 id（-1）。
	 */
	public ChatMsg(int uid, String content, long time) {
		this(uid, time, time, content, "", 2, -1, true);
	}

	/**
	 * 自己发的图片：内容记作"[图片]"（与会话摘要一致）。
	 */
	public ChatMsg(int uid, CharSequence imagePath, long time) {
		this(uid, time, time, "[图片]", String.valueOf(imagePath), 2, -1, true);
	}

	public int getbUid() {
		return bUid;
	}

	public long getTime() {
		return time;
	}

	public long getShowTime() {
		return showTime;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public boolean isSelf() {
		return self;
	}
}
