/*
 * Static holder for the host content Uri; it is null until setUri runs.
 */
package d.a.pinning.schema;

import android.net.Uri;

public class HostContentUri implements HostColumns {
    public static Uri uri;

    public static void setUri(Uri authority) {
        uri = authority;
    }
}
