package lib.core.clipboard;

import android.content.ClipData;

/**
 * A view whose paste goes through a {@link ClipboardHandler}.
 */
public interface ClipboardHandlerOwner {

    /**
     * The data a paste inserts, or null when the view has no handler.
     */
    ClipData getPasteData();
}
