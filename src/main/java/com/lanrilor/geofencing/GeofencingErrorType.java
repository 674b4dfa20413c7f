/*
 * Lists the geofencing failure kinds, with NO_ERROR marking success.
 */
package com.lanrilor.geofencing;

public enum GeofencingErrorType
{
    GEOFENCING_LIMIT_ERROR,
    GPS_NETWORK_DISABLED_ERROR,
    GEOFENCING_FIX_ERROR,
    NO_ERROR,
    LOCATION_PERMISSION_ERROR;

    GeofencingErrorType()
    {}
}
