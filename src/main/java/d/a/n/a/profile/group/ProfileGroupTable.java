package d.a.n.a.profile.group;

import android.net.Uri;

import app.data.provider.ProfileGroupColumns;
import app.data.provider.ProviderContract;

/**
 * Content table for profile groups; projection lists the columns read back from profileGroupUri.
 */
public class ProfileGroupTable
        extends ProviderContract
        implements ProfileGroupColumns, ProfileGroupContract {

    // uri used to access the content of this table.
    public static final Uri profileGroupUri =
            openContentUri.buildUpon()
                    .appendPath("profileGroup")
                    .build();

    // collection of table column names.
    public static final String[] projection =
            new String[] {
                    "_id",
                    "type",
                    "groupUUID"
            };
}
