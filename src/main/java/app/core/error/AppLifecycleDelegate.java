package app.core.error;

import app.res.R;

/**
 * Layout ids the hub widgets inflate by name: each is the layout that aapt builds from src/main/res.
 */
public final class AppLifecycleDelegate {
    /**
     * Read from R.layout; renaming a layout file changes the R field and breaks this line.
     */
    public static final int hub_text_input_layout = R.layout.hub_text_input_layout;
    public static final int hub_loading_button_layout = R.layout.hub_loading_button_layout;

    private AppLifecycleDelegate() {
    }
}
