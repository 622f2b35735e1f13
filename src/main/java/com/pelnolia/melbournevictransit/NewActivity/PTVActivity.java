/*
 * Hosts the home screen: it puts a HomeFragment in the content frame and wires up the navigation
 * drawer, the toolbar search and a banner that shows the next watched departure or an ongoing
 * journey. A receiver registered between onStart and onStop handles a custom permission-request
 * action and the system's per-minute time tick. Each tick refreshes the fragment and the banner
 * through updateBannerHeader, which passes a service to setHeadsUp. Those two methods share the
 * watchfulService field: setHeadsUp stores it and updateBannerHeader compares its departure time
 * with the clock. Location permission is requested in onResume, and the result either records a
 * denial or broadcasts connect_location.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.api_ptv3.utils.my;
import com.pelnolia.melbournevictransit.Const;
import com.pelnolia.melbournevictransit.Fragments.HomeFragment;
import com.pelnolia.melbournevictransit.Fragments.PDFMapFragment;
import com.pelnolia.melbournevictransit.Fragments.SearchFragment;
import com.pelnolia.melbournevictransit.Fragments.client.ActivityClient;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.GenericDialog;
import com.pelnolia.melbournevictransit.View.NotificationLayout;
import com.pelnolia.melbournevictransit.View.ParagraphAdapter;
import com.pelnolia.melbournevictransit.View.WatchfulBannerDialog;
import com.pelnolia.melbournevictransit.storage.PTVDb;
import com.pelnolia.melbournevictransit.storage.PTVDbViewActivity;
import com.pelnolia.melbournevictransit.util.JourneyStack;
import com.pelnolia.melbournevictransit.util.UserUtility;
import com.pelnolia.projectmap.SettingsActivity;
import com.pelnolia.util.JodaUtility;

public class PTVActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,ActivityClient {
    /**
     * Request code used by both permission request sites, so onRequestPermissionsResult can match
     * a result from either of them.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 101;
    private static final String TAG_CONTENT_FRAGMENT = "ContentFragment";
    /**
     * Views inside the departItem banner, filled in by setHeadsUp; onCreate sets title, body and
     * subtext to white text.
     */
    private ImageView imageView;
    private TextView title;
    private TextView body;
    private TextView subtext;
    private static final String TAG = "home_activity";
    private NotificationLayout mNotificationLayout;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu is first built, which onPause
     * tolerates through its try block.
     */
    private MenuItem searchMenu;
    /**
     * Kept so each time tick can call onTimeTick on the fragment directly; cleared in onDestroy.
     */
    private HomeFragment homeFragment;
    /**
     * ACTION_TIME_TICK is sent once a minute and only reaches receivers registered in code, which
     * is why this filter is used with registerReceiver rather than the manifest.
     */
    private static final IntentFilter ptvActivityFilter = new IntentFilter();

    static {
        ptvActivityFilter.addAction("ptv.request.permission");
        ptvActivityFilter.addAction(Intent.ACTION_TIME_TICK);
    }
    /**
     * The service shown in the banner; setHeadsUp compares incoming services against it by
     * reference, and a null argument leaves it unchanged.
     */
    private PTVTimetableValue watchfulService;
    /**
     * Set once the user denies location, so onResume does not ask again on this screen.
     */
    private boolean locationDenied;

    private BroadcastReceiver ptvActivityReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ptv.request.permission".contentEquals(action)){
                // Runtime permissions exist only from API 23, so on older versions this action
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    requestPermissions(new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }, LOCATION_PERMISSION_REQUEST);
                }
            }else if (Intent.ACTION_TIME_TICK.contentEquals(action)){
                // Runs once a minute while the activity is between onStart and onStop.
                updateBannerHeader(context);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST: {
                // Any single denied entry sets locationDenied, posts a notice and returns before
                // the broadcast. An empty grantResults array, which Android delivers when the
                // request is interrupted, skips the loop and still sends connect_location.
                for (int i=0;i<grantResults.length;i++){
                    if (grantResults[i]== PackageManager.PERMISSION_DENIED){
                        locationDenied = true;
                        postMessage(9843,R.drawable.ic_announcement_white_24dp,"Location permission denied nearby stops unavaliable",null);
                        return;
                    }
                }
                Intent intent = new Intent("connect_location");
                sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the banner from the database every time the screen returns, so a service that
        // departed while the activity was paused is replaced.
        setHeadsUp(PTVDb.getNextWatchfulService(this));
        // check location permission, unless it was denied on this screen
        if (!locationDenied && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)&&(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            // The request is made only when both coarse and fine are ungranted. Because
            // locationDenied is an instance field, a recreated activity asks again.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST);
        }

    }

    @Override
    public void onFirstRun() {
        super.onFirstRun();
        ParagraphAdapter paraAdapter = new ParagraphAdapter();
        paraAdapter.setData(Const.getWelcome(this));
        final GenericDialog dialog = new GenericDialog(this,false,"Welcome to MVPT",paraAdapter,"Ok");
        // The single Ok button is wired as the right button and only dismisses the dialog.
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onHelp() {
        super.onHelp();
        UserUtility.postSimpleDialogMessage("Home Help","Guide",getString(R.string.help_home),this);
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        setContentView(R.layout.activity_ptv);
        homeFragment = new HomeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // homeFragment keeps a direct reference to this fragment for the time tick.
        transaction.replace(R.id.contentFrame, homeFragment, TAG_CONTENT_FRAGMENT);
        transaction.commit();

        mNotificationLayout = findViewById(R.id.notificationLayout);
        imageView = findViewById(R.id.circle_image);
        title = findViewById(R.id.title);
        title.setTextColor(Color.WHITE);
        body = findViewById(R.id.body);
        body.setTextColor(Color.WHITE);
        subtext = findViewById(R.id.subtext);
        subtext.setTextColor(Color.WHITE);

        NavigationView mNavView = findViewById(R.id.navView);
        mNavView.setNavigationItemSelectedListener(this);

        final View watchItem = findViewById(R.id.departItem);
        watchItem.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Tapping the banner opens WatchfulBannerDialog, whether the banner is showing a service
        // or a journey.
        watchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WatchfulBannerDialog dialog = new WatchfulBannerDialog(PTVActivity.this);
                dialog.show();
            }
        });

        final DrawerLayout mDrawerLayout = findViewById(R.id.drawer);
        final Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setIcon(R.drawable.ic_directions_railway_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Opening or closing the drawer invalidates the options menu, so onCreateOptionsMenu runs
        // again and reassigns searchMenu.
        final ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setTitle("Home");
        // Called after the listener is attached so the toolbar icon matches the drawer's current
        // open or closed state.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a tick arrives after this, updateBannerHeader hits a null homeFragment, and its catch
        // block absorbs the error.
        homeFragment = null;
        mNotificationLayout = null;
    }

    /**
     * Refreshes the fragment, then picks which service the banner should show. For example, with a
     * service departing at 09:05, a tick at 09:06 finds the clock past that time and loads the
     * next service from the database. A tick at 09:04 passes the same object back, so setHeadsUp
     * only updates the subtext.
     */
    private void updateBannerHeader(Context context) {
        try {
            homeFragment.onTimeTick();
            if ((watchfulService != null) && (System.currentTimeMillis()>watchfulService.getDepartTime().getMillis())) {
                // if departed, fetch the next service from the database
                PTVTimetableValue nextService = PTVDb.getNextWatchfulService(context);
                setHeadsUp(nextService);
            } else {
                setHeadsUp(watchfulService);
            }
        } catch (Exception e) {
            my.error(TAG, "HomeFragment OnTick Error");
        }

    }

    /**
     * Has three paths. Null shows the journey banner when a journey is ongoing and hides the
     * banner otherwise. The stored instance refreshes only the time text. Any other instance
     * redraws the whole banner and becomes watchfulService.
     */
    private void setHeadsUp(PTVTimetableValue service) {
        if (service == null) {
            if (PTVDb.ongoingJourney(this)){
                findViewById(R.id.departItem).setVisibility(View.VISIBLE);
                Drawable draw = PTVUtility.createCircleDrawable("J",this, R.color.colorAccent);
                imageView.setImageDrawable(draw);
                title.setText("Journey");
                body.setText("Current journey is underway, click for more detail");
                subtext.setText("");
            } else {
                findViewById(R.id.departItem).setVisibility(View.GONE);
            }
        }else if (watchfulService == service) {
            subtext.setText(JodaUtility.formatMinTimeDate(60,watchfulService.getDepartTime()));
        } else {
            findViewById(R.id.departItem).setVisibility(View.VISIBLE);
            Drawable draw = PTVUtility.createCircleDrawable(service,this);
            imageView.setImageDrawable(draw);
            title.setText(service.getDirName());
            body.setText("departing from " + service.getLocationName());
            watchfulService = service;
            subtext.setText(JodaUtility.formatMinTimeDate(60,watchfulService.getDepartTime()) + "\nJourney");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            my.log(TAG,"onPause()");
            // Collapses an expanded search so the screen comes back unexpanded; searchMenu is null
            // if the menu was never created.
            MenuItemCompat.collapseActionView(searchMenu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchMenu = menu.findItem(R.id.searchIcon);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle args = new Bundle();
                args.putString("query", query);
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setArguments(args);
                // Added to the back stack so Back returns to the home fragment instead of leaving
                // the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, searchFragment)
                        .addToBackStack(null).commit();
                // Returning false lets SearchView also perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Handle action bar item clicks here.
        Intent intent;
        switch (item.getItemId()) {
            case R.id.debugDatabase:
                intent = new Intent(this, PTVDbViewActivity.class);
                startActivity(intent);
                break;
        }
        // Still called for every item so the base class can handle items not listed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer);
        // Closes the drawer before launching, so it is already shut when the user comes back.
        mDrawerLayout.closeDrawers();
        Intent intent = null;
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_maps:
                intent = new Intent(this, NewPDFMapActivity.class);
                intent.putExtra(PDFMapFragment.PDFMapMode, PDFMapFragment.MODE_ALL);
                break;
            case R.id.nav_favorites:
                intent = new Intent(this, NewFavoriteActivity.class);
                break;
            case R.id.nav_settings:
                intent = new Intent(this, SettingsActivity.class);
                break;
        }
        // Ids not in the switch leave intent null, and nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must stay paired with the registerReceiver call in onStart, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        unregisterReceiver(ptvActivityReciever);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, before the receiver begins delivering ticks.
        JourneyStack.clear();
        registerReceiver(ptvActivityReciever,ptvActivityFilter);
    }
}
