/*
 * Merges updates from several location providers into one best fix. register seeds the fix from
 * each provider's cached location and then subscribes this listener. Every later update passes
 * through updateLocation, and only fixes it keeps are sent on to the Observable's observers.
 * mLastLocation is the shared state, and it is read and written only inside synchronized methods
 * on this instance. Each call to register should be matched by unregister, which removes all
 * update requests made for this listener.
 */
package com.norrotix.fingertipapp.app;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Observable;

/**
 * Listens to the enabled location providers, keeps the best fix seen so far and passes each new
 * best fix to the observers.
 */
public class BestLocationListener extends Observable implements LocationListener {
    private static final String TAG = "BestLocationListener";

    /** A fix this much newer replaces the kept one even when it is less accurate. */
    private static final long NEWER_FIX_MS = 2 * 60 * 1000;

    private Location mLastLocation;

    /**
     * Seeds the fix from the providers' last known locations, then requests updates from every
     * enabled provider; GPS only when gps is true.
     */
    public void register(LocationManager locationManager, boolean gps) {
        // getProviders(true) returns only providers enabled at this moment; a provider enabled
        // later is picked up only if register runs again.
        for (String provider : locationManager.getProviders(true)) {
            if (!gps && LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            // Seeding happens before updates are requested, and seeded fixes never notify
            // observers, since only onLocationChanged calls notifyObservers.
            updateLocation(locationManager.getLastKnownLocation(provider));
            // A minimum time and distance of zero ask for every update the provider produces.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }
    }

    public void unregister(LocationManager locationManager) {
        // Removes the requests for every provider at once, whichever providers register subscribed
        // to.
        locationManager.removeUpdates(this);
    }

    public synchronized Location getLastKnownLocation() {
        return mLastLocation;
    }

    /**
     * After clearing, the next non-null fix is always kept, because the first condition in
     * updateLocation sees a null mLastLocation.
     */
    public synchronized void clearLastKnownLocation() {
        mLastLocation = null;
    }

    /**
     * Keeps location when there is no fix yet, when it is clearly newer, or when it is at least as
     * accurate. Returns whether it was kept.
     */
    private synchronized boolean updateLocation(Location location) {
        if (location == null) {
            return false;
        }
        // Example: with a kept fix 50 m accurate at t=0, a 100 m fix at t=3 min is kept because it
        // is more than 2 min newer, while a 100 m fix at t=1 min is dropped.
        boolean better = mLastLocation == null
                || location.getTime() - mLastLocation.getTime() > NEWER_FIX_MS
                || location.getAccuracy() <= mLastLocation.getAccuracy();
        if (AppSettings.LOCATION_DEBUG) {
            Log.d(TAG, "location " + location + (better ? " kept" : " dropped"));
        }
        if (better) {
            mLastLocation = location;
        }
        return better;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (updateLocation(location)) {
            // Observable only delivers to observers after setChanged; without it, notifyObservers
            // does nothing.
            setChanged();
            notifyObservers(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Enable and disable events are ignored, so a newly enabled provider contributes only after
     * register is called again.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
