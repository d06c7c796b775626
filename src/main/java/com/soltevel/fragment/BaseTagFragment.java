/*
 * Swaps child fragments in one container by tag: the shown one is detached, a fragment already
 * known by the tag is re-attached, and otherwise getFragment builds one that is added.
 */
package com.soltevel.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public abstract class BaseTagFragment extends BaseFragment {

	private Fragment visibleFragment;

	protected void showFragment(int layoutId, String tag) {

		// Does nothing when the tag is already visible; tag must be non-null.
		if (visibleFragment == null || !tag.equals(visibleFragment.getTag())) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();

			if (visibleFragment != null) {
				ft.detach(visibleFragment);
			}

			Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);

			visibleFragment = fragment == null ? getFragment(tag) : fragment;

			if (fragment == null) {
				ft.add(layoutId, visibleFragment, tag);
			} else {
				ft.attach(fragment);
			}
			ft.commit();
		}
	}
	
	public Fragment getVisibleFragment() {
		return visibleFragment;
	}

	protected abstract Fragment getFragment(String tag);

}
