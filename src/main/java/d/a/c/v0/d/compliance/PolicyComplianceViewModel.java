/*
 * Settles work-profile compliance and reports the outcome through a LiveData flag.
 * enforceWorkProfileTimeout first checks a feature flag. When the profile state says personal apps
 * were suspended by the timeout, it lifts the suspension and logs an analytics event with the
 * limit in hours. On every path it ends by setting the status to true. The four public fields are
 * read only through their getters, so they must be assigned before the method is called.
 */
package d.a.c.v0.d.compliance;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanrilor.afw.lib.AfwApp;

import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.devicepolicy.DevicePolicy;
import app.util2.Logger2;

import java.util.concurrent.TimeUnit;

public class PolicyComplianceViewModel extends ViewModel {

    public boolean hasFeature(@NonNull String feature) {
        return getAfwApp().isFeatureEnabled(feature);
    }

    public AfwApp getAfwApp() {
        return afwApp;
    }

    public DevicePolicy getProfileState() {
        return profileState;
    }

    public AgentAnalyticsManager getEventBus() {
        return eventBus;
    }

    public MutableLiveData<Boolean> getComplianceStatus() {
        return complianceStatus;
    }

    public DevicePolicy profileState;
    public AgentAnalyticsManager eventBus;

    public AfwApp afwApp;
    public MutableLiveData<Boolean> complianceStatus;

    public void enforceWorkProfileTimeout() {
        if (!getAfwApp().isFeatureEnabled("WorkProfileDisabledTimeout")) {
            Logger2.verbose("PolicyComplianceViewModel", "WorkProfileDisabledTimeout Feature flag is disabled", null, 4, null);
            getComplianceStatus().setValue(true);
            return;
        }
        // 2: personal apps are suspended because of the work profile timeout
        if (getProfileState().getEnrollmentState() == 2) {
            Logger2.verbose("PolicyComplianceViewModel", "personal apps are suspended because of profile timeout. So, un-suspending them", null, 4, null);
            getProfileState().setLocked(false);
            // The timestamp is read as milliseconds and cut to whole hours, so 86,400,000 is
            // reported as 24.
            getEventBus().reportEvent2(new AnalyticsEvent2("workprofile.turnon.limit.exceeded limit(hours) = " + TimeUnit.MILLISECONDS.toHours(getProfileState().getTimestamp()), 0));
        } else {
            Logger2.verbose("PolicyComplianceViewModel", "personal apps suspension reason - " + getProfileState().getEnrollmentState(), null, 4, null);
        }
        getComplianceStatus().setValue(true);
    }
}
