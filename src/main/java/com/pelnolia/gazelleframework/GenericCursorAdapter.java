/*
 * Shows each cursor row as a vertical stack of key/value pairs, one per column, so any table can
 * be shown without a row layout of its own. newView builds one pairtext child per column and gives
 * it the column index as its view id. bindView later looks each child up by that id to fill in the
 * column name and value.
 */
package com.pelnolia.gazelleframework;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolia.melbournevictransit.R;

public class GenericCursorAdapter extends CursorAdapter {

	public GenericCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
	public GenericCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}
	
	public GenericCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Every row of one cursor has the same column count, so a recycled view already has one
		// child for each column.
		for(int i = 0; i < cursor.getColumnCount(); i++){
			LinearLayout pairLayout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.pairtext, null);
			pairLayout.setId(i);
			linearLayout.addView(pairLayout);
		}
		
		return linearLayout;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		for(int i = 0; i < cursor.getColumnCount(); i++){
			String value = cursor.getString(i);
			String key = cursor.getColumnName(i);
			// Child ids equal column indices, so column 2 is written into the pair whose id was
			// set to 2 in newView.
			TextView keyText = view.findViewById(i).findViewById(R.id.key);
			TextView valueText = view.findViewById(i).findViewById(R.id.value);
			valueText.setText(value);
			keyText.setText(key);
		}
	}
}
