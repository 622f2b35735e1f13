/*
 * Shared activity base that carries out the ActivityClient calls fragments make on their host, and
 * also handles first runs, the help menu and ads. Each client method looks up its view by id at
 * call time, so a subclass layout may leave out the notification layout, floating button or
 * loading bar. The lookup then yields null, the exception that follows is caught and logged, and
 * the activity is still returned so calls can be chained. The help item comes from base_menu,
 * which is inflated here, and is routed to the overridable onHelp.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelnolia.api_ptv3.utils.my;
import com.pelnolia.melbournevictransit.Fragments.client.ActivityClient;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.NotificationLayout;
import com.pelnolia.melbournevictransit.model.MyNotification;
import com.pelnolia.melbournevictransit.storage.ActivityPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * This is the base class
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityClient {

    private static final String TAG = "BaseActivity";

    /**
     * Static, so the choice applies to every activity in the process; onPostResume reads it again
     * on each resume.
     */
    private static boolean showAds = true;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The hook runs before the first run is consumed, so onFirstRun fires once for the
        // first-run state held by ActivityPreferences, and only after subclasses have set their
        // content view in onCreate.
        if(ActivityPreferences.isFirstRunActivity(BaseActivity.this)){
            onFirstRun();
            ActivityPreferences.consumeFirstRun(BaseActivity.this);
        }
    }

    /**
     * overridden to conduct first run code
     * */
    public void onFirstRun(){}

    /**
     * to be call when someone hits the help icon in the action bar
     * */
    public void onHelp() {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        // The help item is consumed here and reports true; every other item, including the up
        // button, falls through to the framework.
        if(item.getItemId() == R.id.ptv_help){
            onHelp();
            value = true;
        } else value = super.onOptionsItemSelected(item);
        return value;
    }

    @Override
    public ActivityClient postMessage(int id, int resID, String message, View.OnClickListener listener) {

        try {
            NotificationLayout notificationLayout = findViewById(R.id.notificationLayout);
            notificationLayout.postNotification(new MyNotification(id, resID, message), true, listener);
        } catch (Exception e){
            my.error(TAG, "no notification layout");
        }
        return this;
    }

    @Override
    public ActivityClient postNetworkError() {

        try {
            NotificationLayout notificationLayout = findViewById(R.id.notificationLayout);
            notificationLayout.postNotification(NotificationLayout.ERROR,true, null);
        } catch (Exception e){
            my.error(TAG, "no notification layout");
        }
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public ActivityClient setFloatingAction(int resID, View.OnClickListener clickListener) {

        try {
            // The return inside finally makes the method hand back this whatever the inner block
            // does, even if something escapes the inner catch.
            try {
                FloatingActionButton action = findViewById(R.id.floatingAction);
                action.setImageResource(resID);
                action.setOnClickListener(clickListener);
            } catch (Exception e){
                my.error(TAG, "no floating action button");
            }
        }finally {
            return this;
        }
    }

    @Override
    public ViewGroup getHeaderView() {
        return findViewById(R.id.appbarHeader);
    }

    @Override
    public ActivityClient showLoading(boolean loading) {
        try {

            ProgressBar progressBar = findViewById(R.id.loading);
            if(loading)progressBar.setVisibility(View.VISIBLE);
            else progressBar.setVisibility(View.GONE);
        } catch (Exception e){
            my.error(TAG, "loading bar is null cannot find id 'loadng'");
        }
        return this;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        try{

            // A layout without an adView makes this lookup null and the visibility call throws,
            // which the catch below logs, so screens without ads still resume.
            AdView adView = findViewById(R.id.adView);

            if(showAds){
                adView.setVisibility(View.VISIBLE);
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("YOUR_TEST_DEVICE_ID");
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
            }  else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e){
            my.error("AdView", "adView Loading Exception");
        }
    }
}
