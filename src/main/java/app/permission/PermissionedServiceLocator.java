package app.permission;

import android.content.Context;

import app.init.Preconditions;

/**
 * Wrapper expresses intent to obtain Android Services in a secured manner.
 */
public final class PermissionedServiceLocator {

    /**
     * Perform permission validation before getting the requested service.
     * Returns null when the permission check fails.
     */
    public static Object getPermittedService(final Context context, final String name) {
        // Parameter validation
        Preconditions.requireNonNull(name);

        // The service name doubles as the key into the permission map, so names absent from the
        // map are fetched without any check.
        if (PermissionChecker2.getInstance().hasPermission(context, name)) {
            return context.getSystemService(name);
        }
        // Null means denied here; a caller cannot tell it apart from getSystemService itself
        // returning null.
        return null;
    }
}
