/*
 * Runnable meant to be posted with a delay so an input box can take focus and show the soft
 * keyboard once the view is ready.
 */
package com.soltevel.task;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 让输入框获得焦点并弹出软键盘，用 postDelayed 延后执行
 */
public class ShowSoftInputTask implements Runnable {

	private EditText editText;

	public ShowSoftInputTask(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void run() {
		// Focus comes first because showSoftInput targets the view that currently has focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard as a non-explicit request, so the system may decline
		// to show it.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
