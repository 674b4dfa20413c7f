package com.google.android.apps.work.dpcsupport;

/** Callback for asynchronous operation result of removing work accounts. */
public abstract class WorkAccountsRemovedCallback {

    /** Error codes returned by {@link WorkAccountRemover#removeAllWorkAccounts}. */
    public enum Error {
        /** Removing one or more accounts failed. */
        EXCEPTION_REMOVING_ACCOUNT,

        /**
         * One of the preconditions was not met. Please refer to the documentation of {@link
         * WorkAccountRemover} for the preconditions.
         */
        FAILED_PRECONDITION
    }

    /** Called if the operation fails. */
    public abstract void onFailure(Error error);

    /** Called if the operation fails with an exception. */
    public void onFailure(Error error, Throwable tr) {
        // Subclasses that do not override this lose the Throwable; only the error code reaches the
        // abstract handler.
        onFailure(error);
    }

    /** Called if the work accounts are removed successfully. */
    public abstract void onSuccess();
}
