/*
 * Calls ApplicationUtility.registerAppAndFetchHmac with the agent package and this device's UID.
 * On success it replies with RESULT SUCCESS plus AGENT_HMAC; otherwise RESULT is FAILURE.
 */
package app.migration.handler;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.core.LanriLorDevice;

import app.appwrapper2.ApplicationUtility;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handler that returns the agent HMAC in the response bundle
 */
public final class FetchHmacHandler implements RequestHandler
{
    public final Context context;

    @Override
    public Bundle handle(Bundle postBundle) {
        Bundle returnBundle;
        Logger2.info("FetchHmacHandler", "attempting to fetch agent hmac", null, 4, null);

        String agentHmac = ApplicationUtility.registerAppAndFetchHmac("com.lanrilor.androidagent", LanriLorDevice.getAwDeviceUid(context));

        returnBundle = new Bundle();
        // Null and empty are both treated as failure, so AGENT_HMAC is only present with a
        // non-empty value.
        boolean succeeded = (agentHmac != null)  && (agentHmac.length() != 0);
        if (!succeeded) {
            returnBundle.putString("RESULT", "FAILURE");

        } else {
            returnBundle.putString("RESULT", "SUCCESS");
            returnBundle.putString("AGENT_HMAC", agentHmac);
        }
        return returnBundle;

    }

    public FetchHmacHandler(Context context)
    {
        // Kotlin's parameter check makes a null context fail at construction.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }


}
