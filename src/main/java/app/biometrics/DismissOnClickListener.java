/*
 * A shared, stateless dialog-button listener that dismisses the dialog it was clicked in; a null
 * dialog is ignored.
 */
package app.biometrics;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener
{
    public static final DismissOnClickListener INSTANCE;
    
    static {
        INSTANCE = new DismissOnClickListener();
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int n) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
