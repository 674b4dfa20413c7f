package app.appwrapper2;

/**
 * Package names of the anchor app family and their display names, in matching order.
 */
public class KnownAppPackages {

    /**
     * Order must match APP_DISPLAY_NAMES entry for entry, so adding or moving a package means the
     * same edit there.
     */
    public static final String[] APP_PACKAGE_NAMES = {
            "com.lanrilor.androidagent",
            "com.lanrilor.vmworkspace",
            "com.lanrilor.androidagent.connect",
            "com.lanrilor.workspace",
            "com.lanrilor.workspace.connect"
    };

    /**
     * Index i names the package at APP_PACKAGE_NAMES[i]; both arrays hold five entries.
     */
    public static final String[] APP_DISPLAY_NAMES = {
            "Agent",
            "Workspace ONE",
            "Agent(Connect)",
            "Workspace",
            "Workspace(Connect)"
    };
}
