package app.enrollment.message;

public interface EnrollmentKeys {
    /**
     * Evaluated once on first interface initialization, forcing the companion to load; always
     * true.
     */
    boolean initialized = computeInitialized();

    final class Companion {
        public static final Companion instance = new Companion();
    }

    // Loads the companion when the interface is initialized
    static boolean computeInitialized() {
        Companion instance = Companion.instance;
        return true;
    }

}
