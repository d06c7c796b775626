/*
 * Full-screen search dialog with a text box, a cancel button and a result list. The subclass
 * supplies the result adapter through getAdapter, called while the view is built and given the
 * hosting activity saved in onAttach; every text change passes the whole query to that adapter's
 * search.
 */
package com.soltevel.ui.send.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.soltevel.R;
import com.soltevel.adapter.BaseSeekAdapter;

/**
 * 联系人搜索对话框：一个搜索框和一个结果列表，每次输入变化都重新搜索。
 * 子类给出结果列表的适配器（以及点击结果后的去向）。
 */
public abstract class SeekerFragment extends DialogFragment implements TextWatcher, View.OnClickListener {

	protected BaseSeekAdapter adapter;

	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate because the dialog is created from this style afterwards.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.seeker_dialog_layout, container, false);
		EditText editText = (EditText) view.findViewById(R.id.seek_edit_text_id);
		editText.addTextChangedListener(this);
		view.findViewById(R.id.seek_cancel_text_id).setOnClickListener(this);
		ListView listView = (ListView) view.findViewById(R.id.seek_list_view_id);
		// adapter exists only once onCreateView has run; afterTextChanged depends on it.
		adapter = getAdapter(activity, listView);
		return view;
	}

	public abstract BaseSeekAdapter getAdapter(Activity context, ListView listView);

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit with the full current text, so clearing the box searches for an
		// empty string.
		adapter.search(s.toString());
	}
}
