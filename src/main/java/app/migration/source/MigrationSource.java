package app.migration.source;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.LanriLorSDKException;

import java.util.Collections;
import java.util.List;

import app.migration.ServerMigrationProfileGroup;
import app.sdk2.SdkManagerWrapper;
import app.sdkinfo.WsLog;

/**
 * Where the server migration profiles come from, and where a migrated one is reported back.
 */
public interface MigrationSource {

    /**
     * The Java form of a companion object: callers reach the default through
     * MigrationSource.Companion.getDefault().
     */
    Companion Companion = new Companion();

    /**
     * @return the pending server migration profile groups, each as the JSON that the agent hands
     * out (uuid, type, settings of name and value)
     */
    List<String> getProfiles();

    /**
     * Tells the holder of the profile that it has been migrated.
     */
    void setMigrated(String uuid);

    final class Companion {

        /**
         * Private, so the Companion field is the only instance.
         */
        private Companion() {
        }

        /**
         * The agent, through the SDK service.
         */
        public MigrationSource getDefault() {
            // A new source on each call, bound to the application context.
            return new SdkMigrationSource(AfwApp.getAppContext());
        }
    }

    /**
     * Reads the profiles of the migration type from the agent's SDK service; an unreachable
     * service gives no profiles.
     */
    final class SdkMigrationSource implements MigrationSource {

        private static final String TAG = "SdkMigrationSource";

        private final Context context;

        SdkMigrationSource(Context context) {
            this.context = context;
        }

        private SdkManagerWrapper sdk() throws LanriLorSDKException {
            SdkManagerWrapper sdk = GreenboxClient.instance(context).getGreenclientSdkManager();
            // init runs before every use, since each call goes through sdk().
            sdk.init();
            return sdk;
        }

        @Override
        public List<String> getProfiles() {
            try {
                List<String> profiles =
                        sdk().getProfilesByType(ServerMigrationProfileGroup.Companion.getMigrationPackage());
                // A null from the service becomes an empty list, so callers never get null.
                return profiles != null ? profiles : Collections.<String>emptyList();
            } catch (LanriLorSDKException e) {
                WsLog.logWarning(TAG, "Server migration profiles not available", e);
                // A failure also gives an empty list, so an unreachable service and no pending
                // profiles look the same to callers.
                return Collections.emptyList();
            }
        }

        @Override
        public void setMigrated(String uuid) {
            // A failure is only logged; the caller gets no sign of it.
            try {
                // the agent marks the profile group with status 1 (migrated)
                sdk().notifyMigrationStatus(uuid, true);
            } catch (LanriLorSDKException e) {
                WsLog.logWarning(TAG, "Server migration status not reported for " + uuid, e);
            }
        }
    }
}
