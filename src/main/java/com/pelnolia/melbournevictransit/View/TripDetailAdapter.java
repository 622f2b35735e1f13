/*
 * Shows the legs of one Trip as rows. Each row has the leg's departure name on top, its arrival
 * name below and a rectangular text icon. Public legs get their line label on a colour chosen from
 * the line's product; individual legs get text from PTVUtility.getInd on the accent colour.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.R;

import de.jalnevan.pte.dto.Trip;

public class TripDetailAdapter extends RecyclerView.Adapter<TripDetailAdapter.TripDetailHolder> {
    /**
     * The trip is fixed for the adapter's life; its legs list sets the row count and which leg
     * each row shows.
     */
    private final Trip trip;

    public TripDetailAdapter(Trip trip) {
        this.trip = trip;
    }

    @Override
    public TripDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip, parent, false);
        return new TripDetailHolder(v);
    }

    @Override
    public void onBindViewHolder(TripDetailHolder holder, int i) {
        Context context = holder.itemView.getContext();

        // Row i maps directly to leg i, so positions run from 0 to legs.size() - 1.
        Trip.Leg leg = trip.legs.get(i);
        holder.topText.setText(leg.departure.name);
        holder.bottomText.setText(leg.arrival.name);
        if (leg instanceof Trip.Public) {
            Trip.Public pub = (Trip.Public) leg;
            String value;
            // Labels of up to three characters are shown whole; longer ones shrink to their first
            // character, so "901" stays "901" and "ABCD" becomes "A".
            if (pub.line.label.length() <= 3)
                value = pub.line.label;
            else
                value = pub.line.label.substring(0, 1);
            // The rectangle's colour depends only on the line's product, so all legs of one
            // product share a colour.
            TextDrawable drawable = TextDrawable.builder().buildRect(value, PTVUtility.getTransportColor(context, pub.line.product));
            holder.image.setImageDrawable(drawable);

        } else if (leg instanceof Trip.Individual) {
            Trip.Individual ind = (Trip.Individual) leg;
            TextDrawable drawable = TextDrawable.builder().buildRect(PTVUtility.getInd(ind), context.getResources().getColor(R.color.accent));
            holder.image.setImageDrawable(drawable);

        }
    }

    @Override
    public int getItemCount() {
        return trip.legs.size();
    }

    public class TripDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView topText;
        private TextView bottomText;
        private ImageView image;
        public TripDetailHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            topText = itemView.findViewById(R.id.topText);
            bottomText = itemView.findViewById(R.id.botttomText);
            image = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
