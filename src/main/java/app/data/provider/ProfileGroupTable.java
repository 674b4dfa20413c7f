/*
 * Gives the profileGroup content URI and the SQL that creates the profileGroup table.
 */
package app.data.provider;

import android.net.Uri;

import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;

public class ProfileGroupTable extends ProviderContract implements ProfileGroupColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("profileGroup").build();
    /**
     * The target column's default is ProfileTarget.NONE's value, fixed into the string when the
     * class loads.
     */
    public static final String createTableSql =
            "CREATE TABLE profileGroup (_id INTEGER PRIMARY KEY, name TEXT, type TEXT, lastInstallDate INT, target INT DEFAULT "
                    + ProfileTarget.NONE.getValue() + ", profileId INT );";
}
