/*
 * Base RecyclerView adapter over PTVViewHolder rows, whose bindPTVStruct hook has an empty body
 * and so changes nothing.
 */
package com.pelnolia.melbournevictransit.View;

import android.support.v7.widget.RecyclerView;

import com.pelnolia.api_ptv3.model.IPTVDisplay;

public abstract class AbstractPTVAdapter<T extends PTVViewHolder> extends RecyclerView.Adapter<T>
{
    protected void bindPTVStruct(final IPTVDisplay item, final PTVViewHolder holder)
    {
    }

}
