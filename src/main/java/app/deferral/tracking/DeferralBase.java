/*
 * Gives deferral-countable classes add, remove and query operations. Each operation null-checks
 * the configuration manager and then hands the work to TrackingHelper, passing this object as the
 * subject.
 */
package app.deferral.tracking;

import app.config.ConfigurationManager;
import d.a.c.tracking.TrackingHelper;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeferralBase implements DeferralCountable {

    public  void addDeferrer(int deferrerId, ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        TrackingHelper.INSTANCE.enableTracking(this, deferrerId, configurationManager);
    }

    public void removeDeferrer(int deferrerId, ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        TrackingHelper.INSTANCE.disableTracking(this, deferrerId, configurationManager);
    }

    /**
     * The query takes no deferrer id, so it reports the helper's answer for this object as a whole
     * rather than for one deferrer.
     */
    public boolean isDeferred(ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        return TrackingHelper.INSTANCE.isTrackingEnabled(this, configurationManager);
    }
}
