package app.di;

import org.koin.java.KoinJavaComponent;

/**
 * Hands out the application's shared objects by type, from the Koin graph that the application
 * starts (app.koin modules).
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    /**
     * The Koin graph must already be started. A type with no definition fails rather than yielding
     * null.
     */
    public static <T> T get(Class<T> type) {
        return KoinJavaComponent.get(type);
    }
}
