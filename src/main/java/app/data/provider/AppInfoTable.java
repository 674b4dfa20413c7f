/*
 * Gives the appinfo content URI and adds extra columns to an existing appinfo table through ALTER
 * TABLE statements.
 */
package app.data.provider;

import android.net.Uri;

import app.db2.DbAdapterBase;

public class AppInfoTable extends ProviderContract implements AppInfoColumns {
    public static final Uri uri = contentUri.buildUpon().appendPath("appinfo").build();

    public static final String[] columnDefinitions = {
            "appfriendlyname TEXT ",
            "appstate INTEGER ",
            "ismarketapp INTEGER "
    };

    /**
     * Issues one ALTER TABLE per definition, in array order; for example, the first becomes "ALTER
     * TABLE appinfo ADD COLUMN appfriendlyname TEXT ".
     */
    public static final void addColumns(DbAdapterBase dbAdapterBase) {
        for (String ALTER_TABLE : columnDefinitions) {
            dbAdapterBase.execSQL("ALTER TABLE appinfo ADD COLUMN " + ALTER_TABLE);
        }
    }
}
