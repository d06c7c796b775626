// Stand-in for the China Telecom proxy sign-in SDK (com.cn21.clientccg.MainClientCCG): the vendor jar
// is not served by any registry and the carrier's proxy service is not reachable here. So a monitor
// that is begun reports, on the main thread, that no agent (proxy) is available
// (OnICGMonitorListener.onAgentInfoCancel), and a WebView cannot be put behind the proxy
// (setProxyWebView returns false; unsetProxyWebView succeeds, the WebView stays direct).
package com.cn21.clientccg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.cn21.clientccg.beans.AgentInfoBean;
import com.cn21.clientccg.beans.NotificationBean;

public class MainClientCCG {

	public interface OnICGMonitorListener {
		void onNotificationReceive(NotificationBean notificationBean);

		void onAgentInfoReceive(AgentInfoBean resultBean);

		void onAgentInfoCancel();
	}

	private static final String TAG = "MainClientCCG";
	private static MainClientCCG instance;
	private static boolean debug;

	private OnICGMonitorListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private MainClientCCG() {
	}

	public static synchronized MainClientCCG getInstance() {
		if (instance == null) {
			instance = new MainClientCCG();
		}
		return instance;
	}

	public static void setDebugEnabled(boolean enabled) {
		debug = enabled;
	}

	public void initCCG(Context context, String appId, String appKey, boolean flag,
			OnICGMonitorListener listener) {
		this.listener = listener;
	}

	public void setOnICGMonitorListener(OnICGMonitorListener listener) {
		this.listener = listener;
	}

	/** Returns 0 (monitor started); the outcome, "no agent", comes through the listener. */
	public int beginAgentMonitor(String imsiOrPhone) {
		if (debug) {
			Log.d(TAG, "beginAgentMonitor " + imsiOrPhone + ": no proxy service, reporting no agent");
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAgentInfoCancel();
				}
			}
		});
		return 0;
	}

	public void closeCCG() {
		listener = null;
	}

	public static boolean setProxyWebView(Activity activity, WebView webView, String domain, String port,
			String uaKey) {
		return false;
	}

	public static boolean unsetProxyWebView(Activity activity, WebView webView) {
		return true;
	}
}
