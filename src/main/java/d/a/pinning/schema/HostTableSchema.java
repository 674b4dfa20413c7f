/*
 * Column names and create statement for CertificatePinningHost, where each host must be unique
 * text and non-null.
 */
package d.a.pinning.schema;

import android.provider.BaseColumns;

public class HostTableSchema {

    public static String columnId = BaseColumns._ID;
    public static String columnHost = "host";

    private static final String createTableSql = "create table CertificatePinningHost("
            + columnId + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + columnHost + " TEXT UNIQUE NOT NULL);";

}
