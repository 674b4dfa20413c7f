package d.a.n.a.profile.group;

import android.net.Uri;

import app.data.provider.ProviderContract;
import app.data.provider.UnusedTableColumns;

/**
 * Content table whose rows are reached through profileGroupSettingsUri.
 */
public class ProfileGroupSettingsTable
        extends ProviderContract
        implements UnusedTableColumns {

    // uri used to access the content of this table.
    public static final Uri profileGroupSettingsUri = openContentUri.buildUpon()
            .appendPath("profileGroupSettings")
            .build();

}
