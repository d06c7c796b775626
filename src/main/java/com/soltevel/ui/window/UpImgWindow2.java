/*
 * Camera and album chooser popup. The caller's listener receives the two choice taps, while the
 * bottom text and the backdrop dismiss the popup through onClick. A subclass that overrides
 * onClick can take the choice taps over.
 */
package com.soltevel.ui.window;

import android.app.Activity;
import android.view.View;

import com.soltevel.R;

/**
 * 拍照 / 相册 选择弹出框。拍照(text_view_up_id)和相册(text_view_mid_id)的点击交给调用者的监听器，
 * 由调用者 dismiss；取消和阴影区域的点击关闭弹出框。
 */
public class UpImgWindow2 extends DimWindow implements View.OnClickListener {

    public UpImgWindow2(Activity activity, View.OnClickListener listener) {
        super(activity, R.layout.up_img_window_layout);
        View view = getContentView();
        view.setOnClickListener(this);
        view.findViewById(R.id.text_view_bottom_id).setOnClickListener(this);
        view.findViewById(R.id.text_view_up_id).setOnClickListener(listener);
        view.findViewById(R.id.text_view_mid_id).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
