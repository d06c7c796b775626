/*
 * Hands out one shared fragment instance, created when the class is first loaded, with no
 * behaviour beyond Fragment's.
 */
package com.soltevel.fragment;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment {

	private static volatile EmptyFragment instance = new EmptyFragment();

	public static EmptyFragment getInstance() {

		if (instance == null) {
			synchronized (EmptyFragment.class) {
				if (instance == null) {
					instance = new EmptyFragment();
				}
			}
		}

		return instance;
	}
	
}
