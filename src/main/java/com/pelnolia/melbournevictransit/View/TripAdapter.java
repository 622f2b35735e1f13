/*
 * Shows a list of Trip results in a RecyclerView. Each row gets the total travel time, the
 * departure and arrival times, and one icon per public or individual leg. The icons sit in a
 * FlowLayout, so they wrap onto further lines. Tapping a row opens a ListSelectionDialog over that
 * trip's legs, and choosing a leg only logs its title. Rows read the trips list on every bind, so
 * changes to the list appear only after the usual adapter notify calls.
 */
package com.pelnolia.melbournevictransit.View;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.gazelleframework.view.ListSelectionDialog;
import com.pelnolia.gazelleframework.view.ListSelectionListener;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.util.JodaUtility;

import de.jalnevan.pte.dto.Trip;

import java.util.Date;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.joda.time.DateTime;
import org.joda.time.Duration;

public class TripAdapter extends RecyclerView.Adapter<TripAdapter.TripHolder> {
    /**
     * Held as passed in; positions index straight into it, and getItemCount reports its size.
     */
    private List<Trip> trips;




    public TripAdapter(List<Trip> trips) {
        this.trips = trips;
    }

    @Override
    public TripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.flowlayout, parent, false);
        return new TripHolder(v);
    }

    @Override
    public void onBindViewHolder(TripHolder holder, int position) {
        FlowLayout flow = holder.itemView.findViewById(R.id.flowLayout);
        // Holders are recycled, so the previous trip's leg icons must be cleared before new ones
        // are added, or they would pile up.
        flow.removeAllViews();
        Trip trip = trips.get(position);
        Duration dur = new Duration(trip.getDuration());
        Date start = trip.getFirstDepartureTime();
        Date end = trip.getLastArrivalTime();
        DateTime startDate = new DateTime(start.getTime());
        DateTime endDate = new DateTime(end.getTime());
        // Shows whole hours plus the leftover minutes: a 90-minute trip gives getStandardHours 1
        // and getStandardMinutes 90, and 90 % 60 = 30, so the text reads "1 hr 30 min".
        holder.subText.setText(String.format("%d hr %d min", dur.getStandardHours(), dur.getStandardMinutes()%60));
        holder.titleText.setText(String.format("depart %s, arrive %s", startDate.toString(JodaUtility.DATE_TIME), endDate.toString(JodaUtility.DATE_TIME)));
        // One pixel size serves as both the width and the height of every leg icon.
        int size = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.runtime_circle_big_size_prog);
        // Legs that are neither Public nor Individual get no icon.
        for (int i = 0; i < trip.legs.size(); i++) {
            Trip.Leg leg = trip.legs.get(i);
            if (leg instanceof Trip.Public) {
                Trip.Public pub = (Trip.Public) leg;
                TextDrawable icon = PTVUtility.build(holder.itemView.getContext(), pub, size, size);
                ImageView view = new ImageView(holder.itemView.getContext());
                // Right and bottom padding of prog_pad keeps icons apart, both side by side and
                // between wrapped lines.
                view.setPadding(0,0,holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.prog_pad),holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.prog_pad));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                view.setImageDrawable(icon);
                flow.addView(view);

            }
            else if(leg instanceof Trip.Individual){
                Trip.Individual ind = (Trip.Individual) leg;
                TextDrawable icon = PTVUtility.build(holder.itemView.getContext(), ind, size, size);
                ImageView view = new ImageView(holder.itemView.getContext());
                view.setPadding(0,0,holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.prog_pad),holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.prog_pad));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                view.setImageDrawable(icon);
                flow.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public class TripHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView titleText;
        private TextView subText;

        /**
         * The two TextViews are looked up once here and reused on every bind of this holder.
         */
        public TripHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            subText = itemView.findViewById(R.id.subText);
            titleText = itemView.findViewById(R.id.titleText);
        }

        @Override
        public void onClick(View v) {
            // Reads the holder's current adapter position, so the dialog lists the legs of the
            // trip shown in this row now. A row that is being updated or removed has no position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            Trip trip = trips.get(getAdapterPosition());
            // The dialog lists trip.legs; a selection is only logged under the tag object_select
            // with the leg's title.
            ListSelectionDialog<Trip.Leg> dialog = new ListSelectionDialog<Trip.Leg>(trip.legs, new ListSelectionListener<Trip.Leg>() {
                @Override
                public void onListObjectSelected(Trip.Leg object) {
                    Log.i("object_select", object.getTitle());
                }
            }, v.getContext());
            dialog.show();

        }
    }
}
