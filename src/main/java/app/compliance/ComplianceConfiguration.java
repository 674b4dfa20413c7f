/*
 * Holds the compliance settings: named feature flags, the delegate that schedules checks and the
 * storage used as reporter. Builder collects them through chained setters, and build passes its
 * own flag map to the constructor by reference, so the built configuration and the builder share
 * one map. isFeatureEnabled reads that map.
 */
package app.compliance;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ComplianceConfiguration {
    public final Map<String, Boolean> featureFlags;
    public final ComplianceAppDelegate appDelegate;

    public final ComplianceAppDelegate getAppDelegate() {
        return this.appDelegate;
    }

    public final ComplianceStorage reporter;

    public final ComplianceStorage getReporter() {
        return this.reporter;
    }


    public ComplianceConfiguration(int minLogLevel, Map<String, Boolean> featureFlags, ComplianceAppDelegate appDelegate, ComplianceStorage reporter) {
        this.featureFlags = featureFlags;
        this.appDelegate = appDelegate;
        this.reporter = reporter;
    }

    /**
     * A flag that was never set reads as false, so isFeatureEnabled("x") on an empty map returns
     * false.
     */
    public final boolean isFeatureEnabled(String feature) {
        Object flag = this.featureFlags.get(feature);
        if (flag == null) {
            flag = false;
        }

        return ((Boolean)flag).booleanValue();
    }

    public static final class Builder {

        public int minLogLevel;
        public final Map<String, Boolean> featureFlags;

        public ComplianceAppDelegate appDelegate;

        public ComplianceStorage reporter;

        public Builder() {
            // minLogLevel starts at 4; appDelegate and reporter stay null unless set, and build
            // does not check them.
            this.minLogLevel = 4;
            this.featureFlags = (Map)(new LinkedHashMap());
        }

        public final Builder setFeatureFlag(String feature, boolean value) {
            this.featureFlags.put(feature, value);
            return this;
        }

        public final Builder setAppDelegate(ComplianceAppDelegate delegate) {
            this.appDelegate = delegate;
            return this;
        }

        public final Builder setReporter(ComplianceStorage reporter) {
            this.reporter = reporter;
            return this;
        }

        public final ComplianceConfiguration build() {
            return new ComplianceConfiguration(this.minLogLevel, this.featureFlags, this.appDelegate, this.reporter);
        }
    }
}
