/*
 * Lays out four fixed thumbnail slots as two rows of two, all created once in init. updateImage
 * loads up to four thumbnails through the shared ImageLoader, hides unused slots and the second
 * row, and stores the big-image list. A tap reports the slot index and that list to the listener
 * inherited from ImgSetView.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 最多显示四张缩略图(两行两列)，点击一张回调 selectImgAction(位置, 大图列表)
 */
public class FourImgView extends ImgSetView implements View.OnClickListener {

    private ImageView[] imageViews = new ImageView[4];
    private LinearLayout[] rows = new LinearLayout[2];
    private List<String> bigUrls;

    public FourImgView(Context context) {
        super(context);
        init(context);
    }

    public FourImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < 2; r++) {
            rows[r] = new LinearLayout(context);
            rows[r].setOrientation(HORIZONTAL);
            for (int c = 0; c < 2; c++) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag is the slot index, 0 to 3 in reading order, and onClick passes it on as
                // the position.
                iv.setTag(r * 2 + c);
                iv.setOnClickListener(this);
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                rows[r].addView(iv, params);
                imageViews[r * 2 + c] = iv;
            }
            addView(rows[r]);
        }
    }

    /**
     * @param thumbs  缩略图地址
     * @param bigUrls 与缩略图同序的大图地址
     */
    public void updateImage(List<String> thumbs, DisplayImageOptions options, List<String> bigUrls) {
        this.bigUrls = bigUrls;
        // Thumbnails beyond four are ignored. For example, three thumbnails show slots 0, 1 and 2
        // and hide slot 3; row 1 stays visible because the count is over 2.
        for (int i = 0; i < imageViews.length; i++) {
            if (i < thumbs.size()) {
                imageViews[i].setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(thumbs.get(i), imageViews[i], options);
            } else {
                imageViews[i].setVisibility(GONE);
            }
        }
        // With one or two thumbnails the whole second row is GONE, so it takes no height.
        rows[1].setVisibility(thumbs.size() > 2 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps before updateImage, or with no listener set, are ignored.
        if (listener != null && bigUrls != null)
            listener.selectImgAction((Integer) v.getTag(), bigUrls);
    }
}
