/*
 * Robolectric tests that open NewStoppingActivity, the screen listing the stops of one service,
 * through helpers statically imported from Screens. Those helpers pick a station, build the route
 * intent, open the screen and read its list rows. Every test starts from Screens.fresh() and then
 * checks one behaviour: stop order, times and row fading, changing the time, reversing direction,
 * copying and texting the transit ID, opening the map, closing before the reply, and the stop
 * popup's connections and journey items. Where a reply comes back asynchronously, the test waits
 * on PTVStandIn or calls settle() before it asserts.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnolia.PTVStandIn;
import com.pelnolia.api_ptv3.PTVStoppingRequest;
import com.pelnolia.api_ptv3.PTVStoppingResult;
import com.pelnolia.api_ptv3.model.PTVTimetableRoute;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.gazelleframework.view.DateTimeDialog;
import com.pelnolia.melbournevictransit.Fragments.PTVMapFragment;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.ConnectionPicker;
import com.pelnolia.melbournevictransit.View.PTVAdapterStoppingPattern;
import com.pelnolia.melbournevictransit.View.WatchfulBannerDialog;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.pelnolia.util.JodaUtility;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.pelnolia.melbournevictransit.NewActivity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewStoppingActivityTest {
    /**
     * The Balaclava-bound stops in the order the run passes them. The reverse-direction test
     * reverses a copy of this list to get the inbound order, so the list must stay in travel
     * order.
     */
    private static final List<String> OUTBOUND = Arrays.asList("Flinders Street Station", "Richmond Station",
            "South Yarra Station", "Prahran Station", "Windsor Station", "Balaclava Station");

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    /**
     * True when x lies in the closed range between a and b, whichever of the two is larger,
     * widened by 1e-9 on each side so that a position exactly on a stop still passes despite
     * floating-point rounding. For example, between(5, 7, 3) is true because the bounds become 3
     * and 7.
     */
    private static boolean between(double x, double a, double b) {
        return x >= Math.min(a, b) - 1e-9 && x <= Math.max(a, b) + 1e-9;
    }

    @Test
    public void showsRunInTravelOrderWithTimesAndChosenStopMarked() throws Exception {
        Intent intent = route(station(RICHMOND), "Balaclava");
        DateTime departs = value(intent).getDepartTime();
        RecyclerView pattern = list(stopping(intent));

        assertEquals(OUTBOUND, texts(pattern, R.id.title));
        // Boarding at Richmond still lists the run from Flinders Street, one row before the chosen
        // stop, so row 0 shows the Richmond departure carried by the intent minus 4 minutes.
        assertEquals(JodaUtility.READBLE_TIME_WITH_DATE_LIN.print(departs.minusMinutes(4)), text(row(pattern, 0), R.id.patternTime));
        assertEquals(JodaUtility.READBLE_TIME_WITH_DATE_LIN.print(departs), text(row(pattern, 1), R.id.patternTime));
        // The stop before the boarding stop is drawn faded at 0.7 alpha and the boarding stop at
        // full alpha. The 0.01 tolerance absorbs float rounding.
        assertEquals(0.7f, row(pattern, 0).getAlpha(), 0.01f);
        assertEquals(1f, row(pattern, 1).getAlpha(), 0.01f);
    }

    @Test
    public void changeTimeShowsPatternForThatTime() throws Exception {
        NewStoppingActivity stopping = stopping(route(station(FLINDERS), "Balaclava"));
        RecyclerView pattern = list(stopping);

        shadowOf(stopping).clickMenuItem(R.id.changeTime);
        DateTimeDialog when = (DateTimeDialog) ShadowDialog.getLatestDialog();
        // onDateSet takes a zero-based month, so Joda's 1-based month is reduced by one.
        DateTime tomorrow = DateTime.now().plusDays(1);
        when.onDateSet(null, tomorrow.getYear(), tomorrow.getMonthOfYear() - 1, tomorrow.getDayOfMonth());
        when.findViewById(R.id.goButton).performClick();
        // After Go the pattern reloads asynchronously for tomorrow. The first row's subtext then
        // becomes a wait of 23, 24 or 25 hours plus minutes, as the regex allows.
        PTVStandIn.await(() -> text(row(pattern, 0), R.id.subtext).matches("2[345] h \\d+ min"));
    }

    @Test
    public void reverseDirectionShowsTheRunTheOtherWay() throws Exception {
        NewStoppingActivity stopping = stopping(route(station(FLINDERS), "Balaclava"));
        RecyclerView pattern = list(stopping);

        shadowOf(stopping).clickMenuItem(R.id.reverseDir);
        // Straight after the menu click the banner names the old direction, Balaclava. Only once
        // the reply arrives does it switch to Melbourne City, which the next line waits for.
        assertEquals("Balaclava", text(stopping.findViewById(R.id.banner_header), R.id.banner_name));
        PTVStandIn.await(() -> text(stopping.findViewById(R.id.banner_header), R.id.banner_name).equals("Melbourne City"));
        // Lets the list rebind with the reversed run before its titles are read.
        settle();
        List<String> inbound = new ArrayList<>(OUTBOUND);
        Collections.reverse(inbound);
        assertEquals(inbound, texts(pattern, R.id.title));
    }

    @Test
    public void copiesPatternCodeAndSendsItBySmsToAPickedContact() throws Exception {
        Intent intent = route(station(FLINDERS), "Balaclava");
        NewStoppingActivity stopping = stopping(intent);

        // copyTransit puts the service's transit ID on the clipboard as the first item of the
        // primary clip.
        shadowOf(stopping).clickMenuItem(R.id.copyTransit);
        ClipboardManager clipboard = stopping.getSystemService(ClipboardManager.class);
        assertEquals(value(intent).getTransitID(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // transitSMS does not send anything yet. It first starts an ACTION_PICK on the phone
        // content URI to choose a contact.
        shadowOf(stopping).clickMenuItem(R.id.transitSMS);
        Intent pick = shadowOf(stopping).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());

        // Row 7 is the only row the Contacts provider below answers for. Registering the provider
        // under the contacts authority makes the activity's query of the picked URI return its
        // number.
        Uri picked = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7");
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        // Feeding the pick result back must start an SMS intent to that number, with the transit
        // ID as its body.
        shadowOf(stopping).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent sms = shadowOf(stopping).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:0412 345 678"), sms.getData());
        assertEquals(value(intent).getTransitID(), sms.getStringExtra("sms_body"));
    }

    /** The contacts provider: the picked phone row holds one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Builds a cursor whose columns are the caller's projection. Only a URI whose last segment
         * is 7 gets a row, holding the one number, so any other URI yields an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("7")) cursor.addRow(new Object[]{"0412 345 678"});
            return cursor;
        }

        /**
         * onCreate reports success so the provider is usable; the other operations return null or
         * zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void exploreShowsServiceOnMapBetweenTheStopsItIsTravellingBetween() throws Exception {
        // A train due at its terminus left Flinders Street 4 to 14 minutes ago: it is under way.
        NewStoppingActivity stopping = stopping(route(station(BALACLAVA), "Balaclava"));
        // The floating action button starts NewMapsActivity with the run's timetable under
        // "timetable_array", which is read back for the expected stop positions.
        stopping.findViewById(R.id.floatingAction).performClick();
        Intent intent = shadowOf(stopping).getNextStartedActivity();
        assertEquals(NewMapsActivity.class.getName(), intent.getComponent().getClassName());
        PTVTimetableRoute run = intent.getParcelableExtra("timetable_array");

        NewMapsActivity maps = Robolectric.buildActivity(NewMapsActivity.class, intent).setup().get();
        List<Marker> markers = new ArrayList<>();
        ((PTVMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.contentFrame))
                .getMapAsync(map -> markers.addAll(map.getMarkers()));
        // The service is drawn as exactly one marker.
        assertEquals(1, markers.size());
        // j ends at the last stop the service has left before the first stop not yet departed. For
        // example, if stops 0 and 1 have departed and stop 2 has not, j is 1, and the marker must
        // sit inside the box between stops 1 and 2.
        int j = 0;
        while (run.get(j + 1).hasDeparted()) j++;
        LatLng at = markers.get(0).getPosition();
        assertTrue(between(at.latitude, run.get(j).getPosition().latitude, run.get(j + 1).getPosition().latitude));
        assertTrue(between(at.longitude, run.get(j).getPosition().longitude, run.get(j + 1).getPosition().longitude));

        // A service of a single stop shown first still leaves the next service its marker.
        Intent single = new Intent(intent).putExtra("timetable_array", new PTVTimetableRoute(run.getList().subList(0, 1)));
        ActivityController<NewMapsActivity> both = Robolectric.buildActivity(NewMapsActivity.class, single).setup();
        // The controller first shows the one-stop service, then receives the full intent as a new
        // intent. The time-tick broadcast plus settle() let any per-minute map update run before
        // the markers are counted again.
        both.newIntent(intent);
        both.get().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        markers.clear();
        ((PTVMapFragment) both.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame))
                .getMapAsync(map -> markers.addAll(map.getMarkers()));
        assertEquals(1, markers.size());
    }

    @Test
    public void beforeThePatternArrivesCopyCopiesNothingAndClosingDropsTheReply() throws Exception {
        Intent intent = route(station(FLINDERS), "Balaclava");
        // The screen is only created and started, with no settle, so the copy menu runs before the
        // pattern reply is handled. With no pattern yet, the clipboard stays empty.
        ActivityController<NewStoppingActivity> controller = Robolectric.buildActivity(NewStoppingActivity.class, intent).create().start();
        shadowOf(controller.get()).clickMenuItem(R.id.copyTransit);
        assertFalse(controller.get().getSystemService(ClipboardManager.class).hasPrimaryClip());
        // The screen is destroyed first, and only then are PTVStandIn's outstanding replies
        // delivered. The test passes as long as that late delivery throws nothing.
        controller.stop().destroy();
        PTVStandIn.waitForReplies();
    }

    @Test
    public void connectionsNeedTheBoardingStopOnTheService() throws Exception {
        Intent intent = route(station(RICHMOND), "Melbourne City");
        NewStoppingActivity stopping = stopping(intent);
        stopping.findViewById(R.id.floatingAction).performClick();
        // Takes the full run from the map intent and keeps every stop except Richmond, the
        // boarding stop, to make a pattern that lacks it.
        PTVTimetableRoute run = shadowOf(stopping).getNextStartedActivity().getParcelableExtra("timetable_array");
        List<PTVTimetableValue> others = new ArrayList<>();
        for (int i = 0; i < run.size(); i++)
            if (run.get(i).getStopID() != RICHMOND.getStopID()) others.add(run.get(i));
        // A popup-mode adapter is fed that run with a request built from the original intent's
        // value, replacing the screen's own adapter.
        PTVAdapterStoppingPattern adapter = new PTVAdapterStoppingPattern(PTVAdapterStoppingPattern.MODE_SHOW_POPUP);
        adapter.setData(new PTVStoppingResult(new PTVTimetableRoute(others), new PTVStoppingRequest(value(intent), 0)));
        RecyclerView pattern = list(stopping);
        pattern.setAdapter(adapter);
        // Tapping a row opens the stop popup. Choosing connections must not open a
        // ConnectionPicker, because the boarding stop is not on this service.
        row(pattern, 0).performClick();
        pick(R.id.connections);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConnectionPicker);
    }

    @Test
    public void addToJourneyFromStopPopupStoresJourneyForTheBanner() throws Exception {
        NewStoppingActivity stopping = stopping(route(station(RICHMOND), "Melbourne City"));
        RecyclerView pattern = list(stopping);
        // Taps the last stop of the Melbourne City run to open its popup.
        row(pattern, pattern.getAdapter().getItemCount() - 1).performClick();
        pick(R.id.addJourney);

        // The review dialog lists two entries, and confirming it stores a journey of the same two
        // stops in order, 1101 then 1071.
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) review.findViewById(R.id.recycle)).getAdapter().getItemCount());
        review.findViewById(R.id.journeyButton).performClick();
        PTVTimetableRoute journey = PTVDb.getCurrentJourney(stopping);
        assertEquals(2, journey.size());
        assertEquals(1101, journey.get(0).getStopID());
        assertEquals(1071, journey.get(1).getStopID());

        // A new home screen reads the stored journey. Its banner shows the direction as title and
        // a subtext ending in "Journey", and the second tab of the banner dialog lists the
        // journey's two stops.
        PTVActivity home = Robolectric.buildActivity(PTVActivity.class).setup().get();
        View banner = home.findViewById(R.id.departItem);
        assertEquals("Melbourne City", text(banner, R.id.title));
        assertTrue(text(banner, R.id.subtext).endsWith("Journey"));
        WatchfulBannerDialog dialog = new WatchfulBannerDialog(home);
        dialog.show();
        ((TabLayout) dialog.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }
}
