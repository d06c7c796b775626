/*
 * Builds the first-run preview screen in code: a full-size ViewPager fed by PreviewAdapter, with a
 * row of indicator dots at the bottom. The selected dot follows the current page through
 * onPageSelected. Creating the screen marks the app as installed in config, and SplashActivity
 * checks that flag to skip this guide next time. A usage stat is recorded unless the screen was
 * opened with the AboutBbaActivity.TAG extra set to true.
 */
package com.soltevel.ui.start;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.PreviewAdapter;
import com.soltevel.ui.setting.detail.AboutBbaActivity;
import com.soltevel.ui.widget.MenuTabGroup;

/**
 * 预览界面
 *
 */

public class GuideActivity extends BaseFragmentActivity implements
        OnPageChangeListener {

    private MenuTabGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes below are dp multiplied by screen density. At density 1.5, for example, the
        // pager's 80 dp top margin becomes 120 px, and a dot's 1 dp vertical margin truncates to 1
        // px.
        float padding = getApp().getDensity();

        RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pageParams.setMargins(0, (int) (80 * padding), 0, 0);

        LinearLayout.LayoutParams lpointParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpointParams.setMargins((int) (8 * padding), (int) padding, (int) (8 * padding), (int) padding);

        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointParams.setMargins(0, 0, 0, (int) (15 * padding));

        RelativeLayout guideLay = new RelativeLayout(this);
        guideLay.setBackgroundColor(getResources().getColor(R.color.color_preview_bg_));

        // 预览界面
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new PreviewAdapter(this));
        // 页面指示点
        group = new MenuTabGroup(this);
        group.setGravity(Gravity.CENTER);
        group.setOrientation(LinearLayout.HORIZONTAL);
        // Each dot takes the selector drawable's minimum width and height, so the dot image
        // defines the dot size.
        int point_default_width = getResources()
                .getDrawable(R.drawable.point_bg_seletor).getMinimumWidth();
        int point_default_height = getResources()
                .getDrawable(R.drawable.point_bg_seletor).getMinimumHeight();
        // Exactly five dots are made, whatever page count the adapter supplies, so the two counts
        // must match for every page to have a dot.
        for (int i = 0; i < 5; i++) {
            TextView point = new TextView(this);
            point.setBackgroundResource(R.drawable.point_bg_seletor);
            // A text size of zero leaves only the background drawable visible.
            point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 0);
            point.setWidth(point_default_width);
            point.setHeight(point_default_height);
            group.addView(point, lpointParams, String.valueOf(i));
            point.setClickable(false);
        }
        // The first dot starts selected, matching the pager's initial page 0.
        group.setSelectedPosition(0);
        guideLay.addView(viewPager, pageParams);
        guideLay.addView(group, pointParams);

        setContentView(guideLay);
        // Set on every visit to this screen, including when it is opened from the about screen.
        getApp().getConfig().setInstalledFlag();
        if (!getIntent().getBooleanExtra(AboutBbaActivity.TAG, false)) {
            getApp().getStat().addStatData();
        }

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Dot positions match page indexes because the dots were added in order, 0 to 4.
        group.setSelectedPosition(position);
    }

}
