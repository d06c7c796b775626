/*
 * Shows an update prompt from a layout resource. set fills in the title and description and keeps
 * the download URL. The confirm button hands the context and URL to ApkFetcher, and either button
 * then closes the dialog.
 */
package com.soltevel.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.util.download.ApkFetcher;

/**
 * 新版本提示：显示标题和更新说明，“立即更新”下载并安装，“以后再说”关闭
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String url;

	public UpdateDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog_layout);
		findViewById(R.id.update_dialog_ok).setOnClickListener(this);
		findViewById(R.id.update_dialog_cancel).setOnClickListener(this);
	}

	/**
	 * Returns this so calls can be chained. Call it before the confirm button can be tapped, or
	 * url stays null.
	 */
	public UpdateDialog set(String title, String desc, String url) {
		((TextView) findViewById(R.id.update_dialog_title)).setText(title);
		((TextView) findViewById(R.id.update_dialog_desc)).setText(desc);
		this.url = url;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_dialog_ok) {
			new ApkFetcher(context, url);
		}
		// Runs for both buttons.
		dismiss();
	}
}
