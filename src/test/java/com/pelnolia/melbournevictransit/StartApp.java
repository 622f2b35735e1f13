package com.pelnolia.melbournevictransit;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolia.PTVStandIn;
import com.pelnolia.melbournevictransit.Fragments.TabClientPagerAdapter;
import com.pelnolia.melbournevictransit.NewActivity.EntryActivity;
import com.pelnolia.melbournevictransit.NewActivity.PTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import dalvik.system.CloseGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a user would (not a test; surefire leaves Start*.java out):
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.lat=.. -Dstart.lon=..]
 * Prints the home screen's texts and writes its picture to target/start.png (-Dstart.png=..).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        PTVStandIn.start();
        CloseGuard.setEnabled(false); // the app leaves some cursors open; keep their traces out of the output
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The launcher starts EntryActivity, which forwards to the home screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, EntryActivity.class);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, launch).setup().get();
        PTVActivity home = Robolectric.buildActivity(PTVActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("start.lat", "-37.8183")));
        fix.setLongitude(Double.parseDouble(System.getProperty("start.lon", "144.9671")));
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The welcome dialog of a first run: print it and press its button, as a user would.
        Dialog welcome = ShadowDialog.getLatestDialog();
        if (welcome != null && welcome.isShowing()) {
            System.out.println("== dialog");
            print(welcome.getWindow().getDecorView());
            welcome.findViewById(R.id.goButton).performClick();
        }
        // Each tab as a user would open it, waiting for its list; the Near tab last, for the picture.
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        TabClientPagerAdapter pages = (TabClientPagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter();
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int tab : new int[]{0, 2, 1}) {
            tabs.getTabAt(tab).select();
            RecyclerView list = ((Fragment) pages.getIconFragment(tab)).getView().findViewById(R.id.recycle);
            if (tab > 0) PTVStandIn.await(() -> list.getAdapter().getItemCount() > 0);
            // Robolectric draws no frames by itself: run a second of them so the pager scrolls over.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                screen.draw(new Canvas(bitmap));
            }
            System.out.println("== home screen, tab " + tabs.getTabAt(tab).getText());
            print(screen);
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /** Prints the texts of the views shown on the screen. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
