package app.sdk.context;

import com.lanrilor.sdk.context.SDKContext;

/**
 * Makes the SDK context of the process; the application hands one to SdkContextHolder.setFactory.
 */
public interface SdkContextProvider {
    /**
     * The holder calls this only when it holds no context, so at most once after each reset.
     */
    SDKContext getSdkContext();
}
