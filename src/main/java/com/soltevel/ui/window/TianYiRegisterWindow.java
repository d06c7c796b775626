/*
 * Full-screen information popup with no controls of its own: a click listener on the root view
 * dismisses it, so any tap that no child consumes closes it.
 */
package com.soltevel.ui.window;

import android.content.Context;
import android.view.View;

import com.soltevel.R;

/**
 * 天翼账号说明窗口，点击任意处关闭
 */
public class TianYiRegisterWindow extends DimWindow {

	public TianYiRegisterWindow(Context context) {
		super(context, R.layout.window_tianyi_register);
		getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
