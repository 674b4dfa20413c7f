/*
 * Callback for a request to show notifications in a tab.
 */
package app.catalog.tabs;

public interface NotificationsListener {
    void onNotificationsRequested();
}
