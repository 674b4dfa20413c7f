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

/**
 * Stateless singleton; every call builds a fresh tracker from the user's deferral count and the
 * given configuration, so no deferral state is held here between calls.
 */
public final class TrackingHelper {
    public static final TrackingHelper INSTANCE = new TrackingHelper();

    private TrackingHelper() {
    }

    public final void recordDeferral(@NotNull DeferralCountable trackingUser, int deferredBy, @NotNull ConfigurationManager configurationManager) {
        DeferralTrackerFactory.INSTANCE.createTracker(trackingUser.getDeferralCount(), configurationManager).recordDeferral(deferredBy);
    }

    public final void setMaxDeferrals(@NotNull DeferralCountable trackingUser, int maxDeferralsForWork, @NotNull ConfigurationManager configurationManager) {
        DeferralTrackerFactory.INSTANCE.createTracker(trackingUser.getDeferralCount(), configurationManager).setMaxDeferrals(maxDeferralsForWork);
    }

    public final boolean isDeferralAllowed(@NotNull DeferralCountable trackingUser, @NotNull ConfigurationManager configurationManager) {
        return DeferralTrackerFactory.INSTANCE.createTracker(trackingUser.getDeferralCount(), configurationManager).isDeferralAllowed();
    }

    /**
     * Stops the task scheduler first, then postpones beacon, command and sampling work by the same
     * number of seconds. The scheduler is not restarted here; resumeWork does that only when
     * asked.
     */
    public final void postponeWork(int postponeTimeInSecs, @NotNull ConfigurationManager configurationManager) {
        TaskScheduler.getInstance().shutdown();
        BeaconManager.companion.getInstance().postpone(postponeTimeInSecs, configurationManager);
        CommandManager.companion.getInstance().postpone(postponeTimeInSecs, configurationManager);
        SamplingManager.getManager2(AfwApp.getAppContext()).postpone(postponeTimeInSecs, configurationManager);
    }

    /**
     * Resumes the same three managers that postponeWork postponed. Pass restartTaskScheduler as
     * false when the scheduler should stay stopped, since postponeWork always shuts it down.
     */
    public final void resumeWork(int postponeTimeInSecs, @NotNull ConfigurationManager configurationManager, boolean restartTaskScheduler) {
        BeaconManager.companion.getInstance().resume(postponeTimeInSecs, configurationManager);
        CommandManager.companion.getInstance().resume(postponeTimeInSecs, configurationManager);
        SamplingManager.getManager2(AfwApp.getAppContext()).resume(postponeTimeInSecs, configurationManager);
        if (restartTaskScheduler) {
            TaskScheduler.getInstance().startScheduler();
        }
    }
}
