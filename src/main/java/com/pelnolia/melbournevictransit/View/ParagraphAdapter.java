/*
 * Feeds a list of Paragraph objects to a RecyclerView, one row per paragraph inflated from
 * paragraph_item, and fills in the title and body text on each bind.
 */
package com.pelnolia.melbournevictransit.View;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.model.Paragraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows paragraphs of text, each a title above its body.
 */
public class ParagraphAdapter extends RecyclerView.Adapter<ParagraphAdapter.ParagraphViewHolder> {
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<Paragraph> paragraphs = new ArrayList<>();

    public void setData(List<Paragraph> paragraphs) {
        // The given list is kept by reference, not copied, and notifyDataSetChanged rebinds every
        // visible row.
        this.paragraphs = paragraphs;
        notifyDataSetChanged();
    }

    @Override
    public ParagraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParagraphViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.paragraph_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ParagraphViewHolder holder, int position) {
        Paragraph paragraph = paragraphs.get(position);
        holder.title.setText(paragraph.title);
        holder.body.setText(paragraph.body);
    }

    @Override
    public int getItemCount() {
        return paragraphs.size();
    }

    /**
     * Looks up the two text views once per inflated row, so each bind only sets text.
     */
    public static class ParagraphViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView body;

        public ParagraphViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            body = itemView.findViewById(R.id.body);
        }
    }
}
