/*
 * An ImSeekAdapter subclass that adds nothing and passes its arguments straight through.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.widget.ListView;

public class SwSeekAdapter extends ImSeekAdapter {
    public SwSeekAdapter(Context context, ListView lv) {
        super(context, lv);
    }
}
