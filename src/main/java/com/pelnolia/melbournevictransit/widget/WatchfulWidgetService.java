/*
 * Supplies the factory that builds the rows of a collection widget, passing it the application
 * context and the incoming intent.
 */
package com.pelnolia.melbournevictransit.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class WatchfulWidgetService extends RemoteViewsService{

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        return new WatchlistRemoteView(this.getApplicationContext(), intent);
    }


}
