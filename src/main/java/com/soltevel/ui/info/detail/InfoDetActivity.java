/*
 * Shows one information item as a web page and lets the user share it. startActivity_ marks the
 * item as read and passes it as a parcelable extra. initView reads it back, configures the
 * WebView, may route it through a proxy on non-WIFI connections, and loads a server URL keyed by
 * the item id. That URL is kept in a field so the share button can reuse it, and page scripts call
 * showImageView to open an image viewer.
 */
package com.soltevel.ui.info.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.Server;
import com.soltevel.bean.Information;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.share.UMengShare2;
import com.soltevel.statist.util.SystemAid;
import com.soltevel.ui.image.ImageViewer3;
import com.soltevel.util.LogUtil;
import com.soltevel.util.StringUtil;
import com.cn21.clientccg.MainClientCCG;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Set;

@HandleTitleBar(
    showRightText = R.string.text_share,
    showBackBtn = true, showTitleText = R.string.title_info)
public class InfoDetActivity extends BaseFragmentActivity implements View.OnClickListener {

  private TextView shareBtn;
  private Information information;
  /**
   * Content URL set by initView; onClick builds the share link from it.
   */
  private String url;
  public static final String TAG = "information_detail";

  /**
   * Holds the result of the last proxy set or unset call.
   */
  private boolean status;
  private String[] agentParams;

  public static void startActivity_(Context cxt, Information info) {
    // The read record is written before launching, so the item counts as read even if the page
    // later fails to load.
    DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().insert(ReadTbHandler.INFO_TAG, info.getId());
    Intent i = new Intent(cxt, InfoDetActivity.class);
    i.putExtra(TAG, info);
    cxt.startActivity(i);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    setContentView(R.layout.information_detail_activity);
    // 资讯未读消息置空
    getApp().getNumConf().resetInfoNum();
    shareBtn = (TextView) findViewById(R.id.right_text_id);
    WebView web = (WebView) findViewById(R.id.web_information);
    WebSettings settings = web.getSettings();
    // Serves any cached copy, even a stale one, and goes to the network only when nothing is
    // cached.
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    settings.setBuiltInZoomControls(true);
    settings.setSupportZoom(true);
    web.setHorizontalScrollBarEnabled(false);
    web.setVerticalScrollBarEnabled(false);
    settings.setUseWideViewPort(true); // 设置webview推荐使用的窗口，使html界面自适应屏幕
    settings.setLoadWithOverviewMode(true); // 缩放比例适应
    settings.setJavaScriptEnabled(true);
    // Exposes this activity to page scripts as the object showImage; only methods annotated with
    // JavascriptInterface, here showImageView, can be called from JavaScript.
    web.addJavascriptInterface(this, "showImage");

    // chromeClient is a field initializer, so it is already set by the time initView runs.
    web.setWebChromeClient(chromeClient);
    shareBtn.setOnClickListener(this);
    information = getIntent().getParcelableExtra(TAG);
    // A missing extra falls back to a blank Information, so the later getId, getTitle and getThumb
    // calls have an object to work on.
    information = null == information ? new Information() : information;

    // Agent parameters are fetched only for positive ids; otherwise agentParams stays null and the proxy
    // step is skipped.
    if (information.getId() > 0) {
      agentParams = getApp().getAccount().getAgentParameters();
    }
    // 非WIFI网络时设置代理
    if (agentParams != null && !"WIFI".equals(SystemAid.getConnectType(this)) && StringUtil.isEmpty(agentParams[0]) && StringUtil.isEmpty(agentParams[1])
        && StringUtil.isEmpty(agentParams[2])) {
      status = MainClientCCG.setProxyWebView(this, web, agentParams[0], agentParams[1], agentParams[2]);
      if (status) {
        LogUtil.d("资讯info地址信息 :" + "走代理服务器 ");
      } else {
        try {
          status = MainClientCCG.unsetProxyWebView(this, web);
          if (status) {
            LogUtil.d("资讯info地址信息 :" + "未走代理服务器 ");
          }
        } catch (Exception e) {

        }
      }
    }
    // For id 42, this loads the domain followed by api_parent_content_show.do?cid=42.
    web.loadUrl(url = Server.getDomain().concat("api_parent_content_show.do").concat("?cid=").concat(String.valueOf(information.getId())));
    LogUtil.d("资讯info地址信息 : " + url);
  }

  private WebChromeClient chromeClient = new WebChromeClient() {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
    }

  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.right_text_id:
      // Guards against url not having been set; in that case a toast is shown instead of the share
      // sheet.
      if (TextUtils.isEmpty(url)) {
        displayToast("获取内容连接地址失败");
        return;
      }
      String imgUrl = information.getThumb();
      // A null thumbnail becomes an empty string; otherwise surrounding spaces are trimmed.
      imgUrl = imgUrl == null ? "" : imgUrl.trim();
      // With the example above, the shared link ends in cid=42&share=2.
      String shareUrl = url.concat("&share=2");
      // Uses a fixed title when the item has none; otherwise the item title gets the same
      // bracketed prefix.
      String title = TextUtils.isEmpty(information.getTitle()) ? "【宝贝安】幼儿资讯" : "【宝贝安】" + information.getTitle();
      // Created on the first share and reused afterwards.
      if (uMengShare2 == null) {
        uMengShare2 = new UMengShare2(this);
      }
      uMengShare2.setSharedContent(title + " \n " + shareUrl, title, shareUrl, imgUrl).open();
      break;
    default:
      break;
    }
  }

  private UMengShare2 uMengShare2;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    // Hands the result to the Umeng SSO handler registered for this request code, if there is one,
    // so a login started from the share flow can complete.
    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
    if (ssoHandler != null) {
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
    String result = "null";
    // This part only logs. A null data throws inside the try and is printed, while null extras
    // return before the log line.
    try {
      Bundle extras = data.getExtras();
      if (extras == null) {
        return;
      }
      Set<String> keys = extras.keySet();
      if (keys.size() > 0) {
        result = "result size:" + keys.size();
      }
      for (String key : keys) {
        extras.get(key);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // result stays "null" when the extras have no keys or data was null.
    LogUtil.d("TestData", "onActivityResult   " + requestCode + "   " + resultCode + "   " + result);
  }

  // javascript
  @JavascriptInterface
  public void showImageView(String[] array, int position) {
    // Each relative path from the page is prefixed with the server domain. position picks the
    // image shown first and must fall inside the array, or get throws IndexOutOfBoundsException.
    ArrayList<String> list = new ArrayList<String>(array.length);
    for (String url : array) {
      list.add(Server.getDomain().concat(url));
    }
    ImageViewer3._startActivity(this, list.get(position), list);
  }
}
