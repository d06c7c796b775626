/*
 * Pops up a focusable copy button near the top of the screen. showAtLocation stores the text to
 * copy. A tap on the button puts that text on the clipboard as plain text, shows a short toast and
 * closes the window.
 */
package com.soltevel.ui.window;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.soltevel.R;

/**
 * 长按文字后弹出的“复制”按钮，点击把文字复制到剪贴板
 */
public class CopyWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private CharSequence text;

    public CopyWindow(Activity activity) {
        // The last argument makes the window focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.copy_window_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // 有背景时点击外部才会关闭
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.copy_text_id).setOnClickListener(this);
    }

    /**
     * @param offsetY 距界面顶部的偏移
     * @param text    要复制的文字
     */
    public void showAtLocation(View parent, int offsetY, CharSequence text) {
        this.text = text;
        // Centred horizontally, offsetY pixels below the top of the parent's window.
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
    }

    @Override
    public void onClick(View v) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text is copied as an empty string.
        manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
