/*
 * Serves the rows of the watchlist app widget as a RemoteViewsFactory. onDataSetChanged reloads
 * the watched services from PTVDb into an in-memory list, and getCount and getViewAt read that
 * list to build one widget_row per service. That list is the only shared state, and onDestroy
 * empties it.
 */
package com.pelnolia.melbournevictransit.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.model.WatchfulService;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.pelnolia.util.JodaUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the watchlist widget, one per watched service, laid out like the watchlist rows of the
 * station screen.
 */
public class WatchlistRemoteView implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private final List<WatchfulService> services = new ArrayList<>();

    public WatchlistRemoteView(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Reading the watchlist also deletes services that departed more than 20 minutes ago.
     */
    @Override
    public void onDataSetChanged() {
        // Clearing first makes a reload replace the list instead of adding duplicates of services
        // already shown.
        services.clear();
        for (PTVTimetableValue value : PTVDb.getAllWatchfullServices(context)) {
            services.add(new WatchfulService(value));
        }
    }

    @Override
    public void onDestroy() {
        services.clear();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        WatchfulService service = services.get(position);
        // A new RemoteViews is built on each call, and only the texts set on it here reach the
        // row.
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_row);
        row.setTextViewText(R.id.shortText, service.shortText);
        row.setTextViewText(R.id.title, service.titleText);
        row.setTextViewText(R.id.body, "departing from " + service.stopName);
        row.setTextViewText(R.id.subtext, JodaUtility.formatMinTimeDate(60, service.departTime));
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and hasStableIds is false, so the host does not try to keep a row tied
        // to a service across reloads.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
