package app.devicepolicy;

import android.os.Bundle;

/**
 * A marker-typed app description; setAppRestrictions reads its package name and extras.
 */
public interface AppInfo extends PolicyMarker
{
    /**
     * Get the Extras bundle for this application.
     */
    Bundle getExtras();

    /**
     * Get the Package name of this application.
     */
    String getPackageName();
}
