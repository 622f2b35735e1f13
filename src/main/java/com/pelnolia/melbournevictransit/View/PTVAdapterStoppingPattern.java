/*
 * Lists the stops of one service's stopping pattern. Each row shows the stop name, time to
 * departure, exact time, a city or favourite marker, and a red or yellow background once
 * departing. A selection range from firstIndexSelection to lastIndexSelection keeps its rows fully
 * opaque and dims the others. Tapping a row (unless the adapter is in MODE_DISABLE_POPUP)
 * highlights it grey through menuPositionSelected and opens a menu. The menu pairs the selected
 * start stop with the tapped stop, either to pick connections or to review a journey. The setData
 * overloads replace the route and reset the selection range.
 */
package com.pelnolia.melbournevictransit.View;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelnolia.api_ptv3.PTVStoppingResult;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.util.JodaUtility;

public class PTVAdapterStoppingPattern extends AbstractPTVAdapter<PTVAdapterStoppingPattern.PatternViewHolder>{
    private PTVTimetableRoute timetableArray;
    /**
     * Set by markClosestStop from the route's nearby-stop lookup.
     */
    private int closestStopID = -1;
    private int requestStopID = -1;
    /**
     * Position of the selection's start row, or -1 when none; setData(PTVStoppingResult) sets it
     * to the requested stop's row.
     */
    private int firstIndexSelection = -1;
    private int lastIndexSelection = -1;
    private final int MODE_DATESTAMP = 0;
    private final int MODE_DURATION = 1;
    /**
     * Starts as MODE_DATESTAMP and is not changed in this class.
     */
    private int displayMode = MODE_DATESTAMP;
    public static final int MODE_SHOW_POPUP = 0;
    public static final int MODE_DISABLE_POPUP = 1;
    private final int mode;
    /**
     * Position whose popup menu is open, or -1; binding gives that row a grey highlight so it
     * survives rebinds while the menu shows.
     */
    private int menuPositionSelected = -1;

    public PTVAdapterStoppingPattern(int mode){
        this.mode = mode;
    }

