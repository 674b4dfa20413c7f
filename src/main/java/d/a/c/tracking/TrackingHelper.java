/*
 * Forwards work-deferral requests to other managers and holds no state of its own. The first three
 * methods build a tracker from the caller's deferral count and the configuration on every call,
 * then add, remove or query a deferrer on it. postponeWork shuts down the task scheduler and then
 * registers the same seconds value as a deferrer with the beacon, command and sampling managers.
 * resumeWork removes that value from the same three managers in the same order and restarts the
 * scheduler only when asked to.
 */
package d.a.c.tracking;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.beacon.BeaconManager;
import app.core.agent.command.CommandManager;
import app.sampling.SamplingManager;
import app.scheduler.TaskScheduler;
import app.deferral.tracking.DeferralCountable;
import app.deferral.tracking.DeferralTrackerFactory;

import org.jetbrains.annotations.NotNull;

public final class TrackingHelper {
    /**
     * The private constructor makes this the only instance.
     */
    public static final TrackingHelper INSTANCE = new TrackingHelper();

    private TrackingHelper() {
    }

    public final void enableTracking(@NotNull DeferralCountable trackingUser, int deferredBy, @NotNull ConfigurationManager configurationManager) {
        // A new tracker is requested on every call, so nothing is cached between enable, disable
        // and query.
        DeferralTrackerFactory.INSTANCE.createTracker(trackingUser.getDeferralCount(), configurationManager).addDeferrer(deferredBy);
    }

    public final void disableTracking(@NotNull DeferralCountable trackingUser, int maxDeferralsForWork, @NotNull ConfigurationManager configurationManager) {
        DeferralTrackerFactory.INSTANCE.createTracker(trackingUser.getDeferralCount(), configurationManager).removeDeferrer(maxDeferralsForWork);
    }

    public final boolean isTrackingEnabled(@NotNull DeferralCountable trackingUser, @NotNull ConfigurationManager configurationManager) {
        return DeferralTrackerFactory.INSTANCE.createTracker(trackingUser.getDeferralCount(), configurationManager).isDeferred();
    }

    public final void postponeWork(int postponeTimeInSecs, @NotNull ConfigurationManager configurationManager) {
        // The scheduler is stopped before any deferrer is registered.
        TaskScheduler.getInstance().shutdown();
        BeaconManager.Companion.getInstance().addDeferrer(postponeTimeInSecs, configurationManager);
        CommandManager.Companion.getInstance().addDeferrer(postponeTimeInSecs, configurationManager);
        SamplingManager.getManager(AfwApp.getAppContext()).addDeferrer(postponeTimeInSecs, configurationManager);
    }

    public final void resumeWork(int postponeTimeInSecs, @NotNull ConfigurationManager configurationManager, boolean restartTaskScheduler) {
        // Pass the same seconds value that postponeWork used so that each manager removes the
        // matching deferrer.
        BeaconManager.Companion.getInstance().removeDeferrer(postponeTimeInSecs, configurationManager);
        CommandManager.Companion.getInstance().removeDeferrer(postponeTimeInSecs, configurationManager);
        SamplingManager.getManager(AfwApp.getAppContext()).removeDeferrer(postponeTimeInSecs, configurationManager);
        // When false, the scheduler stays shut down after a postponeWork.
        if (restartTaskScheduler) {
            TaskScheduler.getInstance().startScheduler();
        }
    }
}
