/*
 * A DrawerLayout that, once init is called, wires itself to an AppCompatActivity's support action
 * bar. It sets the title, installs an ActionBarDrawerToggle as its drawer listener and shows a
 * menu icon as the home button. The constructors only pass through to DrawerLayout, so nothing is
 * hooked up until init runs, and the activity's support action bar must already exist by then.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.pelnolia.melbournevictransit.R;

/**
 * custom view to modify DrawerLayout
 */
public class PTVLayoutDrawer extends DrawerLayout {
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Kept so that the toggle's callbacks can invalidate this activity's options menu.
     */
    private AppCompatActivity mActivity;


    public PTVLayoutDrawer(Context context) {
        super(context);
    }

    public PTVLayoutDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTVLayoutDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hooks the drawer up to the activity's action bar and toolbar.
     *
     * @param activity the activity that uses this drawer
     * @param toolbar  the toolbar the drawer toggle will reference
     */
    public void init(AppCompatActivity activity, Toolbar toolbar) {
        setFitsSystemWindows(false);
        mActivity = activity;
        mActivity.getSupportActionBar().setTitle("MVPT");
        // Each open or close invalidates the options menu, so the activity rebuilds it for the new
        // drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(activity, this, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mActivity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mActivity.invalidateOptionsMenu();
            }
        };
        setDrawerListener(mDrawerToggle);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        mActivity.getSupportActionBar().setHomeButtonEnabled(true);
        // Called last, after the listener and home-button settings are in place, so that the
        // toggle's indicator matches whether the drawer starts open or closed.
        mDrawerToggle.syncState();
    }
}
