/*
 * Lists the stops of one line as a RecyclerView. Each row shows the stop's title, subtext and a
 * square badge from its short text and transport type. setData replaces the stop array and
 * refreshes every row. Tapping a row starts NewStationActivity with that row's stop as the
 * "station" extra.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVStopArray;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.NewActivity.NewStationActivity;
import com.pelnolia.melbournevictransit.R;

public class PTVAdapterStopsOnLine extends AbstractPTVAdapter<PTVAdapterStopsOnLine.PTVLineViewHolder>{
    private PTVStopArray stopArray;
    private PTVLine line;

    /**
     * Replaces the array rather than merging into it, then refreshes every row.
     */
    public void setData(PTVStopArray stops){
        stopArray = stops;

        notifyDataSetChanged();
    }

    @Override
    public PTVLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item_titleonly, parent, false);
        return new PTVLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PTVLineViewHolder holder, int position) {
        PTVStop linePos = stopArray.get(position);

        holder.title.setText(linePos.getTitleText());
        holder.subtext.setText(linePos.getSubtext());
        TextDrawable drawable = PTVUtility.createSquareDrawable(linePos.getShortText(), linePos.getTransportType(), holder.itemView.getContext());
        holder.circleImage.setImageDrawable(drawable);

    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies an array.
        return stopArray != null ? stopArray.size() : 0;
    }

    public void setLocation(Location location) {

    }

    public class PTVLineViewHolder extends PTVViewHolder implements View.OnClickListener{
        protected TextView title;
        protected TextView subtext;
        protected TextView body;
        protected ImageView circleImage;

        public PTVLineViewHolder(View itemView){
            super(itemView);

            circleImage = itemView.findViewById(R.id.circle_image);
            title = itemView.findViewById(R.id.title);
            subtext = itemView.findViewById(R.id.subtext);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), NewStationActivity.class);
            // The stop is looked up by the holder's current adapter position, so the intent
            // carries whatever stop that row shows when tapped.
            intent.putExtra("station", stopArray.get(getAdapterPosition()));
            v.getContext().startActivity(intent);

        }
    }
}
