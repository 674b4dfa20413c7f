/*
 * Gives the enrollment send task its completion callback by assigning the task's public callback
 * field directly.
 */
package app.enrollment.auto;

import app.enrollment.callback.CompletionCallback;

public final class EnrollmentSendTaskInjector {

    public static void setCallback(EnrollmentSendTask receiver, CompletionCallback callback) {
        receiver.callback = callback;
    }
}
