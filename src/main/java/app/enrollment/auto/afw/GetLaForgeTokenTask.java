/*
 * Fetches a LaForge token from the console and reports whether one is available. Below device
 * service version 8.47 it only checks whether a token is already stored. Otherwise it stores a
 * placeholder, sends a GetGalreZoUserTokenMessage for the target and parses the response. It
 * succeeds only when the status is Success and the stored token no longer equals the placeholder.
 */
package app.enrollment.auto.afw;

import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.GetGalreZoUserTokenMessage;

import app.config.ConfigurationManager;
import app.util.SamplerUtility;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Get LaForge token from the console. The token is kept in the
 * ConfigurationManager and is used later to register a LaForge account.
 */
public final class GetLaForgeTokenTask
{
    private final static String LOG_TAG = "GetLaforgeToken";

    public final ConfigurationManager configurationManager;

    static
    {
        new Companion(null);
    }

    public GetLaForgeTokenTask(ConfigurationManager configurationManager)
    {
        this.configurationManager = configurationManager;
    }

    public final boolean getLaForgeTokenFromConsole(int target)
    {
        Logger2.verbose(LOG_TAG, "Getting LaForge Token targeting : " + target);
        try
        {
            // For example, version 8.46 takes this branch, makes no request, and returns true
            // exactly when a token is already stored; version 8.47 goes on to the request.
            if(SamplerUtility.getDeviceServiceVersion() < 8.47f)
            {
                return configurationManager.getGalreZoLaForgeAuthToken() != null;
            }

            // A placeholder is stored first so that a response without a token can be detected
            configurationManager.setGalreZoLaForgeAuthToken("There is no way this is a legitimate token for registering a Laforge Account");

            GetGalreZoUserTokenMessage galreZoUserTokenMessage = new GetGalreZoUserTokenMessage(target);
            galreZoUserTokenMessage.send();
            BaseEnrollmentMessage msg = galreZoUserTokenMessage.parseResponse();
            // The second test passes only if something replaced the placeholder after it was set,
            // so a Success status alone is not enough.
            if (msg.getStatus() != EnrollmentEnums.EnrollmentStatus.Success ||
                    "There is no way this is a legitimate token for registering a Laforge Account".equals(configurationManager.getGalreZoLaForgeAuthToken()))
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            // Any exception, whether from the version check, the send or the parse, is logged and
            // turns into false.
            Logger2.error(LOG_TAG, "Exception fetching LaForge token", e);
        }

        return false;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
