/*
 * Describes one email client package and the client id it reports, and passes on the result of
 * sending that id. Subclasses supply getClientId. notifyDeviceServicesAsync queues a send through
 * EasClientInfoSender. Once the queued task succeeds, its integer result goes to the app's request
 * queue through notifyDeviceServices and pushToDeviceServices.
 */
package app.device.easclient;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;

import app.util.Utils;
import app.settings2.FutureListener;
import app.settings2.TaskFuture;
import app.util2.Logger2;

public abstract class EasClientInfo {

    @NonNull public final Context context;
    @NonNull public final String packageName;

    public EasClientInfo(@NonNull Context context, @NonNull String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @NonNull
    public String getPackageName() {
        return packageName;
    }

    @Nullable
    public abstract String getClientId();

    public boolean hasValidClientId() {
        return isValidClientId(getClientId());
    }

    public boolean isInstalled() {
        return Utils.isPackageInstalled(context, packageName);
    }

    public static void notifyDeviceServices(final EasClientInfo easClientInfo,
                                            final int idSent) {
        pushToDeviceServices(easClientInfo, idSent);
    }

    public static void pushToDeviceServices(final EasClientInfo easClientInfo, final int idSent) {
        AfwApp.getAppContext().getClient().getRequestQueue().onAppStatusChanged(easClientInfo, idSent);
    }

    /**
     * Rejects null, an id that is blank after trimming, and the literal android_id in any case
     * with any surrounding spaces, so "  Android_ID " gives false while "abc123" gives true.
     */
    public boolean isValidClientId(@Nullable String clientId) {
        boolean isValid = false;

        if (clientId != null && !clientId.trim().equalsIgnoreCase("")) {
            isValid = !clientId.trim().equalsIgnoreCase("android_id");
        }

        return isValid;
    }

    /**
     * Returns at once while the send runs on the task queue; a failure is only logged, so nothing
     * reaches the request queue in that case.
     */
    public static void notifyDeviceServicesAsync(final EasClientInfo easClientInfo) {
        final TaskFuture<Integer> taskFuture = EasClientInfoSender.submit(easClientInfo);
        taskFuture.addListener(new FutureListener<Integer>() {
            @Override
            public void onSuccess(Integer idSent) {
                notifyDeviceServices(easClientInfo, idSent.intValue());
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.error("EASClientInfo", "notifyEASIdToDeviceServices Exception ", e);
            }
        });

    }
}
