/*
 * Declares one callback, onDone, which takes no arguments and returns nothing.
 */
package app.greenbox.server;

public interface DoneCallback {
    void onDone();
}
