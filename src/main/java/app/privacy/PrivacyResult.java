/*
 * Carries the outcome passed to PrivacyCallback.onResult: a result type and the user's opt-in
 * status.
 */
package app.privacy;

import com.lanrilor.privacy.AWPrivacyResultType;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyResult {
    public AWPrivacyResultType resultType;
    public AWPrivacyUserOptInStatus optInStatus;

    /**
     * Both values must be non-null at construction. The fields are public and non-final, so the
     * getters return whatever was last assigned.
     */
    public PrivacyResult(AWPrivacyResultType privacyResultType, AWPrivacyUserOptInStatus privacyUserOptInStatus) {
        Intrinsics.checkNotNullParameter(privacyResultType, "privacyResultType");
        Intrinsics.checkNotNullParameter(privacyUserOptInStatus, "privacyUserOptInStatus");
        this.resultType = privacyResultType;
        this.optInStatus = privacyUserOptInStatus;
    }

    public final AWPrivacyResultType getResultType() {
        return this.resultType;
    }

    public final AWPrivacyUserOptInStatus getOptInStatus() {
        return this.optInStatus;
    }
}
