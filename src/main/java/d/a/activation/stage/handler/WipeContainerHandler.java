/*
 * Requests a device-policy wipe as a chain step, then continues to the next handler whatever the
 * outcome.
 */
package d.a.activation.stage.handler;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.PolicyFactory;
import app.util.AfwUtils;
import app.util2.Logger2;
import d.a.activation.ActivationFlow;
import d.a.activation.stage.StageHandler;
import d.a.activation.stage.StageResult;

import java.util.concurrent.ExecutionException;

public class WipeContainerHandler extends StageHandler {
    public WipeContainerHandler(StageHandler next) {
        super(next);
    }


    /**
     * Function to handle the wipe of work profile on trigger from library.
     */
    @Override
    public StageResult handle(final ActivationFlow flow) {

        // When isGalreZoTarget is false, the wipe is skipped but the chain still proceeds.
        if (!AfwUtils.isGalreZoTarget()) {
            return proceed(flow);
        }

        try {
            Logger2.verbose("WipeContainerHandler", "Wipe called on client consuming afw lib.");

            //wipe on client.
            Context context = AfwApp.getAppContext();
            // get blocks until the wipe request completes; a failed or interrupted wait is only
            // logged, and the chain proceeds anyway.
            PolicyFactory.getPolicy(context).requestWipe("afw_lib_client_driven").get();

        } catch (final InterruptedException | ExecutionException e) {
            Logger2.error("WipeContainerHandler", "wipe request to manager failed with exception ", e);
        }

        return proceed(flow);
    }
}
