package app.catalog.tabs;

/**
 * Enum to define our supported tabs
 */
public enum TabType {
    /**
     * Each value needs a matching case in TabFactory.createTab.
     */
    HOME, APPS, PEOPLE, SUPPORT, SETTINGS
}
