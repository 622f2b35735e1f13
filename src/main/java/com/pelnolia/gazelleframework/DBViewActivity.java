/*
 * Lets a user browse any table of a SQLite database that a subclass supplies. The table names fill
 * a spinner, and picking one queries every row and column of that table into a cursor, which the
 * list shows through GenericCursorAdapter. Subclasses only provide getDb, which onCreate calls
 * once, after the layout is set.
 */
package com.pelnolia.gazelleframework;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.util.DbUtility;

import java.util.List;

public abstract class DBViewActivity extends AppCompatActivity {
	
	protected ListView listView;
	protected Spinner spinner;
	protected GenericCursorAdapter adapter;
	/**
	 * Replaced on each spinner selection with the query for the newly chosen table.
	 */
	protected Cursor cursor;
	
	
	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentView(R.layout.activity_dbview);
		
		listView = findViewById(R.id.listView);
		spinner = findViewById(R.id.tableSpinner);
		
		final SQLiteDatabase db = getDb();
		final List<String> tables = DbUtility.getTableNames(db);
		
		final ArrayAdapter<String> tableAdapter = new ArrayAdapter<String>(this, 
																			android.R.layout.simple_dropdown_item_1line,
																			tables);
		spinner.setAdapter(tableAdapter);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String table = tableAdapter.getItem(position);
				try {
					// Null columns, selection, grouping and ordering select all columns and all
					// rows of the table.
					cursor = db.query(table, null, null, null, null, null, null);
					
					listView.setAdapter(new GenericCursorAdapter(DBViewActivity.this, cursor));
				} catch (Exception e) {
					e.printStackTrace();
					// A failed query is only logged, and the list keeps showing the previously
					// selected table's rows.
					Log.i("gazelle.exception", "DB does not contain tablename " + table);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * Called once from onCreate before the spinner is filled, so it must already return an open
	 * database.
	 */
	public abstract SQLiteDatabase getDb();

}
