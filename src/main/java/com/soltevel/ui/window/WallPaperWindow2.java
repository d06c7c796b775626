/*
 * WallPaperWindow variant hosted by a fragment. The fragment must already be attached when this is
 * constructed, since its activity builds the popup, and camera and album results arrive in that
 * fragment's onActivityResult.
 */
package com.soltevel.ui.window;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * WallPaperWindow 的 Fragment 版本：结果(100/101)回到 Fragment 的 onActivityResult。
 */
public class WallPaperWindow2 extends WallPaperWindow {

    private Fragment fragment;

    public WallPaperWindow2(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected void startForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
