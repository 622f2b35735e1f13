/*
 * Exercises NewStationActivity at Flinders Street with PTVStandIn started. It covers the default
 * departure list, the all-day list and refresh, the favourite toggle, the row actions and the
 * dialogs they open, and watched services. Each test starts from Screens.fresh, and the statically
 * imported Screens helpers build the activity, find rows, read texts and pick popup items. Rows
 * are checked by their title and by their due text, which minutes parses.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolia.PTVStandIn;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.gazelleframework.view.DateTimeDialog;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.HorizontalSlideView;
import com.pelnolia.melbournevictransit.View.WatchfulBannerDialog;
import com.pelnolia.melbournevictransit.storage.PTVDb;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.pelnolia.melbournevictransit.NewActivity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewStationActivityTest {

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    private static int minutes(String subtext) {
        // Parses due texts such as "5 min" or "-1 min" into minutes. Any other text gives
        // Integer.MIN_VALUE, so in the order check it may come first but never after a minute
        // value.
        return subtext.matches("-?\\d+ min") ? Integer.parseInt(subtext.split(" ")[0]) : Integer.MIN_VALUE;
    }

    private static RecyclerView dialogList() throws InterruptedException {
        // Takes the list from the most recent dialog and passes it to awaitRows before returning
        // it.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycle);
        awaitRows(list);
        return list;
    }

    @Test
    public void listsNextTwoPerLineDirectionSortedWithDisruptionNotice() throws Exception {
        NewStationActivity station = station(FLINDERS);
        RecyclerView list = list(station);

        List<String> titles = texts(list, R.id.title);
        // Four rows are expected: two departures to Balaclava and two to Melbourne City.
        assertEquals(4, titles.size());
        assertEquals(2, titles.stream().filter("Balaclava"::equals).count());
        assertEquals(2, titles.stream().filter("Melbourne City"::equals).count());
        List<String> due = texts(list, R.id.subtext);
        // Consecutive due minutes must never decrease. For example, 2, 2, 5, 9 passes and 5, 3
        // fails.
        for (int i = 1; i < due.size(); i++) assertTrue(due.toString(), minutes(due.get(i - 1)) <= minutes(due.get(i)));

        ((ViewGroup) station.findViewById(R.id.notificationLayout)).getChildAt(0).performClick();
        Dialog disruptions = ShadowDialog.getLatestDialog();
        assertEquals("Disruptions", text(disruptions.getWindow().getDecorView(), R.id.titleText));
        ViewGroup body = disruptions.findViewById(R.id.contentFrame);
        assertEquals(1, ((RecyclerView) body.getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    public void allDayScrollsToNextDepartureAndRefreshBringsBackNextTwo() throws Exception {
        NewStationActivity station = station(FLINDERS);
        RecyclerView list = list(station);

        // allDay fills the list with more than 100 departures. After layout, at least one visible
        // row must be due in 0 to 10 minutes, which shows the view sits near the next departure.
        shadowOf(station).clickMenuItem(R.id.allDay);
        PTVStandIn.await(() -> list.getAdapter().getItemCount() > 100);
        settle();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        boolean nextShown = false;
        for (int i = layout.findFirstVisibleItemPosition(); i <= layout.findLastVisibleItemPosition(); i++) {
            int due = minutes(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.subtext));
            nextShown |= due >= 0 && due <= 10;
        }
        assertTrue(nextShown);

        // The floating action refreshes the list back to four rows.
        station.findViewById(R.id.floatingAction).performClick();
        PTVStandIn.await(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void beforeTheFirstReplyRefreshLeavesTheListToFillAndClosingDropsTheReply() throws Exception {
        // Only create and start have run when refresh is tapped, so the tap comes before the first
        // reply. Resuming must still fill the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStationActivity.class).putExtra("station", FLINDERS);
        ActivityController<NewStationActivity> controller = Robolectric.buildActivity(NewStationActivity.class, intent).create().start();
        controller.get().findViewById(R.id.floatingAction).performClick();
        awaitRows(list(controller.resume().visible().get()));

        // A second activity is stopped and destroyed straight after start. waitForReplies lets any
        // reply meant for it finish within the test.
        Robolectric.buildActivity(NewStationActivity.class, intent).create().start().stop().destroy();
        PTVStandIn.waitForReplies();
    }

    @Test
    public void favouriteToggleChangesIconAndStoresStop() throws Exception {
        NewStationActivity station = station(FLINDERS);
        MenuItem fav = ((Toolbar) station.findViewById(R.id.toolbar)).getMenu().findItem(R.id.stationFav);
        // The icon is identified by the drawable resource it was made from: the border icon when
        // the stop is not a favourite, the filled icon when it is.
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(fav.getIcon()).getCreatedFromResId());

        shadowOf(station).clickMenuItem(R.id.stationFav);
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(fav.getIcon()).getCreatedFromResId());
        // Favouriting stores stop 1071, and the second click removes it again.
        assertEquals(1071, PTVDb.getFavoriteStops(station).get(0).getStopID());

        shadowOf(station).clickMenuItem(R.id.stationFav);
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(fav.getIcon()).getCreatedFromResId());
        assertTrue(PTVDb.getFavoriteStops(station).isEmpty());
    }

    @Test
    public void tapSlidesInActionsAndRouteOpensStoppingPatternWithReverse() throws Exception {
        NewStationActivity station = station(FLINDERS);
        // A new HorizontalSlideView with two children keeps its second child GONE.
        HorizontalSlideView slide = new HorizontalSlideView(station);
        slide.addView(new View(station));
        slide.addView(new View(station));
        assertEquals(View.GONE, slide.getChildAt(1).getVisibility());
        View row = row(list(station), 0);
        // Tapping the first departure row makes its departureAction view visible.
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.departureAction).getVisibility());

        // route opens the stopping pattern for the Balaclava departure, in direction 2 from stop
        // 1071, with direction 1 carried in the reversedir extra.
        Intent next = route(station, "Balaclava");
        assertEquals(NewStoppingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, value(next).getDirID());
        assertEquals(1071, value(next).getStopID());
        assertEquals(1, ((PTVTimetableValue) next.getParcelableExtra("reversedir")).getDirID());
    }

    @Test
    public void wait5ListsNextFiveOfLineAndDirectionAndWatchesThemAll() throws Exception {
        NewStationActivity station = station(FLINDERS);
        RecyclerView list = list(station);
        // Uses the first row titled Balaclava.
        View row = row(list, texts(list, R.id.title).indexOf("Balaclava"));
        row.performClick();
        // next5Button opens a dialog listing five Balaclava departures.
        row.findViewById(R.id.next5Button).performClick();

        RecyclerView five = dialogList();
        assertEquals(Arrays.asList("Balaclava", "Balaclava", "Balaclava", "Balaclava", "Balaclava"), texts(five, R.id.title));

        // Pressing go watches all five departures. Each stored service has line-direction id 62,
        // and there are five distinct run ids.
        ShadowDialog.getLatestDialog().findViewById(R.id.goButton).performClick();
        List<PTVTimetableValue> watched = PTVDb.getAllWatchfullServices(station);
        HashSet<Integer> runs = new HashSet<>();
        for (PTVTimetableValue v : watched) {
            assertEquals(62, v.getLineDirID());
            runs.add(v.getRunID());
        }
        assertEquals(5, runs.size());
    }

    @Test
    public void watchStoresServiceShownByBannerDialogAndHomeBanner() throws Exception {
        NewStationActivity station = station(FLINDERS);
        // The service behind the Balaclava route is what the watch button on that row is expected
        // to store.
        PTVTimetableValue service = value(route(station, "Balaclava"));
        RecyclerView list = list(station);
        row(list, texts(list, R.id.title).indexOf("Balaclava")).findViewById(R.id.watchButton).performClick();

        // Exactly one service is stored, and its run id, departure millis and destination all
        // match.
        List<PTVTimetableValue> watched = PTVDb.getAllWatchfullServices(station);
        assertEquals(1, watched.size());
        assertEquals(service.getRunID(), watched.get(0).getRunID());
        assertEquals(service.getDepartTime().getMillis(), watched.get(0).getDepartTime().getMillis());
        assertEquals(service.getDestinationID(), watched.get(0).getDestinationID());

        // A WatchfulBannerDialog lists that one service with a body naming the departure stop. A
        // new PTVActivity shows the same title and body in its visible departItem banner.
        WatchfulBannerDialog dialog = new WatchfulBannerDialog(station);
        dialog.show();
        RecyclerView rows = dialog.findViewById(R.id.recycle);
        awaitRows(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("departing from Flinders Street Station", text(row(rows, 0), R.id.body));

        View banner = Robolectric.buildActivity(PTVActivity.class).setup().get().findViewById(R.id.departItem);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Balaclava", text(banner, R.id.title));
        assertEquals("departing from Flinders Street Station", text(banner, R.id.body));
    }

    @Test
    public void popupForTimeAndDayOpenNext5FromThatTimeAndTheWholeDay() throws Exception {
        NewStationActivity station = station(FLINDERS);
        RecyclerView list = list(station);
        View more = row(list, texts(list, R.id.title).indexOf("Balaclava")).findViewById(R.id.moreVertical);

        more.performClick();
        pick(R.id.forTime);
        // The for-time dialog is set to tomorrow. DatePicker months count from 0, hence the minus
        // one.
        DateTimeDialog when = (DateTimeDialog) ShadowDialog.getLatestDialog();
        DateTime tomorrow = DateTime.now().plusDays(1);
        when.onDateSet(null, tomorrow.getYear(), tomorrow.getMonthOfYear() - 1, tomorrow.getDayOfMonth());
        when.findViewById(R.id.goButton).performClick();
        RecyclerView five = dialogList();
        assertEquals(5, five.getAdapter().getItemCount());
        String first = text(row(five, 0), R.id.subtext);
        // The first of the five must show "tomorrow" or tomorrow's date in dd/MMM form.
        assertTrue(first, first.contains("tomorrow") || first.contains(DateTimeFormat.forPattern("dd/MMM").print(tomorrow)));

        more.performClick();
        pick(R.id.day);
        // The day option opens a dialog listing the whole day, more than 100 departures.
        assertTrue(dialogList().getAdapter().getItemCount() > 100);
    }
}
