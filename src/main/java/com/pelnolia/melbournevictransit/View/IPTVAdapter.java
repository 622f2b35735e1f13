/*
 * Lists stops and lines in a RecyclerView, each row showing a shaped icon, a title and subtext.
 * Items are replaced wholesale through setResult, and setLocation updates the distance of every
 * stop in the current list. The mode passed at construction decides what a row tap does.
 * MODE_DIRECT opens the stop or line screen at once. MODE_POPUP first shows a menu offering to
 * open the item or remove it from favourites, which also drops it from the list.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelnolia.api_ptv3.model.IPTVDisplay;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.geo.GeoCoord;
import com.pelnolia.melbournevictransit.NewActivity.LineActivity;
import com.pelnolia.melbournevictransit.NewActivity.NewStationActivity;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.storage.PTVDb;

import java.util.ArrayList;
import java.util.List;

public class IPTVAdapter extends AbstractPTVAdapter<IPTVAdapter.PTVStructViewHolder>
{

    /**
     * Held by reference, so after setResult the adapter shares the caller's list, and
     * unfavouriting later removes from that same list.
     */
    private List<IPTVDisplay> items;

    /**
     * Tells the ViewHolder how to handle click events; more specifically, what is the purpose of the passed item.
     */
    private int mode;
    /**
     * Values for mode: 0 shows the popup menu, 1 opens the item directly; any other value makes
     * taps do nothing.
     */
    public static final int MODE_POPUP = 0;
    public static final int MODE_DIRECT = 1;

    public IPTVAdapter(int mode)
    {
        this.items = new ArrayList<>();
        this.mode = mode;
    }

    /**
     * Only PTVStop items get a distance and lines are skipped; lastLocation is read once per stop,
     * so a null location fails unless the list holds no stops.
     */
    public void setLocation(Location lastLocation)
    {
        for (IPTVDisplay item : items)
        {
            if (item instanceof PTVStop)
            {
                PTVStop stop = (PTVStop) item;
                stop.setDistance(new GeoCoord(lastLocation.getLatitude(), lastLocation.getLongitude()));
            }
        }
    }

    public void setResult(List<IPTVDisplay> searchRes)
    {
        this.items = searchRes;
        // notifyDataSetChanged rebinds every row, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    //FIXME to be implemented
    public List<PTVStop> getStops()
    {
        return null;
    }

    @Override
    public PTVStructViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses the same layout regardless of viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item_titleonly, parent, false);
        return new PTVStructViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PTVStructViewHolder holder, int position)
    {
        final IPTVDisplay item = items.get(position);

        // stops get a square icon, lines a circle icon
        if (item instanceof PTVStop)
        {
            PTVStop stop = (PTVStop) item;
            holder.circleImage.setImageDrawable(PTVUtility.createSquareDrawable(item.getShortText(), stop.getTransportType(), holder.itemView.getContext()));
        }
        else if (item instanceof PTVLine)
        {
            PTVLine line = (PTVLine) item;
            holder.circleImage.setImageDrawable(PTVUtility.createCircleDrawable(item.getShortText(), line.getTransportType(), holder.itemView.getContext()));
        }

        // Items that are neither stops nor lines get no new drawable, so they keep whatever icon
        // the recycled holder last showed.
        holder.title.setText(item.getTitleText());
        holder.subtext.setText(item.getSubtext());
        super.bindPTVStruct(item, holder);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Inner class so clicks can reach the adapter's items and mode.
     */
    public class PTVStructViewHolder extends PTVViewHolder implements View.OnLongClickListener, View.OnClickListener
    {
        protected TextView title;
        protected TextView subtext;
        protected TextView body; //unused currently

        protected ImageView circleImage;

        /**
         * Views are looked up once per holder and reused across rebinds; the row view itself is
         * the click source, handled by onClick below.
         */
        public PTVStructViewHolder(View itemView)
        {
            super(itemView);

            circleImage = itemView.findViewById(R.id.circle_image);
            title = itemView.findViewById(R.id.title);
            subtext = itemView.findViewById(R.id.subtext);

            itemView.setOnClickListener(this);
        }

        @Override
        public boolean onLongClick(View v)
        {
            return false;
        }

        @Override
        public void onClick(View v)
        {
            // The position is read at click time, so it reflects moves and removals made since the
            // row was bound. A row that is being updated or removed has no position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            final IPTVDisplay struct = items.get(getAdapterPosition());
            switch (mode)
            {
                case MODE_POPUP:
                    popupClick(struct, v.getContext(), v);
                    break;
                case MODE_DIRECT:
                    click(struct, v.getContext());
                    break;
            }
        }

        /**
         * The menu is anchored to the tapped row and built from the fav_line_stop_menu resource;
         * struct and context are captured for the item listener.
         */
        private void popupClick(final IPTVDisplay struct, final Context context, View expandedView)
        {
            PopupMenu popup;
            // The PopupMenu constructor that takes a gravity exists only from KitKat (API 19);
            // older devices anchor the menu with its default gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                popup = new PopupMenu(context, expandedView, Gravity.CENTER);
            }
            else
            {
                popup = new PopupMenu(expandedView.getContext(), expandedView);
            }
            popup.inflate(R.menu.fav_line_stop_menu);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    if (item.getItemId() == R.id.goToItem)
                    {
                        click(struct, context);
                    }

                    else if (item.getItemId() == R.id.unfav)
                        {
                            if (struct instanceof PTVStop)
                            {
                                PTVDb.favoriteStop(context, (PTVStop) struct, false);
                            }
                            else if (struct instanceof PTVLine)
                            {
                                PTVDb.favouriteLine(context, (PTVLine) struct, false);
                            }
                            // remove(Object) drops the first equal element, and because no
                            // position is passed, notifyDataSetChanged redraws every row.
                            items.remove(struct);
                            notifyDataSetChanged();

                        }

                    // Returning true marks every menu click as handled, including items that match
                    // neither id.
                    return true;
                }
            });

            popup.show();
        }

        private void click(IPTVDisplay struct, Context context)
        {
            // Stops open NewStationActivity under the extra key station and lines open
            // LineActivity under line; any other IPTVDisplay is ignored.
            if (struct instanceof PTVStop)
            {

                PTVStop stop = (PTVStop) struct;
                Intent intent = new Intent(context, NewStationActivity.class);
                intent.putExtra("station", stop);
                context.startActivity(intent);
            }
            else if (struct instanceof PTVLine)
            {
                PTVLine line = (PTVLine) struct;
                Intent intent = new Intent(context, LineActivity.class);
                intent.putExtra("line", line);
                context.startActivity(intent);
            }
        }

    }
}
