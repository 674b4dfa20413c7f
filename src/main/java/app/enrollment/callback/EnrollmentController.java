package app.enrollment.callback;

import android.app.Activity;

import com.lanrilor.agent.hub.interfaces.IVIDMAuthLoadingHandler;

import java.lang.ref.WeakReference;

/**
 * The enrollment callback as the node that validates the identity manager's group and login.
 */
public interface EnrollmentController {

    /** Continues the enrollment with the group (its enrollment URL) that the user picked. */
    void enrollWithUrl(String groupUrl, WeakReference<Activity> activity);

    /** Continues the identity manager login with the code and activation code that it returned. */
    void continueAuthentication(String code, String activationCode, IVIDMAuthLoadingHandler handler,
                                WeakReference<Activity> activity);

    /** Starts the login step over. */
    void reset();

    /** Gives up the login step. */
    void cancel();
}
