package d.a.n.a.profile.group;

import android.net.Uri;

import app.data.provider.ProviderContract;
import app.data.provider.ReservedTableColumns;

/**
 * Content table whose rows are reached through intentDataUri, under the same content root as the
 * other profile tables.
 */
public class IntentDataTable
        extends ProviderContract
        implements ReservedTableColumns {

    // uri used to access the content of this table.
    public static final Uri intentDataUri = openContentUri.buildUpon()
            .appendPath("intent_data")
            .build();

}
