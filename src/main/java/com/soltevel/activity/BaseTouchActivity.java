/*
 * Records the raw screen coordinates of every touch-down before normal dispatch, for callers of
 * getLocation.
 */
package com.soltevel.activity;

import android.view.MotionEvent;

/**
 * 基础接触类
 */
public abstract class BaseTouchActivity extends TagFragmentActivity {

    // 触摸位置保存
    private int[] location = new int[2];

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            location[0] = (int)ev.getRawX();
            location[1] = (int)ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the live array: [0] is x and [1] is y.
     */
    public int[] getLocation() {
        return location;
    }

}
