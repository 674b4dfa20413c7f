/*
 * Runs enrollment as a blocking chain step. Unless the device already reports itself enrolled, it
 * passes the request's fields to the shared AutoEnrollment instance and waits on its latch. A
 * listener callback or a matching broadcast then stores a result and releases it. The receiver
 * stays registered for the whole of handle. Success, or an earlier enrollment, continues to the
 * next handler; otherwise the chain stops here.
 */
package d.a.activation.stage.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;

import app.config.ConfigurationManager;
import app.enrollment.chain.PartialEnrollmentProcessor;
import app.util2.Logger2;
import d.a.activation.ActivationFlow;
import d.a.activation.stage.StageHandler;
import d.a.activation.stage.StageResult;

import java.util.concurrent.CountDownLatch;

public class AutoEnrollHandler extends StageHandler implements AutoEnrollment.EnrollmentListener {
    public AutoEnrollment autoEnrollment;
    public StageResult result;
    public BroadcastReceiver receiver;
    public IntentFilter  filter;

    public static void finish(final AutoEnrollHandler autoEnrollHandler) {
           autoEnrollHandler.release();
    }

    public AutoEnrollHandler(StageHandler next) {
        super(next);

        // A matching broadcast counts as success without waiting for a listener callback, and it
        // detaches this listener itself.
        receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    result = new StageResult(true, "Enrollment Completed");
                    autoEnrollment.removeListener(AutoEnrollHandler.this);
                    finish(AutoEnrollHandler.this);
                }
            };

        autoEnrollment = AutoEnrollment.getInstance();

        new CountDownLatch(1);
        filter = new IntentFilter();
        filter.addAction("com.lanrilor.intent.action.provision.android.work.profile");
    }

    @Override
    public void onUrlApplied(final AutoEnrollment autoEnrollment) {
             autoEnrollment.startEnrollmentTask(AfwApp.getAppContext());
    }

    @Override
    public void onError(final AutoEnrollment autoEnrollment, final AutoEnrollment.AutoEnrollmentError autoEnrollmentError, final Exception e, final String s) {
        // A failure stores the error text as the message and releases the waiting enroll, so
        // handle returns this result and stops the chain.
        this.result = new StageResult(false, s);
        release();
    }

    @Override
    public void onProgress(final AutoEnrollment autoEnrollment, final int i) {

    }

    @Override
    public void onReset(final AutoEnrollment autoEnrollment) {
        Logger2.debug("Enrollment URL fetched.");
    }

    @Override
    public void onEnrollmentSucceeded(final AutoEnrollment autoEnrollment) {
        this.result = new StageResult(true, "Enrollment is successful ");
        release();
    }

    public final StageResult enroll(ActivationFlow flow) {
        // The key is also saved as the server URL, while the request's url field goes separately
        // into enrollWithExtra.
        final String userName = flow.getRequest().getKey();
        ConfigurationManager.getInstance().setServerUrl(userName);


        final String password = flow.getRequest().getValue();
        final String groupID = flow.getRequest().getFallbackName();
        final String serverUrl = flow.getRequest().getUrl();
        final String enrollmentKey = flow.getRequest().getToken();

        autoEnrollment.addListener(this);
        ConfigurationManager.getInstance().saveBooleanPref("skip_profile_removal_on_enroll", true);
        autoEnrollment.enrollWithExtra(userName, password, serverUrl, enrollmentKey, groupID, new PartialEnrollmentProcessor());
        // Blocks the calling thread until a callback or broadcast calls release or the 10-minute
        // cap passes; result may still be null afterwards.
        await();
        autoEnrollment.removeListener(this);
        return this.result;

    }

    @Override
    public StageResult handle(ActivationFlow flow) {
        registerEnrollmentReceiver(AfwApp.getAppContext());
        try {
            // An already enrolled device skips enrollment and goes straight to the next handler;
            // the finally block still unregisters the receiver.
            if(ConfigurationManager.getInstance().isDeviceEnrolled()) {
                return proceed(flow);
            }

            enroll(flow);
        } finally {
            AfwApp.getAppContext().unregisterReceiver(receiver);
        }
        // Example: a timeout with no callback leaves result null, so null is returned and
        // ActivationStage reports code -2 with an empty message.
        final boolean failed = this.result == null || !result.success;
        return failed ? this.result : proceed(flow);
    }

    private void registerEnrollmentReceiver(final Context context) {
        // From Tiramisu (API 33) on, a runtime receiver must declare whether it is exported; this
        // one is not, so other apps cannot send it the action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }


}
