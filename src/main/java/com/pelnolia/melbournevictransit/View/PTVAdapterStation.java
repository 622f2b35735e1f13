/*
 * Shows a station's departures as a RecyclerView list, sorted with PTVTimetableCompartor each time
 * data is set or connection departures are added. getItemViewType picks one of three row layouts,
 * and onBindViewHolder fills the row text, circle badge, action colour and a red or yellow
 * background from the departure's status. Each TimetableHolder handles its own taps: opening a row
 * slides it open and closes the previously selected one, and the action buttons start the
 * stopping-pattern activity, a popup menu, the watchlist or a Next5Dialog. Connection mode shows
 * waiting time from connectionTime instead of the departure time. setConnectionMode must run
 * before addConnectionDepartures and before holders are created, or both ignore it.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.pelnolia.api_ptv3.model.PTVDirection;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVTimetableArray;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.gazelleframework.view.DateTimeDialog;
import com.pelnolia.gazelleframework.view.DateTimeSetListener;
import com.pelnolia.melbournevictransit.NewActivity.NewStoppingActivity;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.pelnolia.melbournevictransit.usability.PTVTimetableCompartor;
import com.pelnolia.util.JodaUtility;

import java.util.Collections;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class PTVAdapterStation extends RecyclerView.Adapter<PTVAdapterStation.TimetableHolder>{
    /**
     * Starts as an empty array so getItemCount returns 0 before setData is called.
     */
    private PTVTimetableArray timeTable = new PTVTimetableArray();
    public static final int MODE_DIALOG = 1;
    public static final int MODE_STATION = 0;
    public static final int MODE_WATCHLIST = 2;
    /**
     * One of the MODE_ constants, fixed at construction; holders read it when created to hide
     * buttons.
     */
    private final int adapterMode;
    /**
     * The holder whose row is currently slid open; onClick uses it to close that row when another
     * one opens.
     */
    private TimetableHolder selectedHolder;
    /**
     * Adapter position of the open row, or -1 once slide closes it.
     */
    private int lastIndexSelected = -1;
    /**
     * Set only by setConnectionMode and never cleared; switches binding to waiting times and the
     * Next5 button to "Wait5".
     */
    private boolean connetionMode;
    private DateTime connectionTime;

    //item types
    private static final int TYPE_SINGLE_SERVICE = 0;
    private static final int TYPE_CHANGE_SERVICE = 1;
    private static final int TYPE_WATCHLIST = 2;

    public PTVAdapterStation(int adapterMode){
        this.adapterMode = adapterMode;
    }

    /**
     * Sorts the array it is given and refreshes the whole list through sort.
     */
    public void setData(PTVTimetableArray data)
    {
        timeTable = data;
        sort();
    }

    @Override
    public TimetableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        TimetableHolder holder = null;

        // getItemViewType returns only these three values; the change and watchlist types share
        // the subtext layout, which has a body line.
        switch (viewType) {
            case TYPE_SINGLE_SERVICE:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.departure_item, parent, false);
                holder = new TimetableHolder(convertView);
                break;
            case TYPE_CHANGE_SERVICE:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.departure_item_subtext, parent, false);
                holder = new TimetableHolder(convertView);
                break;
            case TYPE_WATCHLIST:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.departure_item_subtext, parent, false);
                holder = new TimetableHolder(convertView);
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_SINGLE_SERVICE;

        // In watchlist mode every row uses the watchlist type, whatever the service.
        if (adapterMode == MODE_WATCHLIST)
            return TYPE_WATCHLIST;

        PTVTimetableValue timetableValue = timeTable.get(position);

        // Services that are neither metro nor V/Line always get the subtext row. A metro or V/Line
        // service gets it only when its direction name differs from its destination name (a
        // case-sensitive comparison) and its destination ID is not 1071. Direction "A" with
        // destination "B" gives TYPE_CHANGE_SERVICE; direction "A" with destination "A" stays
        // TYPE_SINGLE_SERVICE.
        if ((!timetableValue.isMetro() && !timetableValue.isVline())) {
            type = TYPE_CHANGE_SERVICE;
        } else {
            if (!timetableValue.getDirName().contentEquals(timetableValue.getDestinationName()) && timetableValue.getDestinationID() != 1071) {

                type = TYPE_CHANGE_SERVICE;
            }
        }

        return type;
    }

    /**
     * Each holder listens for clicks on its row and its buttons, and finds its departure through
     * getAdapterPosition.
     */
    public class TimetableHolder extends PTVViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private TextView title;
        private TextView subtext;
        private ImageButton moreVert;
        private Button routeButton;
        private Button next5Button;
        private Button watchButton;
        private TextView body;
        private ImageView circleImage;
        private boolean pendingClose;

        public TimetableHolder(View view){
            super(view);

            title = view.findViewById(R.id.title);
            subtext = view.findViewById(R.id.subtext);

            moreVert = view.findViewById(R.id.moreVertical);
            moreVert.setOnClickListener(this);
            view.findViewById(R.id.moreButton).setVisibility(View.GONE);
            routeButton = view.findViewById(R.id.actionRoute);
            routeButton.setOnClickListener(this);
            next5Button = view.findViewById(R.id.next5Button);
            next5Button.setOnClickListener(this);
            watchButton = view.findViewById(R.id.watchButton);
            watchButton.setOnClickListener(this);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            body = view.findViewById(R.id.body);
            circleImage = view.findViewById(R.id.circle_image);

            //hide buttons when dialog
            if (adapterMode == MODE_DIALOG) {
                next5Button.setVisibility(View.GONE);
                moreVert.setImageResource(R.drawable.ic_clear_white_24dp);
            }
            else if (adapterMode == MODE_WATCHLIST)
                watchButton.setVisibility(View.GONE);

            // Read only at construction, so holders created before setConnectionMode keep their
            // original button text.
            if (connetionMode)
                next5Button.setText("Wait5");
        }


        @Override
        public void onClick(final View v) {
            final PTVTimetableValue timetableValue = timeTable.get(getAdapterPosition());

            if (v == routeButton){
                PTVTimetableValue reverseDirValue = null;

                //search for a reverse value to timetablevalue
                for (int i=0; i < timeTable.size(); i++)
                {
                    PTVTimetableValue localposValue = timeTable.get(i);
                    PTVLine localPosLine = localposValue.getLine();
                    PTVDirection localPosDir = localposValue.getDirection();

                    if (localPosLine.getLineID() == timetableValue.getLineID()){
                        //found reverse direction?
                        if (timetableValue.getDirID() != localPosDir.getDirID())
                        {
                            reverseDirValue = localposValue;

                            break;
                        }
                    }
                }


                Intent stoppingPatternIntent = new Intent(v.getContext(), NewStoppingActivity.class);
                stoppingPatternIntent.putExtra("timetableValue", timetableValue);
                stoppingPatternIntent.putExtra("reversedir", reverseDirValue);
                v.getContext().startActivity(stoppingPatternIntent);
            }
            else if (v == itemView){
                ((HorizontalSlideView) v).setToggle(1, true);

                if (selectedHolder != null && this != selectedHolder) {
                    ((HorizontalSlideView)selectedHolder.itemView).setToggle(0, true);
                    selectedHolder.setIsRecyclable(true);
                }

                // Pinned once, so one release makes the holder recyclable again.
                if (isRecyclable())
                    setIsRecyclable(false);
                lastIndexSelected = getAdapterPosition();
                selectedHolder = this;
            }
            else if (v == moreVert){
                if (adapterMode == MODE_DIALOG)
                {
                    slide(this);
                }
                //show menu
                PopupMenu popup;
                int apiV = Build.VERSION.SDK_INT;

                // The PopupMenu constructor that takes a gravity needs API 19 (KitKat); older
                // devices use the default placement.
                if (apiV >= Build.VERSION_CODES.KITKAT)
                    popup = new PopupMenu(v.getContext(), v, Gravity.CENTER);
                else
                    popup = new PopupMenu(v.getContext(), v);

                popup.inflate(R.menu.station_item_popup);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId())
                        {
                            // Asks for a date and time, then opens a Next5Dialog for this service
                            // from the chosen moment.
                            case R.id.forTime:
                                DateTimeDialog dateTimeDialog = new DateTimeDialog(v.getContext(), "Pick date & time", new DateTimeSetListener() {
                                    @Override
                                    public void onDateTimeSet(DateTime date) {
                                        Next5Dialog next5Dialog = new Next5Dialog(circleImage.getContext(), timetableValue, 5);
                                        next5Dialog.setSpecTime(date);
                                        next5Dialog.show();
                                    }
                                });
                                dateTimeDialog.show();
                                break;
                            // Opens a Next5Dialog with a count of 0, unlike the 5 used for Next5.
                            case R.id.day:
                                Next5Dialog dayDialog = new Next5Dialog(v.getContext(), timetableValue, 0);
                                dayDialog.show();

                                break;
                            // Closes the slid-open row without choosing a timetable view.
                            case R.id.slideMenu:
                                slide(TimetableHolder.this);

                                break;
                        }

                        return true;
                    }
                });

                popup.show();
            }
            else if (v == watchButton){
                // Stores the service through PTVDb, then confirms with a toast.
                PTVDb.watchService(circleImage.getContext(), timetableValue);

                Toast.makeText(v.getContext(), "Service added to watchlist", Toast.LENGTH_SHORT).show();

            }
            else if (v == next5Button) {
                Next5Dialog dialog = new Next5Dialog(v.getContext(), timetableValue, 5);

                // In connection mode the dialog also gets the connection time.
                if (connetionMode)
                    dialog.setConnection(connectionTime);

                dialog.show();
            }
        }

        /**
         * A long press shows the full departure date-time and the stop name in a toast and
         * consumes the event.
         */
        @Override
        public boolean onLongClick(View v) {
            final PTVTimetableValue timetableValue = timeTable.get(getAdapterPosition());

            Context context = v.getContext();
            String dateStamp = JodaUtility.DATE_TIME.print(timetableValue.getDepartTime());
            String stoppingFrom = timetableValue.getLocationName();

            Toast.makeText(context, dateStamp + "\n" + stoppingFrom, Toast.LENGTH_SHORT).show();

            return true;
        }
    }

    /**
     * Sorts the list in place and then refreshes every row, because any position may have moved.
     */
    public void sort(){
        Collections.sort(timeTable.getList(), new PTVTimetableCompartor());
        notifyDataSetChanged();
    }

    /**
     * Does nothing unless setConnectionMode ran first. Departures at or after connectionTime are
     * appended to the existing rows, and earlier ones are skipped; duplicates are not filtered
     * before the re-sort.
     */
    public void addConnectionDepartures(PTVTimetableArray serviceDue){
        if (connetionMode) {
            for (int i = 0; i < serviceDue.size(); i++) {
                PTVTimetableValue timetableValue = serviceDue.get(i);
                if (!timetableValue.getDepartTime().isBefore(connectionTime))
                    timeTable.add(timetableValue);
            }

            sort();
        }
    }

    /**
     * Must be called before holders are created and before addConnectionDepartures, since both
     * read the flag then.
     */
    public void setConnectionMode(DateTime time){
        connectionTime = time;
        connetionMode = true;
    }

    @Override
    public void onBindViewHolder(TimetableHolder holder, int position) {
        // The type is computed again here, so the branch matches the layout chosen in
        // onCreateViewHolder.
        final int type = getItemViewType(position);
        final PTVTimetableValue timetableValue = timeTable.get(position);

        switch (type)
        {
            case TYPE_SINGLE_SERVICE:
                holder.title.setText(timetableValue.getDirName());
                break;
            case TYPE_CHANGE_SERVICE:
                holder.title.setText(timetableValue.getDirName());
                // Guarded because the body view is looked up by ID and may be missing from the
                // row.
                if (holder.body != null)
                    holder.body.setText(timetableValue.getBodyText());
                break;
            case TYPE_WATCHLIST:
                holder.title.setText(timetableValue.getDirName());
                holder.body.setText("departing from " + timetableValue.getLocationName());
                break;
        }

        TextDrawable textDrawable = PTVUtility.createCircleDrawable(timetableValue, holder.itemView.getContext());

        holder.circleImage.setImageDrawable(textDrawable);

        //set color on service buttons
        int color = PTVUtility.getTransportColor(holder.itemView.getContext(), timetableValue, R.color.accent);
        holder.itemView.findViewById(R.id.departureAction).setBackgroundColor(color);

        if (connetionMode) {
            String timeText = "";

            // Waiting time runs from connectionTime to this departure. For 95 minutes, hour is 1
            // and min is 95 % 60 = 35, giving "1 h 35 min\nwait"; for 40 minutes the hour part is
            // left out, giving "40 min\nwait".
            Duration duration = new Duration(connectionTime, timetableValue.getDepartTime());

            long hour = duration.getStandardHours();
            long min = duration.getStandardMinutes() % 60;

            if (hour > 0)
                timeText = timeText + String.format("%d h ", hour);

            timeText = timeText + String.format("%d min\nwait", min);

            holder.subtext.setText(timeText);
        }
        else
            holder.subtext.setText(JodaUtility.formatMinTimeDate(60, timetableValue.getDepartTime()));

        // Departed rows are red, and rows flagged by yellowDepart are yellow. Every other row is
        // reset to transparent so a recycled view does not keep the colour from its last position.
        if (timetableValue.hasDeparted())
        {
            holder.setBackground(holder.itemView.getContext().getResources().getColor(R.color.material_red), holder.itemView.getContext());
        }
        else {
            if (timetableValue.yellowDepart()) {
                holder.setBackground(holder.itemView.getContext().getResources().getColor(R.color.material_yellow), holder.itemView.getContext());
            } else {
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Closes the row, lets RecyclerView reuse the holder again and clears lastIndexSelected.
     */
    private void slide(final PTVAdapterStation.TimetableHolder holder){
        ((HorizontalSlideView)holder.itemView).setToggle(0, true);
        holder.setIsRecyclable(true);

        this.lastIndexSelected = -1;
    }

    @Override
    public int getItemCount() {
        return timeTable == null ? 0 : timeTable.size();
    }
}
