package app.enrollment.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Messenger;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util2.Reporter;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * This abstract class outlines a common interface
 * Where one may display an activity on the UI thread to display a prompt
 * Then blocks the current thread to wait for the prompts result
 * I.e. Success{1}, Failure {0}, or timeout {}
 * </p>
 *
 */
public abstract class AutoEnrollmentPrompt  implements HandlerProvider  {

    /**
     * Created fresh on every show call; release counts it down, so release must not run before
     * show has set it.
     */
    public CountDownLatch latch;

    public Handler handler;

    public AutoEnrollment enrollment;

    /**
     * Total amount or time to wait before timeout
     */
    public final int timeout;

    /**
     * Unit of measure of time
     */
    public final TimeUnit timeUnit;

    public EnrollmentEnums.EnrollmentRequestType requestType;

    public AutoEnrollmentPrompt(@NonNull AutoEnrollment autoEnrollment, EnrollmentEnums.EnrollmentRequestType requestType, int timeout, @NonNull TimeUnit timeUnit) {
        this.enrollment = autoEnrollment;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.requestType = requestType;
    }

    /**
     * When this method is called it will show an activity.
     * Which upon completion will set a result.
     * However the result will be grounds to be unblocking
     * the current thread.
     *
     * @return a result { success status, response message}
     */
    public TaskFuture<Pair<Boolean, BaseEnrollmentMessage>> show(final Context context) {
        // A new latch per call, so a count down left from an earlier prompt cannot unblock this
        // wait.
        this.latch = new CountDownLatch(1);
        Intent i = createIntent(context);
        // only the extra keys are logged, the values may hold the session id
        Reporter.info(getClass().getName(), "show()" + requestType + "intent " + (i.getExtras() != null ? i.getExtras().keySet() : null));
        // The handler must exist before the intent is built into the messenger, because the
        // activity reports back through it.
        handler = getHandler();
        i.putExtra("messenger", new Messenger(handler));
        // NEW_TASK lets a non-activity context start the prompt; SINGLE_TOP reuses the prompt if
        // it is already on top.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

           return TaskQueueManager.getInstance().submit("AbstractAutoEnrollmentPrompt", new Callable<Pair<Boolean, BaseEnrollmentMessage>>() {
                @Override
                public Pair<Boolean, BaseEnrollmentMessage> call() throws   Exception{
                    Pair<Boolean, BaseEnrollmentMessage> result = null;
                    try {
                        // The return value of await is ignored, so a timeout still goes on to
                        // getResult and yields whatever result was set by then.
                        latch.await(timeout, timeUnit);
                        result = getResult();
                    } catch (InterruptedException e) {
                        // On interrupt the future resolves to null rather than to a result pair.
                        Reporter.error(getClass().getSimpleName(), "interrupted waiting for prompt latch", e);
                    }
                    return result;
                }
            });
    }

    /**
     *
     * @return result returns the status of the activity and the response
     */
    public abstract Pair<Boolean, BaseEnrollmentMessage> getResult();

    /**
     *
     * @return an intent to launch an activity
     */
    public abstract Intent createIntent(Context context);

    /**
     * unlocks the current blocking thread
     */
    public void release() {
        // Unblocks the waiting task; the handler is cleared so the prompt stops holding it once
        // done.
        latch.countDown();
        handler = null;
    }
}
