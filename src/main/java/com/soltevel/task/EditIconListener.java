/*
 * Shows a clear icon only while the edit text holds text, and tapping that icon empties the edit
 * text and, if one is set, a related TextView. The icon's visibility changes only on a text
 * change, so it is not adjusted when this listener is created.
 */
package com.soltevel.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditIconListener implements TextWatcher, View.OnClickListener{
	private View icon;
	private EditText editText;
	private TextView relateTextView;
	public EditIconListener(EditText editText, View icon){
		icon.setOnClickListener(this);
		editText.addTextChangedListener(this);
		this.icon = icon;
		this.editText = editText;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		icon.setVisibility(s.length()>0?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {
		if(v == icon){
			// Emptying the text fires afterTextChanged with length 0, which hides the icon again.
			editText.setText("");
			if(relateTextView!=null)
				relateTextView.setText("");
		}
	}

	public void setRelateTextView(TextView invokeTextView) {
		this.relateTextView = invokeTextView;
	}

}
