/*
 * A dialog that lists, one per row, the DateTime entries of
 * NearbyFragment.locationLog.locationRequests, using each entry's string form as its text.
 */
package com.pelnolia.melbournevictransit.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnolia.melbournevictransit.Fragments.NearbyFragment;

import org.joda.time.DateTime;

public class SimpleTextListDialog extends Dialog{

    public SimpleTextListDialog(Context context){
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView view = new ListView(getContext());
        // The list is read when the dialog is created, so locationLog must be set by then.
        view.setAdapter(new ArrayAdapter<DateTime>(getContext(), android.R.layout.simple_list_item_1, NearbyFragment.locationLog.locationRequests));
        setContentView(view);
    }
}
