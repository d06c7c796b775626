/*
 * Help page shown in a WebView, loaded from the server domain plus "api_parent_help.do". A loading
 * dialog stays on screen while the page's progress is below 100, and a title-bar refresh reloads
 * the page.
 */
package com.soltevel.ui.setting.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.Server;
import com.soltevel.ui.widget.LoadingDialog;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.text_login_find_help, showRightText = R.string.text_refresh)
public class WebHelpActivity extends BaseFragmentActivity implements View.OnClickListener {

	private WebView webView = null; 
    private LoadingDialog dialog; 
	/**
	 * Built once per instance from Server.getDomain() when the activity object is constructed.
	 */
	private final String webUrl = Server.getDomain() + "api_parent_help.do";
	
    @Override 
    public void initView(Bundle savedInstanceState) { 
        super.initView(savedInstanceState); 
        setContentView(R.layout.layout_webhelp); 
        this.webView = (WebView) findViewById(R.id.webViewBrowser); 
        // Created before initWebView so the dialog already exists when the page starts reporting
        // progress.
        if (dialog == null) { 
            dialog = new LoadingDialog(this); 
        } 
        initWebView(); 
        findViewById(R.id.right_text_id).setOnClickListener(this);
    } 

    private void initWebView() { 
        WebSettings wSet = this.webView.getSettings(); 
        wSet.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load and reload fetch the page from the network.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setBuiltInZoomControls(true); 
        this.webView.loadUrl(webUrl); 
        this.webView.invalidate(); 
        // A plain WebViewClient keeps tapped links inside this WebView instead of handing them to
        // another app.
        this.webView.setWebViewClient(new WebViewClient()); 
        this.webView.requestFocusFromTouch(); 
        this.webView.setWebChromeClient(chromeClient); 
    } 

    WebChromeClient chromeClient = new WebChromeClient() { 
        @Override 
        public void onProgressChanged(WebView view, int newProgress) { 
            // Below 100 the dialog is shown only if it isn't already showing, so repeated updates
            // reuse one dialog; reaching 100 dismisses it.
            if(newProgress < 100){ 
                if (dialog == null) { 
                    dialog = new LoadingDialog(WebHelpActivity.this); 
                } 
                if (!dialog.isShowing()) { 
                    dialog.show(); 
                } 
            }else{ 
                dialog.dismiss(); 
            } 
        } 
    }; 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
			// A reload reports progress again, so the loading dialog reappears until it reaches
			// 100.
			webView.reload();
			break;
		default:break;
		}
	}

}
