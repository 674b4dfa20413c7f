/*
 * Install states, each with a fixed integer code; Unknown carries 0 and the rest 1 to 5.
 */
package com.lanrilor.bizlib.appmanagement;

/**
 * Install status of an application.
 */
public enum ApplicationStatus
{
    Downloaded(1), InProgress(2), Removed(3), Installed(4), Cancelled(5), Unknown(0);

    public final int state;

    ApplicationStatus(int state) {
        this.state = state;
    }
}
