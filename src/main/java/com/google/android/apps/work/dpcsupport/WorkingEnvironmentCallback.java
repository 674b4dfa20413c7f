package com.google.android.apps.work.dpcsupport;

/**
 * Callback for asynchronous operation result of working environment. See documentation of {@link
 * WorkingEnvironmentEnsurer#ensureWorkingEnvironment} for more information.
 */
public abstract class WorkingEnvironmentCallback {

    /** Error codes returned by {@link WorkingEnvironmentEnsurer#ensureWorkingEnvironment}. */
    public enum Error {
        /** No Play Store is found on the device. */
        PLAY_STORE_NOT_FOUND,

        /** The installed Play Store package is too old to be used. */
        PLAY_STORE_OUTDATED,

        /** Downloading Play Store apk failed. */
        PLAY_STORE_DOWNLOAD_FAILED,

        /** Downloading Play Store apk timed out. */
        PLAY_STORE_DOWNLOAD_TIMEOUT,

        /** Failed to install Play Store package. */
        PLAY_STORE_INSTALL_FAILED,

        /** The installed Play Store signature does not match Google Play signature. */
        PLAY_STORE_SIGNATURE_MISMATCH,

        /** No Play Services is found on the device. */
        PLAY_SERVICES_NOT_FOUND,

        /** The installed Play Services package is outdated. */
        PLAY_SERVICES_OUTDATED,

        /** Updating Play Services package failed. */
        PLAY_SERVICES_PACKAGE_UPDATE_FAILED,

        /** Updating Play Services failed because the update session was not found. */
        PLAY_SERVICES_SESSION_NOT_FOUND,

        /** Failed to communicate with Play Services to install the update. */
        PLAY_SERVICES_UPDATE_CONNECTION_FAILED,

        /** Failed to install update because of a remote failure in Play Services. */
        PLAY_SERVICES_UPDATE_REMOTE_FAILURE,

        /** Timed out waiting a callback from Play Services. */
        PLAY_SERVICES_UPDATE_TIMEOUT,

        /** The Play Services update failed to start. */
        PLAY_SERVICES_UPDATE_FAILED_TO_START,

        /** Failed to connect to work account APIs. */
        FAILED_TO_CONNECT_TO_WORK_ACCOUNT_API,

        /** Timed out when waiting the work account authenticator to be enabled. */
        ENABLE_WORK_ACCOUNT_AUTHENTICATOR_TIMEOUT,

        /** Failed to remove the work account enroller account. */
        FAILED_TO_REMOVE_ENROLLER_ACCOUNT,
        /** Timed out when waiting Google Play Services check-in to complete. */
        CHECKIN_TIMEOUT,

        /**
         * Check-in completed but no android ID was found.
         */
        CHECKIN_COMPLETE_BUT_NO_ANDROID_ID_FOUND,

        /** One of the preconditions was not met. */
        FAILED_PRECONDITION,

        /** Unexpected exception. */
        EXCEPTION,
    }

    /** Called if the operation fails. */
    public abstract void onFailure(Error error);

    /** Called if the operation fails with an exception. */
    public void onFailure(Error error, Throwable tr) {
        // The Throwable is dropped unless a subclass overrides this overload.
        onFailure(error);
    }

    /**
     * Optional hook, so subclasses need not override it; the range of progress values is set by
     * the caller, not here.
     */
    public void onProgressChange(float progress) {
        // Default: no-op.
    }

    /** Called if the environment can be guaranteed to be in a working state. */
    public abstract void onSuccess();
}
