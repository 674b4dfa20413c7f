/*
 * Outcomes a beacon reply can map to; UNKNOWN covers any unrecognised or unreadable reply.
 */
package com.lanrilor.bizlib.beacon;

public enum BeaconResponseStatusCode {
    SUCCESS,
    DEVICE_RECORD_INVALID,
    HTTP_PRECON_FAILED,
    UNKNOWN
}
