package app.enrollment.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.ui.activity.GalreZoUserPassword;

import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util2.Reporter;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This class prompt for android work password and wait for result during android work enrollment
 *
 */
public class GalreZoPasswordPrompt {

    /**
     * Native url that is required to
     * construct the intent
     */
    public final String nativeUrl;

    /**
     * Session id that is required to
     * construct the intent
     */
    public final String sessionId;

    /**
     * Handler to communicate between the launched activity and this class
     */
    public Handler handler;

    /**
     * Whether the prompt ended with a response
     */
    @VisibleForTesting
    public boolean success = false;

    /**
     * use to lock the thread
     */
    public CountDownLatch latch;

    /**
     * Message of whichever callback ran last; stays null if the wait timed out before any
     * callback.
     */
    public BaseEnrollmentMessage response;

    /**
     * Total amount or time to wait before timeout
     */
    public final int timeout;

    /**
     * Unit of measure of time
     */
    public final TimeUnit timeUnit;

    /**
     * Constructor
     * @param nativeUrl native url
     * @param sessionId session id
     * @param timeout time to wait for password prompt
     * @param timeUnit time unit
     */
    public GalreZoPasswordPrompt(@NonNull String nativeUrl, @NonNull String sessionId, int timeout, @NonNull TimeUnit timeUnit) {
        this.nativeUrl = nativeUrl;
        this.sessionId = sessionId;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    /**
     * This method display the password prompt and return the result (success/failure)
     * @param context Context
     * @return the result (success/failure)
     */
    public TaskFuture<Pair<Boolean, BaseEnrollmentMessage>> show(final Context context) {
        // Replaced on each show call, so onSuccess or onFailure from an earlier prompt only counts
        // down the old latch.
        this.latch = new CountDownLatch(1);
        this.success = false;
        this.response = null;
        Intent i = new Intent(context, GalreZoUserPassword.class);
        i.putExtra("NativeUrl", nativeUrl);
        i.putExtra("SessionId", sessionId);

        // Runs on the main looper, so success and response are written on the main thread and read
        // by the waiting task.
        handler = new GalreZoUserPassword.EnrollmentResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onEnrollmentStatus(BaseEnrollmentMessage message) {
                // A status message from the activity is treated as failure.
                GalreZoPasswordPrompt.this.onFailure(message);
            }

            @Override
            public void onEnrollmentResponse(BaseEnrollmentMessage message) {
                // Only an enrollment response counts as success.
                GalreZoPasswordPrompt.this.onSuccess(message);
            }
        };

        i.putExtra("messenger", new Messenger(handler));
        // Required because the context may not be an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        return TaskQueueManager.getInstance().submit("AgentActivityWorker", new Callable<Pair<Boolean, BaseEnrollmentMessage>>() {
            @Override
            public Pair<Boolean, BaseEnrollmentMessage> call() throws Exception {
                Pair<Boolean, BaseEnrollmentMessage> result = null;
                try {
                    // A timeout is not reported separately: the result is then success false with
                    // a null response.
                    latch.await(timeout, timeUnit);
                    // Wrapped as a pair even on timeout; only an interrupt makes the future's
                    // value null.
                    result = new Pair<Boolean, BaseEnrollmentMessage>(success, response);
                } catch (InterruptedException e) {
                    // Returning null here tells callers the wait was interrupted, not that the
                    // prompt failed.
                    Reporter.error("GalreZoPasswordPrompt", "interrupted waiting for prompt latch", e);
                }
                return result;
            }
        });
    }

    /**
     * handle the result of the auth - response
     * @param response response message
     */
    public final void onSuccess(BaseEnrollmentMessage response) {
        this.response = response;
        success = true;
        // The fields are set before release so the waiting task sees them once the latch opens.
        release();
    }

    public void release() {
        latch.countDown();
        handler = null;
    }

    /**
     * handle the result of the fail - status result
     * @param response response message
     */
    public final void onFailure(BaseEnrollmentMessage response) {
        this.response = response;
        success = false;
        // Release comes last, after the result fields are written.
        release();
    }
}
