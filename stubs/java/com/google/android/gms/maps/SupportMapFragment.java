// Stand-in for Google Maps' SupportMapFragment (support-library era): a plain support Fragment that
// draws no map and keeps one GoogleMap stand-in, handed to every getMapAsync callback.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /** Calls back at once with this fragment's map; call from the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
