/*
 * Holds a PTVStopArray that either setResult overload replaces before refreshing the list. Each
 * row shows a square icon built from the stop's short text, together with its title and subtext. A
 * tap hands the stop to NewStationActivity under the extra key station.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.NewActivity.NewStationActivity;
import com.pelnolia.melbournevictransit.PTVRuntimeOptions;
import com.pelnolia.melbournevictransit.R;

/**
 * List of nearby stops. Favorite stops get the favourite colour from the settings unless highlighting
 * is turned off, and tapping a stop opens its station screen.
 */
public class PTVAdapterNearby extends AbstractPTVAdapter<PTVAdapterNearby.PTVNearbyViewHolder> {
    private PTVStopArray nearbyStops = new PTVStopArray();
    private boolean dontHighLight;

    /**
     * Returns the live array the adapter reads from, so any change made to it shows only after the
     * adapter is notified.
     */
    public PTVStopArray getStopArray() {
        return nearbyStops;
    }

    /**
     * Wraps the raw array in a new PTVStopArray and drops the previous one.
     */
    public void setResult(PTVStop[] stops) {
        this.nearbyStops = new PTVStopArray(stops);
        notifyDataSetChanged();
    }

    /**
     * A null array is accepted, and getItemCount then reports 0 rows.
     */
    public void setResult(PTVStopArray array) {
        this.nearbyStops = array;
        notifyDataSetChanged();
    }

    /**
     * Passing true turns highlighting off.
     */
    public void setDontHighlight(boolean dontHighLight) {
        // This does not refresh the list, so the change applies only to rows bound afterwards.
        this.dontHighLight = dontHighLight;
    }

    @Override
    public PTVNearbyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PTVNearbyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item_titleonly, parent, false));
    }

    @Override
    public void onBindViewHolder(PTVNearbyViewHolder holder, int position) {
        PTVStop stop = nearbyStops.get(position);
        holder.imageIcon.setImageDrawable(PTVUtility.createSquareDrawable(stop.getShortText(), stop, holder.itemView.getContext()));
        holder.title.setText(stop.getTitleText());
        holder.subtext.setText(stop.getSubtext());
        if (stop.isFavoriteStop()) {
            if (!dontHighLight) {
                // The settings switch decides the background: when it is enabled the row gets the
                // configured favourite colour, and when it is disabled it gets transparent.
                holder.setBackground(PTVRuntimeOptions.isFavoritedElementColor()
                        ? PTVRuntimeOptions.getFavoritedElementColor(holder.itemView.getContext()) : Color.TRANSPARENT, holder.itemView.getContext());
            }
        } else {
            // Non-favorites pass a transparent colour, so a recycled holder that last showed a
            // highlighted favorite is reset.
            holder.setBackground(Color.TRANSPARENT, holder.itemView.getContext());
        }
    }

    @Override
    public int getItemCount() {
        return nearbyStops != null ? nearbyStops.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every holder comes from the same layout.
        return 0;
    }

    public class PTVNearbyViewHolder extends PTVViewHolder implements View.OnClickListener {
        private ImageView imageIcon;
        private TextView title;
        private TextView subtext;

        public PTVNearbyViewHolder(View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.circle_image);
            title = itemView.findViewById(R.id.title);
            subtext = itemView.findViewById(R.id.subtext);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index, so the stop is read from the array
            // this adapter holds at the moment of the tap.
            PTVStop stop = nearbyStops.get(getAdapterPosition());
            Intent intent = new Intent(v.getContext(), NewStationActivity.class);
            intent.putExtra("station", stop);
            v.getContext().startActivity(intent);
        }
    }
}
