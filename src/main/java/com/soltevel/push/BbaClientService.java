package com.soltevel.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lbslm.client.PushClient;
import com.lbslm.client.PushException;
import com.lbslm.model.MsgState;
import com.lbslm.model.PathMap;
import com.lbslm.model.PushMsg;
import com.soltevel.app.AppManager;
import com.soltevel.app.Server;
import com.soltevel.broadcast.bean.HandlePushMsg;
import com.soltevel.preference.Config;
import com.soltevel.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推送服务：保持与推送服务器的连接（后台线程定时拉取），把收到的内容转成 MsgReceiver 处理的广播：
 * 推送原文 push_info_tag，自己消息的回显 T_push_msg_intent_tag，送达/已读 callback_im_msg_read_tag，
 * 图片上传后的地址 T_push_msg_intent_body_tag，发送失败 send_fail_tag，会话失效 offline。
 * 腕带的定位(4)、录音(9)、录音回传(10)透传给定位界面（LOCATION_ACTIVITY）。
 */
public class BbaClientService extends Service {

	private static final String TAG = "T_push";

	/** 拉取间隔 */
	static final long POLL_INTERVAL = 1000L;

	private static volatile BbaClientService instance;

	private volatile boolean running;
	private Thread pollThread;
	private ExecutorService sender;
	private PushClient client;

