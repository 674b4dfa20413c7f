package app.enrollment.auto;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateUserNameMessage;

import app.config.ConfigurationManager;
import app.util2.Logger2;

import java.net.MalformedURLException;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Class to handle submitting the username to the server
 * for validation and storing the configurations
 * returned by the server.
 */
public final class UsernameValidator
{
    public final ConfigurationManager configurationManager;

    /**
     * Creating the companion instance has no other effect in the shown code.
     */
    static
    {
        new Companion(null);
    }

    public UsernameValidator(ConfigurationManager configurationManager)
    {
        this.configurationManager = configurationManager;
    }

    /**
     * Validate a username from the server
     *
     * @param url            Server being enrolled against
     * @param groupId        The group identifier responsible for the enrollment
     * @param enrollmentUser The username being enrolled
     * @param sessionId      Session id of the enrollment
     * @param callback       Caller owned callback {@link EnrollmentCallback}
     */
    @WorkerThread
    public final void validateUsername(@NonNull final String url,
                                 @NonNull final String groupId,
                                 @NonNull final String enrollmentUser,
                                 @NonNull final String sessionId,
                                 @NonNull final EnrollmentCallback callback)
    {
        try
        {
            // Blocking network send and parse, which is why this method is marked for a worker
            // thread.
            BaseEnrollmentMessage msg = new ValidateUserNameMessage(url, groupId, enrollmentUser, sessionId);
            msg.send();
            BaseEnrollmentMessage rsp = msg.parseResponse();

            if (rsp.getStatus() == EnrollmentEnums.EnrollmentStatus.Success)
            {
                // Configuration is written only on success and before the callback runs, so the
                // callback can read the stored values.
                configurationManager.setSetUserName(rsp.getUsername());
                configurationManager.setUserDomain(rsp.getDomain());
                configurationManager.setValidateUsernameMappedOg(rsp.getGroupId());
                configurationManager.setUserSecurityType(rsp.getUserSecurityType());
                callback.onSuccess(rsp);
            }
            else
            {
                // A non-success response is still passed to the callback so the caller can inspect
                // its status.
                Logger2.error("UsernameValidator", "validation of username failed");
                callback.onFailure(rsp);
            }

        }
        catch (MalformedURLException e)
        {
            Logger2.error("UsernameValidator", "validation of username failed", e);
            callback.onFailure(null);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
