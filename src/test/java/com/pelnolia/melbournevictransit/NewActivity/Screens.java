/*
 * Shared helpers for the departure-screen tests. They build NewStationActivity and
 * NewStoppingActivity under Robolectric, wait through PTVStandIn until the R.id.recycle list has
 * rows, and read or tap rows by adapter position. A test chains them as the app does:
 * station(stop), then route(station, title) for the intent that tap started, then
 * stopping(intent), with value(intent) giving the timetable value it carries. fresh and
 * freshDatabase reset static state that would otherwise carry over from an earlier test.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelnolia.PTVStandIn;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.util.JourneyStack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Launches the departure screens against the PTV stand-in the way the app chains them. */
public final class Screens {
    /**
     * Fixed stops that tests pass to station(); stop ids 1071, 1101 and 1105.
     */
    static final PTVStop FLINDERS = new PTVStop("Melbourne City", 0, 1071, "Flinders Street Station", -37.8183, 144.9671);
    static final PTVStop RICHMOND = new PTVStop("Richmond", 0, 1101, "Richmond Station", -37.824, 144.9902);
    static final PTVStop BALACLAVA = new PTVStop("Balaclava", 0, 1105, "Balaclava Station", -37.8694, 144.9937);

    private Screens() {}

    /** The database singletons and the journey stack outlive a test's application. */
    static void fresh() throws Exception {
        PTVStandIn.start();
        freshDatabase();
        JourneyStack.clear();
    }

    public static void freshDatabase() throws Exception {
        // Each pair names a class in the storage package and one of its static fields; renaming
        // either makes Class.forName or getDeclaredField throw here.
        for (String[] f : new String[][]{{"PTVDbFactory", "dbClient"}, {"PTVDbHelper", "instance"}}) {
            Field field = Class.forName("com.pelnolia.melbournevictransit.storage." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // A null target works only because the field is static; writing null drops the value
            // an earlier test's application left.
            field.set(null, null);
        }
    }

    /** Runs layout passes and other short delayed work on the main looper. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycle);
    }

    /**
     * getAdapter() must already be set, or the condition throws; settle() then lays the new rows
     * out.
     */
    static void awaitRows(RecyclerView list) throws InterruptedException {
        PTVStandIn.await(() -> list.getAdapter().getItemCount() > 0);
        settle();
    }

    static View row(RecyclerView list, int position) {
        // RecyclerView makes view holders only for positions it has laid out, so the list is
        // scrolled there and settled first.
        list.scrollToPosition(position);
        settle();
        if (list.findViewHolderForAdapterPosition(position) == null) { // a reply came in and scrolled the list
            list.scrollToPosition(position);
            settle();
        }
        // If the holder is still missing after the second try, this line throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Visits every position in order, so the list ends scrolled to its last row; an empty
        // adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(text(row(list, i), id));
        return texts;
    }

    static NewStationActivity station(PTVStop stop) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStationActivity.class).putExtra("station", stop);
        NewStationActivity activity = Robolectric.buildActivity(NewStationActivity.class, intent).setup().get();
        awaitRows(list(activity));
        return activity;
    }

    /** Taps the first row titled so, then its Route action; returns the intent it started. */
    static Intent route(NewStationActivity station, String title) {
        RecyclerView list = list(station);
        // indexOf takes the first row with that title, so the title must be present.
        View row = row(list, texts(list, R.id.title).indexOf(title));
        // The row is clicked first, then the Route view inside that row.
        row.performClick();
        row.findViewById(R.id.actionRoute).performClick();
        // Returns the next queued started intent and removes it from the queue, or null if nothing
        // was started.
        return shadowOf(station).getNextStartedActivity();
    }

    static NewStoppingActivity stopping(Intent intent) throws InterruptedException {
        NewStoppingActivity activity = Robolectric.buildActivity(NewStoppingActivity.class, intent).setup().get();
        awaitRows(list(activity));
        return activity;
    }

    static PTVTimetableValue value(Intent intent) {
        // Reads the parcelable extra under "timetableValue", the key the started screen is given.
        return intent.getParcelableExtra("timetableValue");
    }

    /** Picks an item of the popup menu the last tap opened. */
    static void pick(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the item found by id, without drawing the
        // menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }
}
