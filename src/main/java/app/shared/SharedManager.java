package app.shared;

/**
 * The one shared manager that AppModule2.provideSharedManager hands out.
 */
public class SharedManager {
    private static SharedManager instance;

    /**
     * Synchronized, so threads that call at the same moment before the first instance exists still
     * get one shared instance.
     */
    public static synchronized SharedManager getInstance() {
        if (instance == null) {
            instance = new SharedManager();
        }
        return instance;
    }
}
