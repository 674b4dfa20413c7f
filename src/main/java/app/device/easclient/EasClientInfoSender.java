/*
 * Sends email client ids either as queued tasks or in a single sweep. submit queues the call form
 * for one client under the EASClientInfo task name and returns its future. run walks every package
 * with a registered factory, keeps those that are installed and have a valid id, then sends each
 * one.
 */
package app.device.easclient;

import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

import java.util.Vector;
import java.util.concurrent.Callable;

public class EasClientInfoSender implements Runnable, Callable<Integer> {

    public final EasClientInfo clientInfo;

    public EasClientInfoSender(final EasClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public static TaskFuture<Integer> submit(EasClientInfo clientInfo) {
        return TaskQueueManager.getInstance().submit("EASClientInfo", (Callable<Integer>) new EasClientInfoSender(clientInfo));
    }

    @Override
    public void run() {
        // Filtering finishes before any send, so every skip is logged ahead of the first network
        // call.
        Vector<EasClientInfo> clientInfos = new Vector<>();

        for (String column: EasClientInfoRegistry.getSupportedPackages()) {
            EasClientInfo info = EasClientInfoRegistry.create(column);

            if (info == null) {
                continue;
            }

            if (!info.isInstalled()) {
                Logger2.info(String.format("%s: EAS Client %s is not installed.",
                        "EASClientInfoSendThread", info.getPackageName()));

                continue;
            }

            if (!info.hasValidClientId()) {
                Logger2.info(String.format("%s: EAS Client ID for %s is null or empty. Returning without sending to device services.",
                        "EASClientInfoSendThread", info.getPackageName()));

                continue;
            }

            clientInfos.add(info);
        }

        for (EasClientInfo info : clientInfos) {
            Logger2.info("EASClientInfoSendThread: EAS ID for " + info.getPackageName() + " is " + info.getClientId());
            // The result code of each send is discarded, so a failed send neither stops the loop
            // nor is retried.
            EasClientInfoMessenger.send(info);
        }
    }

    @Override
    public Integer call() throws Exception {
        return EasClientInfoMessenger.send(clientInfo);
    }
}
