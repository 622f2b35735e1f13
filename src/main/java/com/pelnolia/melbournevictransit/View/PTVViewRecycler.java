package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView that the app's list layouts inflate.
 */
public class PTVViewRecycler extends RecyclerView {

    public PTVViewRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
