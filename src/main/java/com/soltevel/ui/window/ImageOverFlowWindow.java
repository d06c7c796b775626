/*
 * Shows that the image selection limit was passed: max is formatted into the tip text with %d, and
 * both the OK button and a tap on the full-screen content close the window.
 */
package com.soltevel.ui.window;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;

/**
 * 选择图片超出上限时的提示框
 */
public class ImageOverFlowWindow extends DimWindow implements View.OnClickListener {

    public ImageOverFlowWindow(Activity activity, int max) {
        super(activity, R.layout.tip_window_layout);
        ((TextView) getContentView().findViewById(R.id.tip_window_text_id))
                .setText(String.format("最多只能选择%d张图片", max));
        getContentView().setOnClickListener(this);
        getContentView().findViewById(R.id.tip_window_ok_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
