package app.health.auth;

import app.enrollment.callback.EnrollmentCallback;
import app.enrollment.callback.ErrorCallback;
import app.enrollment.callback.SessionSupplier;

/**
 * Member injector for GlobalCallbacks; each method writes one field.
 */
public final class GlobalCallbacksMembersInjector {

    /**
     * Plain field writes with no null check. Each field stays null until its method runs.
     */
    public static void injectEnrollmentCallback(GlobalCallbacks instance, EnrollmentCallback enrollmentCallback) {
        instance.enrollmentCallback = enrollmentCallback;
    }

    public static void injectErrorCallback(GlobalCallbacks instance, ErrorCallback errorCallback) {
        instance.errorCallback = errorCallback;
    }

    public static void injectSessionSupplier(GlobalCallbacks instance, SessionSupplier sessionSupplier) {
        instance.sessionSupplier = sessionSupplier;
    }
}
