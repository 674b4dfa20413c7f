package app.util2;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;

import app.sdk.context.SdkContextHolder;

public final class SdkContextChecker {
    private SdkContextChecker() {

    }

    /**
     * This method verifies if the {@link SDKContext} is initialized or not and throws exception accordingly
     * @throws SDKContextException if the SDK is not initialized
     */
    public static final void checkSdkInitialized() throws SDKContextException {
        SDKContext sdkContext = SdkContextHolder.getContext();
        // Only the IDLE state counts as not initialized; every other state passes.
        if (sdkContext.getState() == SDKContext.State.IDLE) {
            throw new SDKContextException("SDK not initialized!");
        }
    }
}