    @Override
    public PTVAdapterStoppingPattern.PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stop_pattern, parent, false);

        return new PatternViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PTVAdapterStoppingPattern.PatternViewHolder holder, int position) {
        final PTVTimetableValue value = timetableArray.get(position);
        final String title = value.getLocationName();

        holder.title.setText(title);

        // The city marker takes priority over the favourite marker, and the marker is hidden when
        // neither applies so recycled rows do not keep an old icon.
        if (value.inCity()) {
            holder.iconMarker.setVisibility(View.VISIBLE);
            holder.iconMarker.setImageResource(R.drawable.ic_location_city_white_24dp);
        }
        else if (value.isFavoriteStop()){
            holder.iconMarker.setVisibility(View.VISIBLE);
            holder.iconMarker.setImageResource(R.drawable.ic_favorite_white_24dp);
        }
        else
            holder.iconMarker.setVisibility(View.GONE);

        Drawable drawable = PTVUtility.createSquareDrawable("", value.getTransportType(), holder.itemView.getContext());

        holder.circleImage.setImageDrawable(drawable);

        String subText = JodaUtility.formatTimeTill(value.getDepartTime());
        String exactTime = value.getDepartTime().toString(JodaUtility.READBLE_TIME_WITH_DATE_LIN);

        holder.subtext.setText(subText);
        holder.exactTime.setText(exactTime);

        //color row if timetablevalue has departed
        if (value.hasDeparted()) {
            // The explicit transparent reset stops a reused view from keeping a red or yellow
            // background from another position.
            holder.setBackground(holder.itemView.getResources().getColor(R.color.signalRed), holder.itemView.getContext());
        } else {
            if (value.yellowDepart()) {
                holder.setBackground(holder.itemView.getResources().getColor(R.color.signalYellow), holder.itemView.getContext());
            } else {
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        //dim rows outside the selected range
        if (firstIndexSelection != -1 && position < firstIndexSelection) {
            holder.itemView.setAlpha(0.70f);
        }
        else if (position > lastIndexSelection){
            holder.itemView.setAlpha(0.70f);
        }
        else
            holder.itemView.setAlpha(1f);

        //color menu selection
        if (position == menuPositionSelected) {
            ColorDrawable draw = new ColorDrawable(Color.GRAY);
            draw.setAlpha(70);

            holder.itemView.setBackground(draw);
        }
    }

    @Override
    public int getItemCount() {
        return timetableArray == null ? 0 : timetableArray.size();
    }

    public PTVStop[] getStops()
    {
        return null;
    }

    public PTVStop getRequestStop(){
        return null;
    }

    public class PatternViewHolder extends PTVViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        protected TextView title;
        protected TextView subtext;
        protected ImageView circleImage;
        protected TextView exactTime;
        private ImageView iconMarker;

        public PatternViewHolder(View itemView){
            super(itemView);

            circleImage = itemView.findViewById(R.id.circle_image);
            title = itemView.findViewById(R.id.title);
            subtext = itemView.findViewById(R.id.subtext);
            exactTime = itemView.findViewById(R.id.patternTime);
            iconMarker = itemView.findViewById(R.id.iconMarker);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(final View v) {
            // In MODE_DISABLE_POPUP a tap does nothing.
            if (mode != MODE_DISABLE_POPUP) {
                //show menu
                PopupMenu popup;
                int apiV = Build.VERSION.SDK_INT;

                if (apiV >= Build.VERSION_CODES.KITKAT)
                    popup = new PopupMenu(v.getContext(), v, Gravity.CENTER);
                else
                    popup = new PopupMenu(v.getContext(), v);

                popup.inflate(R.menu.stopping_item_menu);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        final PTVTimetableValue timetableValue = timetableArray.get(getAdapterPosition());

                        switch (item.getItemId()) {
                            case R.id.connections:
                                // Pairs the tapped stop with the row at firstIndexSelection, so
                                // without a start row there is no connection to pick.
                                if (firstIndexSelection == -1)
                                    break;
                                ConnectionPicker pickerDialog = new ConnectionPicker(v.getContext(), timetableValue, timetableArray.get(firstIndexSelection));
                                pickerDialog.show();
                                break;
                            case R.id.addJourney:
                                // Uses the selection's start row and the tapped row;
                                // getSelectedTimeValue returns null when there is no start row.
                                JourneyReviewDialog dialog = new JourneyReviewDialog(v.getContext(), getSelectedTimeValue(), timetableArray.get(getAdapterPosition()), null);
                                dialog.show();
                                break;
                        }

                        return true;
                    }
                });

                ColorDrawable draw = new ColorDrawable(Color.GRAY);
                draw.setAlpha(70);

                // Recorded before the menu shows, so onBindViewHolder keeps the grey highlight if
                // the row is rebound while the menu is open.
                menuPositionSelected = getAdapterPosition();

                itemView.setBackground(draw);
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        // Clears the highlight and refreshes every row, so the departed and
                        // dimming colours are bound again.
                        itemView.setBackgroundColor(Color.TRANSPARENT);
                        itemView.setAlpha(1);

                        menuPositionSelected = -1;
                        notifyDataSetChanged();
                    }
                });
                popup.show();
            }

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle("Title");
            menu.add(Menu.NONE, v.getId(), Menu.NONE, "Connections");
            menu.add(Menu.NONE, v.getId(), Menu.NONE, "Information");
        }
    }

    /**
     * Stores the stop ID that the route's setNearbyStop returns for the location, then refreshes
     * all rows.
     */
    public void markClosestStop(Location location){
        closestStopID = timetableArray.setNearbyStop(location);
        notifyDataSetChanged();
    }

    /**
     * If no stop matches the requested stop ID, firstIndexSelection keeps its previous value (-1
     * on a new adapter). The range then ends at the last row.
     */
    public void setData(PTVStoppingResult data){
        timetableArray = data.timetableRoute;
        requestStopID = data.requestedStopID;

        //set first index for selection
        for (int i=0; i<data.timetableRoute.size(); i++){
            if (data.timetableRoute.get(i).getStopID() == requestStopID)
            {
                firstIndexSelection = i;
                break;
            }
        }

        //set last value as max index
        lastIndexSelection = data.timetableRoute.size() - 1;

        notifyDataSetChanged();
    }

    /**
     * Selects the whole route. lastIndexSelection equals size, so no position passes the upper
     * dimming check, and no row is dimmed.
     */
    public void setData(PTVTimetableRoute data){
        timetableArray = data;

        notifyDataSetChanged();

        firstIndexSelection = 0;
        lastIndexSelection = data.size();
    }

    /**
     * Returns the row at the selection's start, or null when there is none.
     */
    public PTVTimetableValue getSelectedTimeValue(){
        if (firstIndexSelection != -1) {
            return timetableArray.get(firstIndexSelection);
        }

        return null;
    }
}
