/*
 * Sends a remote view message carrying a payload for one package, as a prioritized runnable task.
 * A static lock makes runs of every instance take turns, and each run logs the response status
 * code or any failure instead of throwing it.
 */
package app.appwrapper;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.AppWrapperRemoteViewMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.net.BaseMessage;

import app.util2.Reporter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RemoteViewTask extends PriorityRunnableTask {

    /**
     * Shared by all instances, so at most one task of this class sends at a time.
     */
    public static final Lock lock = new ReentrantLock();
    public String packageId;
    public String payload;
    public int viewCount;

    public RemoteViewTask(String packageId, String payload, int remoteViewCount) {
        this.packageId = packageId;
        this.payload = payload;
        this.viewCount = remoteViewCount;
    }

    @Override
    public void run() {
        try {
            lock.lock();

            Reporter.info("Remote View Count :" + viewCount + "sending ... " + packageId);
            // Both branches send the same message; when no further view is available for this
            // count, the package's requested flag is cleared first and the log marks the send as
            // the last.
            if (AppWrapperUtility.isRemoteViewAvailable(packageId, viewCount)) {
                final BaseMessage message = new AppWrapperRemoteViewMessage(
                        LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), packageId, payload);
                message.send();

                Reporter.info("Remote View Response Code : " + message.getResponseStatusCode() + "  sent ... " + packageId);

            } else {
                AppWrapperUtility.setRemoteViewRequested(packageId, false);
                final BaseMessage message = new AppWrapperRemoteViewMessage(
                        LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), packageId, payload);
                message.send();
                Reporter.info("Remote View Response Code : " + message.getResponseStatusCode() + "  last sent ... " + packageId);
            }
        } catch (Exception e) {
            // Any failure, including one from the send, is only logged, and the finally block
            // still releases the lock.
            Reporter.error("An error occurred while sending Remote view Images", e);
        } finally {
            lock.unlock();
        }
    }
}
