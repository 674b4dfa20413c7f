/*
 * Handles the CreateMdmInstallUrl request by running an asynchronous task that fetches an
 * enrollment URL and token, then waits on a latch for that task's callback. On success it posts a
 * send task with the URL and token to the "AWService" queue and blocks until that task finishes,
 * reporting EnrollmentComplete. A failure callback, a timeout or an exception yields a failure
 * tagged CreateMdmInstallUrl. Other request types are forwarded down the chain.
 */
package app.enrollment.chain;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.CreateMdmInstallUrlMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.config.ConfigurationManager;
import app.enrollment.auto.EnrollmentSendTask;
import app.enrollment.task.CreateMdmInstallUrlTask;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CreateMdmInstallUrlStep extends EnrollmentStep {

    public CreateMdmInstallUrlStep(EnrollmentStep nextStep) {
        super(nextStep);
    }

    @Override
    public EnrollmentResult process(Context context, final AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        EnrollmentResult result;
        if (EnrollmentEnums.EnrollmentRequestType.CreateMdmInstallUrl == requestType) {
            result = createMdmInstallUrl(context, callback);
        } else {
            result = processNext(context, callback, requestType);
        }
        return result;
    }

    public final EnrollmentResult createMdmInstallUrl(Context context, final AutoEnrollment callback) {
        // The task's callbacks can run on another thread, so the flag and the latch carry their
        // outcome back to the waiting thread. Each callback counts the latch down once, which
        // releases the wait.
        final AtomicBoolean success = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);

        CreateMdmInstallUrlTask task = new CreateMdmInstallUrlTask(callback.getFullUrl(), callback.getHost()) {
            @Override
            public void onEnrollUrlReady(String enrollUrl, String token) {
                // Reset work runs before the flag is set and the latch is released, so it is
                // finished by the time the waiting thread resumes.
                fireEnrollmentStarted(callback, enrollUrl, token);
                success.set(true);
                latch.countDown();
            }

            @Override
            public void onInstallFailure(CreateMdmInstallUrlMessage msg) {
                // Only releases the wait; the flag stays false, so the method reports failure.
                latch.countDown();
            }

            @Override
            public void onEnrollResponseError(String errMsg) {
                latch.countDown();
            }
        };

        Logger2.info("CreateMdmInstallUrlHandler", "executing create mdm install url task");
        // Starts the request asynchronously; the outcome arrives only through the three overridden
        // callbacks.
        task.execute();

        try {
            //wait for the install url response
            latch.await(2, TimeUnit.MINUTES);
            // The return value of await is ignored. If no callback arrives within 2 minutes, the
            // flag is still false and the method falls through to failure.
            if (success.get()) {
                // The URL and token are read back from the task rather than from the callback
                // arguments, and the send runs on the named queue instead of this thread.
                Future<?> enrollmentSendTaskFuture = TaskQueueManager.getInstance().post("AWService", new EnrollmentSendTask(task.getEnrollUrl(), task.getToken()));
                Logger2.info("CreateMdmInstallUrlHandler", "create mdm install url task waiting for enrollment send thread.");
                // Blocks until the send task finishes. If it throws, get raises
                // ExecutionException, which is reported below as a failure.
                enrollmentSendTaskFuture.get();

                Logger2.info("CreateMdmInstallUrlHandler", "create mdm install url task finished");
                // Success is tagged EnrollmentComplete, not CreateMdmInstallUrl.
                return new EnrollmentResult(true, EnrollmentEnums.EnrollmentRequestType.EnrollmentComplete);
            }

            Logger2.info("CreateMdmInstallUrlHandler", "create mdm install url task failed!!");
            return new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.CreateMdmInstallUrl);

        } catch (InterruptedException e) {
            // Both exception cases give the same failure result as a timed-out or failed request.
            Logger2.error("CreateMdmInstallUrlHandler", "mdm install url task failed", e);
            return new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.CreateMdmInstallUrl);
        } catch (ExecutionException e) {
            Logger2.error("CreateMdmInstallUrlHandler", "mdm install url task failed", e);
            return new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.CreateMdmInstallUrl);
        }
    }

    public final void fireEnrollmentStarted(AutoEnrollment callback, String enrollUrl, String token) {
        // Resets the app client, marks configuration as initial setup and then notifies the
        // callback, in that order.
        AfwApp.getAppContext().getClient().reset();
        ConfigurationManager.getInstance().setInitialSetup(true);
        Logger2.info("CreateMdmInstallUrlHandler", "fire enrollment started");

        callback.notifyReset();
    }
}
