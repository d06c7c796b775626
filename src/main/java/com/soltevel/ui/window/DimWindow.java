/*
 * Base for full-screen popups. The constructor inflates the given layout to fill the screen over a
 * translucent backdrop. Subclasses wire their own clicks on getContentView(), and showAtTop then
 * pins the popup to the top of the activity's decor view.
 */
package com.soltevel.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 铺满界面、半透明黑底的弹窗：从布局创建，覆盖在界面上方显示
 */
public class DimWindow extends PopupWindow {

	protected DimWindow(Context context, int layout) {
		// The last argument makes the popup focusable, so it receives key events such as back
		// while it is shown.
		super(LayoutInflater.from(context).inflate(layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	public void showAtTop(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}
}
