package app.sdk.context;

import com.lanrilor.sdk.context.SDKContext;

/**
 * Holds the one SDK context of the process. The context is made by the factory that the
 * application sets at start (AfwApp sets the key chain factory); without a factory a plain
 * SdkContextImpl is made. reset drops the context, so the next call makes a new one.
 */
public final class SdkContextHolder {

    private static SdkContextProvider factory;
    private static SDKContext context;

    private SdkContextHolder() {
    }

    public static synchronized void setFactory(SdkContextProvider provider) {
        factory = provider;
    }

    /**
     * The context is made lazily under the class lock, so two threads never make two contexts. The
     * factory is read only at creation, so setting it later leaves an existing context in place.
     */
    public static synchronized SDKContext getContext() {
        if (context == null) {
            context = factory != null ? factory.getSdkContext() : new SdkContextImpl();
        }
        return context;
    }

    /**
     * This and getSDKContext are other names for getContext.
     */
    public static SDKContext getInstance() {
        return getContext();
    }

    public static SDKContext getSDKContext() {
        return getContext();
    }

    /**
     * Resets the current context (its keys and state go) and drops it.
     */
    public static synchronized void reset() {
        // With no context this does nothing and does not make one.
        if (context != null) {
            context.reset();
            context = null;
        }
    }

    public static void resetSDKContext() {
        reset();
    }
}
