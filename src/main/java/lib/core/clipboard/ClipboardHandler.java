package lib.core.clipboard;

import android.content.ClipData;
import android.view.View;

/**
 * Performs copy and paste for managed views under the clipboard policy.
 */
public interface ClipboardHandler {

    /**
     * The data that a paste into a managed view inserts.
     */
    ClipData getClipData();

    /**
     * Handles a context menu item (cut, copy, paste) of the view; false leaves it to the view.
     */
    boolean handleContextMenuItem(View view, int id);

    /**
     * True when the policy does not restrict copy and paste.
     */
    boolean isUnrestricted();
}
