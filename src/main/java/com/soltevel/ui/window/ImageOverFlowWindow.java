package com.soltevel.ui.window;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltevel.R;

/**
 * 选择图片超出上限时的提示框
 */
public class ImageOverFlowWindow extends PopupWindow implements View.OnClickListener {

    public ImageOverFlowWindow(Activity activity, int max) {
        super(LayoutInflater.from(activity).inflate(R.layout.tip_window_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        ((TextView) getContentView().findViewById(R.id.tip_window_text_id))
                .setText(String.format("最多只能选择%d张图片", max));
        getContentView().setOnClickListener(this);
        getContentView().findViewById(R.id.tip_window_ok_id).setOnClickListener(this);
    }

    public void showAtTop(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
