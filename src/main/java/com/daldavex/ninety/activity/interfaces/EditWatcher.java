/*
 * Keeps a button enabled only while every registered EditText holds non-blank text; addListener
 * attaches this watcher to each field, and any edit rechecks the whole list and updates the
 * button's clickability and opacity together.
 */
package com.daldavex.ninety.activity.interfaces;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditWatcher implements TextWatcher{
	
	private View button;
	private List<EditText> list;

	public EditWatcher(List<EditText> list,View button) {
		this.list = list;
		this.button = button;
	}
	
	public EditWatcher(View button) {
		this.list = new ArrayList<EditText>();
		this.button = button;
	}

	public void addListener(EditText edit){
		if(edit != null){
			this.list.add(edit);
			edit.addTextChangedListener(this);
			// Rechecks at once so the button reflects the newly added field before any typing.
			setButtonClickable(button, isEditTextContentOK());
		}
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
		setButtonClickable(button, isEditTextContentOK());
	}
	
	
	private boolean isEditTextContentOK(){
		boolean flag = false;
		if(list != null){
			for (EditText edittext : list) {
				// Whitespace-only text counts as empty; a null list gives false and an empty list
				// gives true.
				if(edittext.getText().toString().trim().length() <= 0){
					return flag;
				}
			}
			flag = true;
		}
		return flag;
	}
	
	@SuppressLint("NewApi")
	public static void setButtonClickable(View button,boolean isClickable){
		if(button != null){
			// Disabled buttons are dimmed to 28% opacity as well as ignoring clicks.
			button.setAlpha(isClickable ? 1f : 0.28f);
			button.setClickable(isClickable);
		}
	}

}
