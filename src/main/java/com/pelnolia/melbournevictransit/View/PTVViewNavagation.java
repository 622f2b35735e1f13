/*
 * A NavigationView that installs its own item-selection listener from every constructor, so each
 * instance has it whether it is built in code or inflated from XML.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.MenuItem;

public class PTVViewNavagation extends NavigationView {


    public PTVViewNavagation(Context context) {
        super(context);
        init();
    }

    public PTVViewNavagation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PTVViewNavagation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Returning true tells NavigationView to show the tapped item as selected; the
                // listener takes no other action.
                return true;
            }
        });
    }
}
