package app.sdk.settings;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.lanrilor.net.AppStatusInfo;
import com.lanrilor.net.AppStatusMessage;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Logger2;
import app.appwrapper2.AppMetaData;

import g.x.c.i_2;

/**
 * A singleton that resolves its dependencies through the container returned by c().
 */
public final class AppStatusHelper implements k.b.b.c_2 {
    public static final AppStatusHelper INSTANCE = new AppStatusHelper();

    @WorkerThread
    public static final AppStatusInfo fetchAppStatus(Context context) {
        try {
            i_2.d(context, "context");
            SDKDataModel sdkDataModel = (SDKDataModel) INSTANCE.c().e().e().b(g.x.c.l.a(SDKDataModel.class), null, null);
            String serverUrl = sdkDataModel.G();
            String groupId = sdkDataModel.getGroupId();
            // Both values must be non-null, otherwise the call fails before any request is made.
            i_2.a(serverUrl, "serverUrl");
            i_2.a(groupId, "groupId");
            AppStatusMessage message = new AppStatusMessage(context, serverUrl, groupId);
            message.send();
            return message.h();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final boolean isAppStatusEnabled() {
        Context context = (Context) INSTANCE.c().e().e().b(g.x.c.l.a(Context.class), null, null);
        // Reads the app's manifest meta-data, and each call logs the result.
        boolean enabled = AppMetaData.getBooleanMetaData(context, "enableAppSupported");
        Logger2.info("AppStatusHelper", "App status Feature enabled " + enabled, null, 4, null);
        return enabled;
    }

    @Override // k.b.b.c_2
    public k.b.b.a c() {
        return k.b.b.c_2.a.a(this);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
