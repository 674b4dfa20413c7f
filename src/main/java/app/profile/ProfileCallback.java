package app.profile;

import app.profile2.Profile;

/**
 * Receives a profile together with a status string.
 */
public interface ProfileCallback
{
    /**
     * The meaning and set of status values are left to the caller.
     */
    public void onResult(Profile profile, String status);
}
