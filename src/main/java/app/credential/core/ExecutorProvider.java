/*
 * Lazily creates a single-thread executor on the first getExecutor call and returns the stored
 * field after that; synchronized so concurrent first calls create only one.
 */
package app.credential.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider {

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        return executor;
    }

    public static ExecutorService executor;

}
