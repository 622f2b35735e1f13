/*
 * Lists arbitrary objects in a RecyclerView by reflection, showing each declared field of an item
 * as a name and value pair. onCreateViewHolder builds one pairtext row per declared field of the
 * first list element and uses the field's index as the row's view id. onBindViewHolder then finds
 * rows by that same index on each item. Fields whose value is the adapter's own context are left
 * out in both passes.
 */
package com.pelnolia.gazelleframework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnolia.melbournevictransit.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class GenericObjectAdapter<T> extends RecyclerView.Adapter<GenericViewHolder> {
	
	private List<T> list;
    private Context context;
 
    
    public GenericObjectAdapter(Context context, List<T> list) {
        this.list      = list;
        this.context   = context;
    }
    
    public GenericObjectAdapter(Context context, T[] array) {
        this(context, Arrays.asList(array));
    }
    
	@Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout awesomeLayout = new LinearLayout(context);
		awesomeLayout.setOrientation(LinearLayout.VERTICAL);
		awesomeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		awesomeLayout.setPadding(16, 0, 16, 32);
        
        // Every holder is shaped from element 0, so the list must be non-empty and its items need
        // the first element's class for field indices to line up.
        T baseObject = list.get(0);
        
        Class<?> baseClass = baseObject.getClass();
        Field[] fields = baseClass.getDeclaredFields();
        
        for(int i = 0; i < fields.length; i++){
        	LinearLayout pairText = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pairtext, null);
        	pairText.setId(i);
        	try {
				fields[i].setAccessible(true);
				Object fieldValue = fields[i].get(baseObject);
				pairText.setId(i);
				// Skips the row for a field holding the adapter's context; the gap in indices does
				// no harm because rows are found by id, not by position.
				if(fieldValue == context) continue;
				awesomeLayout.addView(pairText);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        	fields[i].setAccessible(false);
        }
        
        return new GenericViewHolder(awesomeLayout);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int i) {
    	T item = list.get(i);
    	
    	Class<?> baseClass = item.getClass();
        Field[] fields = baseClass.getDeclaredFields();
        
        for(int j = 0; j < fields.length; j++){
        	try {
				fields[j].setAccessible(true);
				String fieldName = fields[j].getName();
				Object fieldValue = fields[j].get(item);
				if(fieldValue == context) continue;
				
				// findViewById(j) reaches the row that onCreateViewHolder created for field j.
				LinearLayout pairText = holder.itemView.findViewById(j);
				
				TextView value = pairText.findViewById(R.id.value);
				TextView key = pairText.findViewById(R.id.key);
				
				// String.valueOf turns a null field into the text "null" instead of failing.
				value.setText(String.valueOf(fieldValue));
				key.setText(fieldName);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        	fields[j].setAccessible(false);
        }
    }
 
    @Override
    public int getItemCount() {
        return list.size();
    }
}
