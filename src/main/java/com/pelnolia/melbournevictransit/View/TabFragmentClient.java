/*
 * Contract for a tab page: a FragmentClient that also receives location updates and supplies its
 * title, icon and selection callback.
 */
package com.pelnolia.melbournevictransit.View;

import com.pelnolia.melbournevictransit.Fragments.client.FragmentClient;
import com.google.android.gms.location.LocationListener;

public interface TabFragmentClient extends FragmentClient, LocationListener {
    public void onPageSelected();
    public CharSequence getPageTitle();
    public int getIconDrawable();
}
