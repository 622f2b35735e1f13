/*
 * Drives the drawer's PDF map, favourites and settings activities under Robolectric and checks
 * what each shows and stores. Each test begins with Screens.freshDatabase. The static tab and
 * texts helpers are also used by LineActivityTest. tab switches the ViewPager to a page and runs
 * pending main-looper work. texts reads one text view from each laid-out RecyclerView row. The
 * settings tests read SharedPreferences under PTVRuntimeOptions.PREFS_KEY directly. The last test
 * calls PTVApplication.onCreate again to act as the app's next start.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnolia.api_ptv3.model.PTVLine;
import com.pelnolia.api_ptv3.model.PTVStop;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.Fragments.TabClientPagerAdapter;
import com.pelnolia.melbournevictransit.PTVApplication;
import com.pelnolia.melbournevictransit.PTVRuntimeOptions;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.PTVAdapterNearby;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.pelnolia.melbournevictransit.storage.PTVFileClient;
import com.pelnolia.melbournevictransit.storage.PTVPDFMap;
import com.pelnolia.projectmap.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's screens: PDF maps, favourites and settings. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    private Context context;

    /** The database singletons outlive a test's application, so each test starts them afresh. */
    @Before
    public void setUp() throws Exception {
        // This is the Robolectric application context. Favourites and preferences written through
        // it are what the activities built later in a test read.
        context = RuntimeEnvironment.getApplication();
        Screens.freshDatabase();
    }

    /** The list of tab `page` of the tabbed screen in the activity's content frame. */
    static RecyclerView tab(AppCompatActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Passing false switches the page at once. Idling the main looper then lets the pager
        // create that page's fragment before its view is looked up.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The result of getIconFragment is cast to a support Fragment. Its getView is null until
        // the fragment has created its view, which is why the looper is idled first.
        Fragment shown = (Fragment) ((TabClientPagerAdapter) pager.getAdapter()).getIconFragment(page);
        return shown.getView().findViewById(R.id.recycle);
    }

    /** Lays the list out and reads the text view `id` of each row. */
    static List<String> texts(RecyclerView list, int id) {
        // measure(0, 0) gives an UNSPECIFIED spec, and a 480 by 4000 layout then makes the list
        // bind rows. Only rows that fit in 4000 px become children, so a long list is read only in
        // part.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void mapsTabsQueueAMissingMapAndOpenADownloadedOne() throws Exception {
        NewPDFMapActivity activity = Robolectric.buildActivity(NewPDFMapActivity.class,
                new Intent(context, NewPDFMapActivity.class).putExtra("pdf_map_mode", 0)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The maps screen, opened with pdf_map_mode 0, shows three tabs titled in this order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Network", tabs.getTabAt(0).getText().toString());
        assertEquals("Region", tabs.getTabAt(1).getText().toString());
        assertEquals("Night", tabs.getTabAt(2).getText().toString());

        // The Network page is read last, so page 0 is left current while its rows are tapped
        // below.
        assertEquals(Arrays.asList("Night bus network", "Night services in the city"), texts(tab(activity, 2), R.id.mapName));
        assertEquals(Arrays.asList("Regional train network", "Regional coach network"), texts(tab(activity, 1), R.id.mapName));
        RecyclerView network = tab(activity, 0);
        assertEquals(Arrays.asList("Metropolitan train network", "Tram network", "Metropolitan bus network"), texts(network, R.id.mapName));
        // The first network map is looked up to learn the URI its PDF should be saved to. It
        // matches the first row, Metropolitan train network.
        PTVPDFMap train = PTVFileClient.getInstance(activity).loadMapData().getNetworkMaps().get(0);
        // With no file at that URI, tapping the row queues exactly one DownloadManager request
        // whose destination is the map's URI.
        network.getChildAt(0).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(train.getFileUri(activity), shadowOf(downloads.getRequest(0)).getDestination());

        // Creating an empty file at that path makes the map count as downloaded. The parent
        // folders may not exist yet, hence mkdirs.
        File file = new File(train.getFileUri(activity).getPath());
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        texts(network, R.id.mapName); // the tap re-laid the list out
        // With the file present, the tap opens it with an ACTION_VIEW intent of type
        // application/pdf instead of downloading it again. The request count therefore stays at
        // one.
        network.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(file.getPath(), view.getData().getPath());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void favouritesOpenAndUnfavourite() {
        // Flinders Street (stop 1071) and the Sandringham line are stored as favourites before the
        // activity is built, so its tabs find them when they load.
        PTVStop flinders = new PTVStop("Melbourne City", PTVUtility.METRO, 1071, "Flinders Street Station", -37.8183, 144.9671);
        PTVLine sandringham = new PTVLine(6, "Sandringham Line", "Sandringham", PTVUtility.METRO);
        PTVDb.favoriteStop(context, flinders, true);
        PTVDb.favouriteLine(context, sandringham, true);
        NewFavoriteActivity activity = Robolectric.buildActivity(NewFavoriteActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Stops", tabs.getTabAt(0).getText().toString());
        assertEquals("Lines", tabs.getTabAt(1).getText().toString());

        RecyclerView stops = tab(activity, 0);
        assertEquals(Arrays.asList("Flinders Street Station"), texts(stops, R.id.title));
        // Tapping a row opens a popup menu. Choosing goToItem starts NewStationActivity with the
        // stop in the station extra.
        stops.getChildAt(0).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.goToItem, 0);
        Intent station = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewStationActivity.class.getName(), station.getComponent().getClassName());
        assertEquals(1071, ((PTVStop) station.getExtras().get("station")).getStopID());

        RecyclerView lines = tab(activity, 1);
        assertEquals(Arrays.asList("Sandringham Line"), texts(lines, R.id.title));
        // The lines tab works the same way. goToItem starts LineActivity with the line in the line
        // extra.
        lines.getChildAt(0).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.goToItem, 0);
        Intent line = shadowOf(activity).getNextStartedActivity();
        assertEquals(LineActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("Sandringham Line", ((PTVLine) line.getExtras().get("line")).getTitleText());

        // Choosing unfav from the popup removes the row from the adapter and the line from PTVDb.
        // The favourite stop is left in place.
        lines.getChildAt(0).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.unfav, 0);
        assertEquals(0, lines.getAdapter().getItemCount());
        assertFalse(PTVDb.isFavouriteLine(context, sandringham));
        assertTrue(PTVDb.isFavoriteStop(context, flinders));
    }

    @Test
    public void settingsAreSavedAndShownAgain() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no saved preferences, the screen shows random line colours and favourite colouring
        // turned on.
        assertTrue(((RadioButton) activity.findViewById(R.id.modeRandom)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.isFavColor)).isChecked());

        // Selects livery mode, clears the favourite-colour box and picks the second colour. Idling
        // the main looper lets the spinner deliver its selection before the preferences are read.
        activity.findViewById(R.id.modeLivery).performClick();
        activity.findViewById(R.id.isFavColor).performClick();
        ((Spinner) activity.findViewById(R.id.favColor)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = context.getSharedPreferences(PTVRuntimeOptions.PREFS_KEY, Context.MODE_PRIVATE);
        assertEquals(PTVRuntimeOptions.LINE_COLOR_MODE_LIVERY, prefs.getInt(PTVRuntimeOptions.PREF_DEFAULT_LINECOLOR_MODE, -1));
        assertFalse(prefs.getBoolean(PTVRuntimeOptions.PREF_ISFAVCOLOR, true));
        // Spinner position 1 is saved as the material_red colour value, not as a position.
        int red = context.getResources().getColor(R.color.material_red);
        assertEquals(red, prefs.getInt(PTVRuntimeOptions.PREF_FAVCOLOR, 0));
        // PTVRuntimeOptions already reflects the saved values, with no restart in between.
        assertFalse(PTVRuntimeOptions.isFavoritedElementColor());
        assertEquals(red, PTVRuntimeOptions.getFavoritedElementColor(context));

        // A second activity built from scratch reads the saved choices back into the radio button,
        // check box and spinner.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.modeLivery)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.isFavColor)).isChecked());
        assertEquals(1, ((Spinner) again.findViewById(R.id.favColor)).getSelectedItemPosition());
    }

    /** The background a nearby list gives the stop, as a highlighting adapter binds it. */
    private int highlight(PTVStop stop) {
        // Builds a new adapter holding one stop and binds its single row to a FrameLayout parent.
        // The row background must be a ColorDrawable, or the cast fails.
        PTVAdapterNearby adapter = new PTVAdapterNearby();
        adapter.setResult(new PTVStop[]{stop});
        PTVAdapterNearby.PTVNearbyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return ((ColorDrawable) holder.itemView.getBackground()).getColor();
    }

    @Test
    public void savedSettingsHoldFromTheStartAndColourFavourites() {
        PTVStop stop = new PTVStop("Test", PTVUtility.BUS, 99001, "Settings Test Stop", -37.81, 144.96);
        // The stop is marked as a favourite, so it is a candidate for the highlight colour.
        stop.setIsFavoriteStop(true);
        int green = context.getResources().getColor(R.color.tram);
        SharedPreferences prefs = context.getSharedPreferences(PTVRuntimeOptions.PREFS_KEY, Context.MODE_PRIVATE);
        // commit writes synchronously, so the preferences are in place before onCreate reads them.
        prefs.edit().putInt(PTVRuntimeOptions.PREF_FAVCOLOR, green).putBoolean(PTVRuntimeOptions.PREF_ISFAVCOLOR, true).commit();
        ((PTVApplication) context).onCreate(); // the next start
        // Running onCreate loaded the saved green into PTVRuntimeOptions.
        assertEquals(green, PTVRuntimeOptions.getFavoritedElementColor(context));
        // Only the low 24 bits, red, green and blue, are compared, so the highlight may carry a
        // different alpha than the saved colour.
        assertEquals(green & 0xFFFFFF, highlight(stop) & 0xFFFFFF);

        prefs.edit().putBoolean(PTVRuntimeOptions.PREF_ISFAVCOLOR, false).commit();
        ((PTVApplication) context).onCreate();
        // With favourite colouring off and onCreate run again, the row background is 0, which is
        // fully transparent.
        assertEquals(0, highlight(stop));
    }
}
