/*
 * Reinstalls every stored profile group after the profile database move, then asks the Wi-Fi
 * migrator to reconnect, and sends one combined result to the listener. process walks every
 * profile from the adapter and every group inside it. It records install failures without
 * stopping, so one bad group does not block the rest. Status 1 is reported if any install fails,
 * reconnection fails or an exception is caught; status 0 only when everything succeeds. The
 * getters return the constructor-supplied collaborators, and process reads them through these
 * getters.
 */
package agent.migration.action;

import android.content.Context;

import com.lanrilor.agent.delegate.afw.migration.WifiProfileMigrator;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.credential.logging.Logger;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public class ReapplyProfilesAfterDbMigration implements MigrationAction {

    @Override
    public void process() {
        String LOG_TAG = "ReapplyProfiles";
        Logger.verbose(LOG_TAG, "reapplying profiles", null, 4, null);
        // Starts true and is only ever cleared, so one failed install among many fails the whole
        // action.
        boolean allInstalled = true;
        try {
            ProfileDbAdapter adapter = getProfileDbAdapter();
            Iterator<Profile> profiles = adapter.getAllProfiles().iterator();


            while (profiles.hasNext()) {


                Profile p = profiles.next();
                // A null profile throws here, and the catch below reports that as a failure.
                Intrinsics.checkExpressionValueIsNotNull(p, "p");
                Iterator<ProfileGroup> groups = p.getPayloads().iterator();

                ProfileGroup pg;
                while (groups.hasNext()) {
                    pg = groups.next();
                    // A false return is logged with the group, and the loop moves on to the next
                    // group.
                    if (!pg.install()) {
                        Logger.error(LOG_TAG, "failed application of profile group: " + pg, (Throwable)null, 4, (Object)null);
                        allInstalled = false;
                    }
                }
            }

            // Reconnection is attempted even when installs failed, so the network is restored in
            // either case.
            boolean successfulConnection = getWifiProfileMigrator().reconnectWifi(getContext());
            if (!successfulConnection) {
                Logger.error(LOG_TAG, "unable to reconnect to wifi after COPE 1.5 migration", (Throwable)null, 4, (Object)null);
            }
            // Either failure yields status 1; for example, all groups installed but no
            // reconnection still reports failure.
            if (!successfulConnection || !allInstalled) {
                MigrationActionListener actionListener = getListener();
                if (actionListener != null) {
                    actionListener.onActionComplete(getAction(),
                            getActionDescription(), 1, "");
                }
                return;
            }

            MigrationActionListener actionListener = getListener();
            if (actionListener != null) {
                actionListener.onActionComplete(getAction(),
                        getActionDescription(), 0, "");
            }

            return;
        } catch (Exception e) {
            // Covers exceptions from the adapter, a profile, an install or the reconnection, and
            // reports status 1; the exception object itself is not logged.
            Logger.error(LOG_TAG, "failed when reapplying profiles or awaiting network connectivity", (Throwable)null, 4, (Object)null);

            MigrationActionListener actionListener = getListener();
            if (actionListener != null) {
                actionListener.onActionComplete(getAction(),
                        getActionDescription(), 1, "");
            }

            return;
        }
    }

    public Context getContext() {
        return this.context;
    }

    public MigrationActionListener getListener() {
        return this.listener;
    }

    public ProfileDbAdapter getProfileDbAdapter() {
        return this.profileDbAdapter;
    }

    public WifiProfileMigrator getWifiProfileMigrator() {
        return this.wifiProfileMigrator;
    }



    @Override
    public String getActionDescription() {
        return "Reapplying profiles after migration of database into profile owner";
    }

    @Override
    public int getAction() {
        return 25;
    }

    public ReapplyProfilesAfterDbMigration(Context context, ProfileDbAdapter profileDbAdapter,
                                           WifiProfileMigrator wifiProfileMigrator, MigrationActionListener listener) {
        // Context, adapter and migrator must be non-null or construction throws; only the listener
        // is optional.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(profileDbAdapter, "profileDbAdapter");
        Intrinsics.checkParameterIsNotNull(wifiProfileMigrator, "wifiProfileMigrator");
        this.context = context;
        this.profileDbAdapter = profileDbAdapter;
        this.wifiProfileMigrator = wifiProfileMigrator;
        this.listener = listener;
    }


    public final Context context;
    public final ProfileDbAdapter profileDbAdapter;
    public final WifiProfileMigrator wifiProfileMigrator;
    public final MigrationActionListener listener;
}
