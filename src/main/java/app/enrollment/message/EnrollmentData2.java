package app.enrollment.message;

import android.content.Context;

import app.analytics2.PrivacyPreferences;
import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;

/**
 * The privacy step of enrollment: the user accepts the privacy notice and chooses whether usage
 * data may be collected. The choice is kept in the privacy preferences as well.
 */
public class EnrollmentData2 extends BaseEnrollmentRequest {
    /** Step type of the privacy prompt; the console's step list has no enum entry for it. */
    public static final int PRIVACY_PROMPT_STEP = 34;

    /**
     * Gson skips transient fields, so the preferences are never written to or read from the
     * enrollment JSON.
     */
    public final transient PrivacyPreferences privacyPreferences;

    @Persisted
    @Expose
    @SerializedName("PromptAccepted")
    public boolean promptAccepted;

    @Persisted
    @Expose
    @SerializedName("AnalyticsAllowed")
    public boolean analyticsAllowed;

    public EnrollmentData2(PrivacyPreferences privacyPreferences, Context applicationContext, Device device) {
        super(applicationContext, device);
        this.privacyPreferences = privacyPreferences;
    }

    public void setPromptAccepted(boolean promptAccepted) {
        this.promptAccepted = promptAccepted;
    }

    /**
     * An unknown status leaves the stored choice alone.
     */
    public void setOptInStatus(AWPrivacyUserOptInStatus optInStatus) {
        // An unknown status changes neither the field nor the preferences, so an earlier choice is
        // still sent as it was.
        if (optInStatus == AWPrivacyUserOptInStatus.UNKNOWN) {
            return;
        }
        // Any known status other than ENABLE_ANALYTICS counts as declining.
        analyticsAllowed = optInStatus == AWPrivacyUserOptInStatus.ENABLE_ANALYTICS;
        // The preferences are written only here; setPromptAccepted leaves them alone.
        privacyPreferences.setAnalyticsAllowed(analyticsAllowed);
    }

    @Override
    public int getEnrollmentRequestType() {
        return PRIVACY_PROMPT_STEP;
    }

    @Override
    public String getRequestName() {
        return "promptprivacyterms";
    }
}
