package d.a.n.a.profile.group;

import android.net.Uri;

import app.data.provider.AppInfoColumns;
import app.data.provider.ProviderContract;

/**
 * Content table whose rows are reached through appInfoUri; column names come from AppInfoColumns.
 */
public class AppInfoTable
        extends ProviderContract
        implements AppInfoColumns {

    // uri used to access the content of this table.
    public static final Uri appInfoUri =
            openContentUri.buildUpon()
                    .appendPath("appinfo")
                    .build();

}
