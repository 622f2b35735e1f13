/*
 * Binds a list of ImageTextDisplay items to RecyclerView rows built from the platform's one-line
 * list layout, showing each item's title, and hands a tapped row's item to a
 * ListSelectionListener. The adapter keeps the list reference it was given, and the inner
 * ItemViewHolder reads that list and the listener when a tap happens.
 */
package com.pelnolia.gazelleframework.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolia.gazelleframework.ImageTextDisplay;

import java.util.List;

/**
 * One row per item showing its title. A tap hands the item to the listener.
 */
public class ListDialogAdapter<T extends ImageTextDisplay> extends RecyclerView.Adapter<ListDialogAdapter<T>.ItemViewHolder> {

	private final List<T> items;
	private final ListSelectionListener<T> listener;

	public ListDialogAdapter(List<T> items, ListSelectionListener<T> listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// simple_list_item_1 holds a single TextView with the id text1, which the holder looks up
		// once per inflated row.
		return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		holder.title.setText(items.get(position).getTitle());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final TextView title;

		public ItemViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(android.R.id.text1);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read at tap time, not at bind time, so the item handed over is
			// whatever the adapter now holds at that row.
			listener.onListObjectSelected(items.get(getAdapterPosition()));
		}
	}
}
