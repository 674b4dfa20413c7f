package com.lanrilor.agent.hub.constants;

/**
 * Why an enrollment started from the hub ended without enrolling the device; reported to the
 * enrollment error listener.
 */
public enum EnrollmentError {
    /** The server information the enrollment started with did not name a usable server mode. */
    INVALID_SERVER_INFO,
    /** The console asked for a step the native enrollment does not support. */
    INVALID_NEXT_STEP,
    /** The user closed the enrollment. */
    USER_CANCELED_ENROLLMENT
}
