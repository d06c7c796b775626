package com.soltevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltevel.app.AppManager;

/**
 * 所有 Fragment 的基类：onCreateView 返回子类的 getView
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getView(inflater, container, savedInstanceState);
	}

	public abstract View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public AppManager getApp() {
		return AppManager.getInstance();
	}
}
