/*
 * Shows the shop as a web page: the WebView is set up with scripting, storage and zoom, a shop
 * request is sent, and when its parsed reply arrives the returned shop URL is loaded. Links tapped
 * inside the page open in the same WebView. The back key returns to MainActivity instead of
 * stepping back through page history.
 */
package com.soltevel.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.bean.WdShop;
import com.soltevel.request.ShopRequest;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.start.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/***
 * 商城
 */
@SuppressLint("SetJavaScriptEnabled")
public class BabyShopActivity extends BaseNetworkActivity implements
        OnParseObserver2<Object> {

    private static final String APP_SHEME = "com.soltevel";
    private WebView shopView;

    private WdShop wdShop;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_baby_shop);

        shopView = (WebView) findViewById(R.id.baby_shop_webview);

        WebSettings webSettings = shopView.getSettings();
        // The cache mode set below matters most when changing this screen: LOAD_CACHE_ELSE_NETWORK
        // uses a cached copy even if it has expired, so a changed shop page can keep showing old
        // content.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 启用可访问文件
        webSettings.setAllowFileAccess(true);
        // 启用缩放
        webSettings.setSupportZoom(true);
        // 启用内置的缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 启用数据存储
        webSettings.setDomStorageEnabled(true);
        // 数据库存储API
        webSettings.setDatabaseEnabled(true);
        shopView.setWebChromeClient(new WebChromeClient());

        shopView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 启用支付宝功能，需自己实现

                String alipayScheme = "alipays://";
                if (url.startsWith(alipayScheme)) {
                    try {
                        URLDecoder.decode(
                                url.substring(APP_SHEME.length()), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any link not using the alipays scheme loads into this same WebView.
                    // Returning true below tells the WebView the app has handled the navigation
                    // itself.
                    view.loadUrl(url);
                }
                return true;
            }

        });

        // The activity is passed in as the parse observer, so the reply comes back through
        // onParseSuccess, matched by ShopRequest.HASH_CODE.
        new ShopRequest(String.valueOf(0), this, this, this);
    }

    @Override
    public void onParseSuccess(Object result, int requestCode,
                               Object callBackData) {
        switch (requestCode) {

            case ShopRequest.HASH_CODE:
                // A null result leaves the WebView blank; no error page is loaded.
                if (result != null) {
                    wdShop = (WdShop) result;
                    shopView.loadUrl(wdShop.getShop_url());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never walks WebView history: it opens MainActivity and finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
