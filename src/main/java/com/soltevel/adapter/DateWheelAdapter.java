/*
 * Wheel adapter that shows integers from a list with a label appended, e.g. value 5 with label "h"
 * gives "5h"; the list starts empty with capacity count.
 */
package com.soltevel.adapter;

import android.content.Context;

import com.soltevel.R;
import com.soltevel.ui.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class DateWheelAdapter extends AbstractWheelTextAdapter {
    protected List<Integer> list;
    private CharSequence label;

    public DateWheelAdapter(Context context, CharSequence label, int count) {
        super(context, R.layout.time_sub_layout, R.id.time_element_name);
        this.label = label;
        list = new ArrayList<Integer>(count);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Out-of-range indexes show an empty string here and return -1 from getItemValue.
        return index < 0 || index >= getItemsCount() ? "" : String.format("%d%s", list.get(index), label);
    }

    @Override
    public int getItemsCount() {
        return list == null ? 0 : list.size();
    }

    public int getItemValue(int index) {
        return index < 0 || index >= getItemsCount() ? -1 : list.get(index);
    }

}
