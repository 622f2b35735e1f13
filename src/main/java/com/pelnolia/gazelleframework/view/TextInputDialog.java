/*
 * A dialog holding a single text field that takes focus and brings up the soft keyboard each time
 * the dialog is shown.
 */
package com.pelnolia.gazelleframework.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelnolia.melbournevictransit.R;

/**
 * A convenience dialog, a simple autofocused EditText
 */
public class TextInputDialog extends Dialog {

	public TextInputDialog(Context context) {
		super(context);
		
		setOnShowListener(new OnShowListener(){

			@Override
			public void onShow(DialogInterface dialog) {
				// The field exists here because onCreate sets the content view before the show
				// listener runs.
				EditText editText = findViewById(R.id.editText);
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggling with SHOW_FORCED opens the keyboard while it is hidden, without the
				// user tapping the field.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
			}});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested in onCreate before setContentView, which the platform requires.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_textinput);
	}
}
