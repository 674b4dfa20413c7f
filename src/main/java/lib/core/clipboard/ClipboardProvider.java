package lib.core.clipboard;

import android.os.Bundle;

/**
 * Implemented by an application context that manages the clipboard of its views: views ask it for
 * the handler that performs their copy and paste.
 */
public interface ClipboardProvider {

    /**
     * The handler that every managed view uses for copy, paste and their context menu items.
     */
    ClipboardHandler getClipboardHandler();

    /**
     * The application's own clipboard configuration, read together with the SDK policy.
     */
    Bundle getClipboardConfig();
}
