// Stand-in for the UMeng share SDK (com.umeng.socialize.controller.UMSocialService): keeps the share
// content and the SSO handlers. No share platform (Weibo, QQ, WeChat ...) can be reached here, so
// opening the share panel ends at once with a "not available" toast and shares nothing.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	public static final String NOT_AVAILABLE = "分享暂不可用";

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.shareContent = content;
	}

	public boolean setShareMedia(UMImage media) {
		this.shareMedia = media;
		return true;
	}

	/**
	 * Ignores forceShowPanel and the stored content and image, which nothing here reads; the real
	 * SDK shows its share panel instead.
	 */
	public void openShare(Activity activity, boolean forceShowPanel) {
		Toast.makeText(activity, NOT_AVAILABLE, Toast.LENGTH_SHORT).show();
	}
}
