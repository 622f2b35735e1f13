/*
 * Checks the watch-list home-screen widget. Services stored with PTVDb.watchService are turned by
 * WatchlistRemoteView into one row each. A widget created through Robolectric's AppWidgetManager
 * shadow gets RemoteViews whose list binds to WatchfulWidgetService with that widget's id. The
 * database statics are cleared before each test, so each test starts with no watched services.
 */
package com.pelnolia.melbournevictransit.widget;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.pelnolia.api_ptv3.model.PTVDirection;
import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVPlatform;
import com.pelnolia.api_ptv3.model.PTVRun;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.NewActivity.Screens;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.storage.PTVDb;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchlistRemoteViewTest {
    private Context context;

    /**
     * The database singletons outlive a test's application, so each test starts them afresh.
     */
    @Before
    public void freshDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Screens.freshDatabase();
    }

    private static PTVTimetableValue departure(int runID, String dirName, int minutesFromNow) {
        // Each departure has its own line, named after dirName, and runs from Flinders Street;
        // runID also serves as the direction id.
        PTVLine line = new PTVLine(1, dirName + " Line", "", PTVUtility.METRO);
        PTVStop stop = new PTVStop("Melbourne", PTVUtility.METRO, 1071, "Flinders Street Station", -37.8183, 144.9671);
        PTVPlatform platform = new PTVPlatform(0, new PTVStop(stop), new PTVDirection(runID, 2, dirName, line));
        PTVRun run = new PTVRun(PTVUtility.METRO, runID, 0, 2, dirName);
        return new PTVTimetableValue(platform, run, DateTime.now().plusMinutes(minutesFromNow), "", null);
    }

    @Test
    public void oneRowPerWatchedService() {
        PTVTimetableValue lilydale = departure(10, "Lilydale", 5);
        PTVDb.watchService(context, lilydale);
        PTVDb.watchService(context, departure(11, "Frankston", 15));
        // Lilydale is watched a second time, which must not add a second row.
        PTVDb.watchService(context, lilydale);

        WatchlistRemoteView factory = new WatchlistRemoteView(context, new Intent());
        // onCreate and then onDataSetChanged, the order a widget host calls them, before any row
        // is read.
        factory.onCreate();
        factory.onDataSetChanged();

        // Three watch calls give two rows, because the duplicate Lilydale counts once.
        assertEquals(2, factory.getCount());
        // Position 1 is Frankston, the later of the two departures; apply inflates the row into a
        // plain FrameLayout.
        View row = factory.getViewAt(1).apply(context, new FrameLayout(context));
        assertEquals("Frankston", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Here the short text is the first letter of the title.
        assertEquals("F", ((TextView) row.findViewById(R.id.shortText)).getText().toString());
        assertEquals("departing from Flinders Street Station", ((TextView) row.findViewById(R.id.body)).getText().toString());
    }

    @Test
    public void widgetPlacedOnAHomeScreenIsServedTheWatchedServices() {
        PTVDb.watchService(context, departure(10, "Lilydale", 5));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // createWidget runs the provider's update for a new widget id.
        int id = shadowOf(manager).createWidget(WatchfulWidgetProvider.class, R.layout.widget_watchlist);

        // The update onUpdate sent, as a launcher's host view applies it.
        Object widget = ((Map<?, ?>) ReflectionHelpers.getField(shadowOf(manager), "widgetInfos")).get(id);
        RemoteViews views = ReflectionHelpers.getField(widget, "lastRemoteViews");
        // Applying the views to an AppWidgetHostView, as a launcher would, sets a
        // RemoteViewsAdapter on the list.
        ListView list = views.apply(context, new AppWidgetHostView(context)).findViewById(R.id.widgetList);
        Intent bind = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        // -1 is returned if the intent carries no widget id, so a missing id fails the check.
        assertEquals(id, bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // The service is built and created, then asked for a factory with the same binding intent
        // the list holds.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WatchfulWidgetService.class, bind)
                .create().get().onGetViewFactory(bind);
        factory.onCreate();
        factory.onDataSetChanged();
        // The one watched service gives one row.
        assertEquals(1, factory.getCount());
    }
}
