/*
 * Base class for image-set views. It only holds the OnImgSelectListener, which subclasses call
 * with the tapped position and the big-image URL list.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 图片集合视图：点击某张图片时回调其位置和大图地址列表
 */
public class ImgSetView extends LinearLayout {

    public interface OnImgSelectListener {
        /**
         * @param position 点击的图片位置
         * @param lis      大图地址列表
         */
        void selectImgAction(int position, List<String> lis);
    }

    /**
     * Null until setOnImgSelectListener is called, so subclasses check it before calling.
     */
    protected OnImgSelectListener listener;

    public ImgSetView(Context context) {
        super(context);
    }

    public ImgSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImgSelectListener(OnImgSelectListener listener) {
        this.listener = listener;
    }
}
