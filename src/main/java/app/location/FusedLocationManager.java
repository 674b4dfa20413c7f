/*
 * Keeps the latest location from fused location result intents and serves it to callers; until a
 * result arrives, getLastLocation returns null.
 */
package app.location;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import app.util.SamplerUtility;
import app.util2.Reporter;

public final class FusedLocationManager implements LocationManager2 {
    public Location lastLocation;

    @Override
    public void onLocationResult(Intent intent) {
        if (LocationResult.hasResult(intent)) {
            Reporter.info("FusedLocationManager", "has result in intent");
            final LocationResult result = LocationResult.extractResult(intent);
            if (result != null) {
                lastLocation = result.getLastLocation();
            }
            // Runs whenever the intent carries a result, even if extraction gave null and the
            // stored location stayed unchanged.
            SamplerUtility.writeLastLocationToGpsBin();
        }
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }


}