	public static BbaClientService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!running) {
			connect();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		disconnect();
	}

	private synchronized void connect() {
		instance = this;
		sender = Executors.newSingleThreadExecutor();
		client = new PushClient(Server.getDomain(), AppManager.getInstance().getCurrentUser().getSessionId());
		running = true;
		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				poll();
			}
		}, "push-poll");
		pollThread.start();
	}

	/**
	 * 断开：停止拉取和发送
	 */
	public synchronized void disconnect() {
		running = false;
		if (pollThread != null) {
			pollThread.interrupt();
		}
		if (sender != null) {
			sender.shutdownNow();
		}
		if (instance == this) {
			instance = null;
		}
	}

	private void poll() {
		boolean connected = false;
		while (running) {
			try {
				if (!connected) {
					client.connect(getTags());
					connected = true;
				}
				JSONArray events = client.poll();
				for (int i = 0; i < events.length() && running; i++) {
					try {
						deliver(events.getJSONObject(i));
					} catch (JSONException e) {
						LogUtil.d(TAG, "push parse failed: " + e.getMessage());
					}
				}
			} catch (PushException e) {
				if (e.getCode() == 1000) {
					// 会话失效：被迫下线
					LogUtil.d(TAG, "push session ended: " + e.getMessage());
					if (running) {
						disconnect();
						sendBroadcast(new Intent("offline").setPackage(getPackageName()));
						stopSelf();
					}
					return;
				}
				LogUtil.d(TAG, "push poll failed: " + e.getMessage());
			}
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void deliver(JSONObject event) throws JSONException {
		if ("state".equals(event.optString("kind"))) {
			sendBroadcast(new Intent("callback_im_msg_read_tag").setPackage(getPackageName())
					.putExtra("callback_im_msg_read_tag",
							new MsgState(event.getInt("stateCode"), event.getInt("msgId"))));
			return;
		}
		JSONObject json = event.getJSONObject("msg");
		PushMsg msg = new PushMsg(json);
		if (msg.getTypeId() == 1 && msg.getIdentification() == 7) {
			String params = msg.getParams().replaceAll("'", "\"");
			HandlePushMsg handle = new HandlePushMsg(params);
			if (handle.getType() == 4 || handle.getType() == 9 || handle.getType() == 10) {
				// 透传给定位界面，不进通知栏
				sendBroadcast(new Intent("LOCATION_ACTIVITY").setPackage(getPackageName()).putExtra("pushMsg", handle));
				return;
			}
		}
		sendBroadcast(new Intent("push_info_tag").setPackage(getPackageName())
				.putExtra("push_info_tag", json.toString()));
	}

	/**
	 * 按消息设置得出要接收的推送种类
	 */
	private static String getTags() {
		Config config = AppManager.getInstance().getConfig();
		if (!config.receivePush()) {
			return "";
		}
		StringBuilder tags = new StringBuilder();
		append(tags, config.receiveNotice(), "notice");
		append(tags, config.receiveHomework(), "homework");
		append(tags, config.receiveInfo(), "info");
		append(tags, config.receiveAtte(), "att");
		append(tags, config.receiveBlog(), "blog");
		append(tags, config.receiveBus(), "bus");
		append(tags, config.receiveWd(), "wd");
		append(tags, config.receiveIM(), "im");
		return tags.toString();
	}

	private static void append(StringBuilder tags, boolean on, String tag) {
		if (on) {
			tags.append(tags.length() > 0 ? "," : "").append(tag);
		}
	}

	void updateTags() {
		final String tags = getTags();
		execute(new Runnable() {
			@Override
			public void run() {
				try {
					client.setTags(tags);
				} catch (PushException e) {
					LogUtil.d(TAG, "set tags failed: " + e.getMessage());
				}
			}
		});
	}

	void sendText(final String toUid, final String content, final long time, final String senderName) {
		if (!execute(new Runnable() {
			@Override
			public void run() {
				try {
					echo(client.send(toUid, senderName, content, "", time));
				} catch (PushException e) {
					LogUtil.d(TAG, "send failed: " + e.getMessage());
					sendFail(BbaClientService.this, "send_text_fail_tag", time);
				}
			}
		})) {
			sendFail(this, "send_text_fail_tag", time);
		}
	}

	void sendImage(final String toUid, final String pathOrUrl, final long time) {
		if (!execute(new Runnable() {
			@Override
			public void run() {
				try {
					String remote;
					if (pathOrUrl.startsWith("http://")) {
						String host = Server.getFileDomain();
						remote = pathOrUrl.startsWith(host) ? pathOrUrl.substring(host.length()) : pathOrUrl;
					} else {
						// 本地图片：会话里记的是 file:// 地址，上传后用它找到那一行换成远程地址
						String localUrl = pathOrUrl.startsWith("file://") ? pathOrUrl : "file://".concat(pathOrUrl);
						remote = client.upload(new File(localUrl.substring("file://".length())));
						sendBroadcast(new Intent("T_push_msg_intent_body_tag").setPackage(getPackageName())
								.putExtra("T_push_msg_intent_body_tag", new PathMap(time, localUrl, remote)));
					}
					echo(client.send(toUid, "", "", remote, time));
				} catch (PushException e) {
					LogUtil.d(TAG, "send image failed: " + e.getMessage());
					sendFail(BbaClientService.this, "send_image_fail_tag", time);
				}
			}
		})) {
			sendFail(this, "send_image_fail_tag", time);
		}
	}

	void feedback(final int noticeId, final int pushUid, final int state) {
		execute(new Runnable() {
			@Override
			public void run() {
				try {
					client.feedback(noticeId, pushUid, state);
				} catch (PushException e) {
					LogUtil.d(TAG, "feedback failed: " + e.getMessage());
				}
			}
		});
	}

	private boolean execute(Runnable task) {
		if (!running) {
			return false;
		}
		try {
			sender.execute(task);
			return true;
		} catch (java.util.concurrent.RejectedExecutionException e) {
			return false;
		}
	}

	private void echo(PushMsg echo) {
		sendBroadcast(new Intent("T_push_msg_intent_tag").setPackage(getPackageName())
				.putExtra("callback_im_msg_tag", echo));
	}

	/**
	 * 发送失败：extra 为消息的 time
	 */
	static void sendFail(Context context, String extra, long time) {
		context.sendBroadcast(new Intent("send_fail_tag").setPackage(context.getPackageName())
				.putExtra(extra, time));
	}
}
