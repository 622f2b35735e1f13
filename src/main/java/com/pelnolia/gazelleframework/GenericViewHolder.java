/*
 * A plain RecyclerView holder that only wraps the item view built by GenericObjectAdapter.
 */
package com.pelnolia.gazelleframework;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GenericViewHolder extends RecyclerView.ViewHolder {
    public GenericViewHolder(View itemView) {
        super(itemView);
    }
}
