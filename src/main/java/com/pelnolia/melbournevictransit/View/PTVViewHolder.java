/*
 * A RecyclerView holder that can tint its row with a translucent solid background colour.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnolia.melbournevictransit.PTVRuntimeOptions;

public class PTVViewHolder extends RecyclerView.ViewHolder {

    public PTVViewHolder(View itemView) {
        super(itemView);
    }

    public void setBackground(int color, Context context) {
        ColorDrawable newcolor = new ColorDrawable(color);
        // The alpha is read from PTVRuntimeOptions on each call, so the highlight's opacity
        // follows that runtime setting.
        newcolor.setAlpha(PTVRuntimeOptions.getAlphaHighlightValue());
        itemView.setBackground(newcolor);

    }
}
