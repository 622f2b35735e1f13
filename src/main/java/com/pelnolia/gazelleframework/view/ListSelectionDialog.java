/*
 * Shows a list of titled items in a dialog and reports the picked one to the caller's listener.
 * The dialog passes itself to ListDialogAdapter as that adapter's listener, so a selection first
 * comes back here, is forwarded to the caller's listener and then closes the dialog.
 */
package com.pelnolia.gazelleframework.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.pelnolia.gazelleframework.ImageTextDisplay;
import com.pelnolia.melbournevictransit.R;

import java.util.List;

/**
 * List selection is one of the most common user interactions
 *
 * @param <T> the type of object to make a selection on
 */
public class ListSelectionDialog<T extends ImageTextDisplay> extends Dialog implements ListSelectionListener<T> {

	private final List<T> items;
	private final ListDialogAdapter listDialogAdapter;
	private final ListSelectionListener<T> listSelectionListener;

	public ListSelectionDialog(List<T> items, ListSelectionListener<T> listSelectionListener, Context context) {
        super(context);
        // Requested before setContentView, as the platform requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_recycler);
		
		RecyclerView recyclerView = findViewById(R.id.recycler);
		
		this.items = items;
		listDialogAdapter = new ListDialogAdapter<>(items, this);
		this.listSelectionListener = listSelectionListener;
		
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(listDialogAdapter);
		// Draws a divider between the vertical rows.
		recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
	}

	@Override
	public void onListObjectSelected(T t) {
		listSelectionListener.onListObjectSelected(t);
		// Dismisses only after the caller's listener has returned.
		dismiss();
	}
}
