/*
 * Contract for receiving location result intents and reading the last location.
 */
package app.location;

import android.content.Intent;
import android.location.Location;

public interface LocationManager2 {
    void onLocationResult(Intent intent);
    Location getLastLocation();
}
