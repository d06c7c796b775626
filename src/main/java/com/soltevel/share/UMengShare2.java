package com.soltevel.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;

/**
 * 友盟分享：设置分享内容后打开分享面板。描述符 "com.umeng.share" 与宿主 onActivityResult
 * 取 SSO 回调时用的一致。
 */
public class UMengShare2 {

    private Activity activity;
    private UMSocialService controller;

    public UMengShare2(Activity activity) {
        this.activity = activity;
        controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 需要授权登录的平台，回调由宿主 onActivityResult 交给 authorizeCallBack
        controller.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    /**
     * @param text   分享文字(已含标题和链接)
     * @param title  标题
     * @param url    内容链接
     * @param imgUrl 配图地址，空串时不带图
     */
    public UMengShare2 setSharedContent(String text, String title, String url, String imgUrl) {
        controller.setShareContent(text);
        controller.setShareMedia(TextUtils.isEmpty(imgUrl) ? null : new UMImage(activity, imgUrl));
        return this;
    }

    public void open() {
        controller.openShare(activity, false);
    }
}
