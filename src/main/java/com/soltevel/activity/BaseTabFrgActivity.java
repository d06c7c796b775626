/*
 * Builds tab indicator views from one inflated layout: a label, an optional left icon, and
 * optionally a selection line whose margins scale with the app padding unit.
 */
package com.soltevel.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;

/**
 * 含有标签的基础碎片活动类
 */
public class BaseTabFrgActivity extends BaseFragmentActivity {

    protected View getTabView(String tabName) {
        // -1 fails the resId > 0 check below, so no icon is attached.
        return getTabView(tabName, -1);
    }

    protected View getTabView(String tabName, int resId) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.send_record_tab_layout, null);
        ((TextView)tabView.findViewById(R.id.tab_name_text_id)).setText(tabName);
        if(resId > 0) {
            Drawable topDrawable = getResources().getDrawable(resId);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first.
            topDrawable.setBounds(0, 0,
                    topDrawable.getMinimumWidth(),
                    topDrawable.getMinimumHeight());
            ((TextView)tabView.findViewById(R.id.tab_name_text_id))
                    .setCompoundDrawables(topDrawable, null, null, null);
        }
        return tabView;
    }

    protected View getTabView(String tabName, int resId, int startLeft, int startRight) {
        View view = getTabView(tabName, resId);
        View lineView = view.findViewById(R.id.tab_select_line);
        int padding = AppManager.getInstance().getPadding();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
        // Margins are multiples of the padding unit: startLeft 2 and padding 10 give a left margin
        // of 20, a right margin of startRight*10 and a bottom margin of 10.
        marginParams.setMargins(startLeft*padding, 0, startRight*padding, 1*padding);
        return view;
    }

}
