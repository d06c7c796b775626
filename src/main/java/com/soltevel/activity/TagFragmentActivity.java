/*
 * Shows one fragment at a time in a container, chosen by tag. The visible fragment is detached,
 * and the requested one is either reattached from the manager or created through getFragment and
 * added.
 */
package com.soltevel.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * 标签碎片活动类
 */
public abstract class TagFragmentActivity extends BaseFragmentActivity {

    private Fragment visibleFragment;

    protected void showFragment(int id, String tag) {

        // Requesting the already visible tag does nothing.
        if(visibleFragment!=null && tag.equals(visibleFragment.getTag())) return;

        FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();

        if(visibleFragment!=null){
            ft.detach(visibleFragment);
        }

        // Detached fragments stay in the manager, so a tag shown before is found here instead of
        // being recreated.
        Fragment fromFragment = getSupportFragmentManager().findFragmentByTag(tag);

        visibleFragment = fromFragment==null?getFragment(tag):fromFragment;

        if(fromFragment == null) {
            ft.add(id, visibleFragment, tag);
        }else {
            ft.attach(fromFragment);
        }

        ft.commit();
    }

    /**
     * 获取对应碎片实例
     * @param tag 碎片标签
     * @return fragment 碎片实例
     */
    protected abstract Fragment getFragment(String tag);

    public Fragment getVisibleFragment() {
        return visibleFragment;
    }

}
