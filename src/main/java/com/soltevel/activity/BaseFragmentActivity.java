/*
 * Base activity that sets up a title bar from an annotation. onCreate hands control to the
 * initView hook. Every setContentView overload, once its layout is attached, reads the subclass's
 * HandleTitleBar annotation and sets up the back button, title and right-hand text, found by fixed
 * view ids. Because this happens inside setContentView, any listener a subclass sets on those
 * views afterwards replaces the default back listener. It also offers shortcuts to the application
 * object, the current user and toasts.
 */
package com.soltevel.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevel.R;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.AppManager;
import com.soltevel.bean.User;

/**
 * 所有界面的基类：onCreate 调用 initView，setContentView 之后按 @HandleTitleBar 设置标题栏
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs after super.onCreate, so subclasses can call setContentView inside it;
		// with the empty default the activity gets no content.
		initView(savedInstanceState);
	}

	/**
	 * 子类在此 setContentView 并查找控件；默认不做任何事
	 */
	public void initView(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The title bar is handled only after the super call, because its views are looked up in
		// the layout just attached; the other two overloads follow the same order.
		handleTitleBar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		handleTitleBar();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		handleTitleBar();
	}

	/**
	 * 在布局设置之后调用，子类之后设置的监听会覆盖返回按钮的默认监听
	 */
	private void handleTitleBar() {
		// getClass() reads the annotation of the concrete subclass; HandleTitleBar is not marked
		// @Inherited, so an annotation placed only on an intermediate superclass is not found.
		HandleTitleBar titleBar = getClass().getAnnotation(HandleTitleBar.class);
		if (titleBar == null) {
			return;
		}
		View backBtn = findViewById(R.id.cancel_btn);
		// Each element is applied only when the layout has the matching view; views are only ever
		// made visible here, so a view that is switched off keeps the visibility from its layout.
		if (titleBar.showBackBtn() && backBtn != null) {
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		TextView title = (TextView) findViewById(R.id.text_title_id);
		// 0 means no text: showTitleText = some R.string id sets and shows the title, while the
		// default 0 leaves the view untouched.
		if (titleBar.showTitleText() != 0 && title != null) {
			title.setText(titleBar.showTitleText());
			title.setVisibility(View.VISIBLE);
		}
		TextView right = (TextView) findViewById(R.id.right_text_id);
		if (titleBar.showRightText() != 0 && right != null) {
			right.setText(titleBar.showRightText());
			right.setVisibility(View.VISIBLE);
		}
	}

	public AppManager getApp() {
		// The cast holds only if the running Application is an AppManager; otherwise it throws
		// ClassCastException.
		return (AppManager) getApplication();
	}

	public User getCurrentUser() {
		return getApp().getCurrentUser();
	}

	public void displayToast(String text) {
		displayToast(text, Toast.LENGTH_SHORT);
	}

	public void displayToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}
}
