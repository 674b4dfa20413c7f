package app.di.callbacks;

/**
 * The progress indication a screen shows while an enrollment it started is running.
 */
public interface EnrollmentProgressDialog {
    void show();

    void dismiss();
}
