/*
 * The constructor registers this listener with each enabled provider among GPS and network. It
 * seeds location with the newest of their last known fixes, and afterwards onLocationChanged
 * replaces it with each fix delivered. The getters read that one field and give 0 when it is null,
 * so only canGetLocation tells a position of 0 apart from no fix.
 */
package com.sysato.in.de.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device location from the GPS or the network provider: the newest known fix at creation,
 * kept up to date until stopUsingGPS().
 */
public class AppLocationManager implements LocationListener {

    /**
     * Requested spacing between updates: 60 s and 1000 m.
     */
    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 1000;

    private final LocationManager locationManager;
    private Location location;

    public AppLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                // Updates are delivered on the main looper, so location is written on the main
                // thread.
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(provider);
                // Example: a GPS fix at time 1000 and a network fix at 2000 keep the network fix.
                // Equal times keep the GPS fix, since GPS is checked first.
                if (known != null && (location == null || known.getTime() > location.getTime())) {
                    location = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider, or the device has none
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // Any new fix replaces the old one, whatever its provider or accuracy.
        location = newLocation;
    }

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
