/*
 * Shows a horizontally scrolling row of square images inside one LinearLayout. Each update clears
 * the row, adds one ImageView per big-image URL, loads the matching thumbnail through the given
 * loader, and tags each view with its index. A tap passes that index and the stored URL list to
 * ImageViewer3._startActivity.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltevel.ui.image.ImageViewer3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的网络图片条，点击一张打开大图浏览
 */
public class NetHorImgViewer extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout layout;
    private ArrayList<String> urls;

    public NetHorImgViewer(Context context) {
        super(context);
        init(context);
    }

    public NetHorImgViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(layout);
    }

    /**
     * @param urls   大图地址
     * @param thumbs 缩略图地址，与 urls 同序；缺少时显示大图地址
     */
    public void update(ArrayList<String> urls, List<String> thumbs, ImageLoader loader,
                       DisplayImageOptions options) {
        this.urls = urls;
        // Clearing first lets update be called again without duplicating images.
        layout.removeAllViews();
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setTag(i);
            iv.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            layout.addView(iv, params);
            // Falls back to the big-image URL when thumbs is null or shorter than urls. For
            // example, three urls with two thumbs load thumb 0, thumb 1 and url 2.
            loader.displayImage(thumbs != null && i < thumbs.size() ? thumbs.get(i) : urls.get(i),
                    iv, options);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in update, so it matches a position in urls.
        ImageViewer3._startActivity(getContext(), (Integer) v.getTag(), urls);
    }
}
