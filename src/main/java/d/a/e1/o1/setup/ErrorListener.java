package d.a.e1.o1.setup;

/**
 * Receives a message to show when setup authorization fails.
 */
public interface ErrorListener {
    void showError(String error);
}
