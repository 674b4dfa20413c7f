/*
 * Singleton that queries the app-status endpoint and reports whether that feature is switched on
 * in app metadata. Both entry points obtain their dependencies from Koin through getKoin, so Koin
 * must be started before either is called.
 */
package app.sdk.settings;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.lanrilor.net.AppStatusInfo;
import com.lanrilor.net.AppStatusMessage;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Logger2;
import app.appwrapper2.AppMetaData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

public final class AppStatusHelper implements KoinComponent {
    public static final AppStatusHelper INSTANCE = new AppStatusHelper();

    @WorkerThread
    public static final AppStatusInfo fetchAppStatus(Context context) {
        try {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Host and group id come from the SDK data model; if either is null the Intrinsics
            // checks throw before any request is made.
            SDKDataModel sdkDataModel = (SDKDataModel) INSTANCE.getKoin().get(Reflection.getOrCreateKotlinClass(SDKDataModel.class), null, null);
            String serverUrl = sdkDataModel.getHostname();
            String groupId = sdkDataModel.getGroupId();
            Intrinsics.checkExpressionValueIsNotNull(serverUrl, "serverUrl");
            Intrinsics.checkExpressionValueIsNotNull(groupId, "groupId");
            AppStatusMessage message = new AppStatusMessage(context, serverUrl, groupId);
            // The response is read only after send returns; the method is marked for worker
            // threads, not the main thread.
            message.send();
            return message.getResponse();
        } catch (Throwable throwable) {
            // Any failure, checked or not, is rethrown unchanged through sneakyThrow rather than
            // wrapped, so callers see the original exception type.
            throw sneakyThrow(throwable);
        }
    }

    public static final boolean isAppStatusEnabled() {
        Context context = (Context) INSTANCE.getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        // Reads the boolean metadata flag enableAppSupported using the Context held in Koin.
        boolean enabled = AppMetaData.getBooleanMetaData(context, "enableAppSupported");
        Logger2.info("AppStatusHelper", "App status Feature enabled " + enabled);
        return enabled;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
