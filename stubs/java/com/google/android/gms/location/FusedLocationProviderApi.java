// Stand-in for Google Play services' fused location API, backed by the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    /** Platform listener registered for each fused listener. */
    private final Map<LocationListener, Forwarder> registrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** The newest last-known fix of the device's providers, or null when none has one. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = locationManager(client);
        Location newest = null;
        for (String provider : lm.getAllProviders()) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getTime() > newest.getTime()))
                newest = l;
        }
        return newest;
    }

    /** Registers with every platform provider but the passive one; fixes reach the listener on the main looper. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager lm = locationManager(client);
        Forwarder forwarder = new Forwarder(lm, listener);
        for (String provider : lm.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
                lm.requestLocationUpdates(provider, request.getFastestInterval(),
                        request.getSmallestDisplacement(), forwarder, Looper.getMainLooper());
        }
        registrations.put(listener, forwarder);
        client.runOnDisconnect(() -> removeLocationUpdates(client, listener));
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Forwarder forwarder = registrations.remove(listener);
        if (forwarder != null)
            forwarder.locationManager.removeUpdates(forwarder);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static final class Forwarder implements android.location.LocationListener {
        final LocationManager locationManager;
        final LocationListener target;

        Forwarder(LocationManager locationManager, LocationListener target) {
            this.locationManager = locationManager;
            this.target = target;
        }

        @Override
        public void onLocationChanged(Location location) {
            target.onLocationChanged(location);
        }

        // Abstract before API 30; spelled out so older devices do not hit AbstractMethodError.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
