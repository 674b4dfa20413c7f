package app.di.callbacks;

import app.auth.ui.EnrollmentCallback;

/**
 * The progress indication a screen shows while an enrollment it started is running: the
 * enrollment UI callback (show/dismiss) under the name the enrollment screens use.
 */
public interface EnrollmentProgressDialog extends EnrollmentCallback {
    /**
     * The indication stays up until dismiss() is called.
     */
    void show();

    void dismiss();
}
