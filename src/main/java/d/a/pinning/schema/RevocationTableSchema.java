/*
 * Column names and SQL for the RevocationStatus table; each row holds sha1Alias and subject text
 * plus integer status fields. The create statement already has role and usagePolicyErrors. The two
 * ALTER statements add those columns to an existing table that lacks them and give existing rows
 * 0.
 */
package d.a.pinning.schema;

import android.provider.BaseColumns;

public class RevocationTableSchema {

    public static String columnId = BaseColumns._ID;
    public static String columnSha1Alias = "sha1Alias";
    public static String columnSubject = "subject";
    // When to re-check the revocation status.
    public static String columnNextUpdate = "nextUpdate";
    // Current revocation status.
    public static String columnRevocationStatus = "revocationStatus";
    public static String columnNonceVerified = "nonceVerified";
    public static String columnResponseVerification = "responseVerification";
    // Number of retries.
    public static String columnRetryCount = "retryCount";
    // Role of the certificate.
    public static String columnRole = "role";
    /**
     * Both this column and role are declared NOT NULL with DEFAULT 0 in their ALTER statements,
     * which lets SQLite add them to a table that already has rows.
     */
    public static String columnUsagePolicyErrors = "usagePolicyErrors";

    /**
     * Every column is NOT NULL, so each insert must supply all nine values besides the
     * autoincrement _id.
     */
    public static final String createTableSql = "create table RevocationStatus("
            + columnId + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + columnSha1Alias + " TEXT NOT NULL, "
            + columnSubject + " TEXT NOT NULL, "
            + columnNextUpdate + " INTEGER NOT NULL, "
            + columnRevocationStatus + " INTEGER NOT NULL,"
            + columnNonceVerified + " INTEGER NOT NULL,"
            + columnResponseVerification + " INTEGER NOT NULL,"
            + columnRetryCount + " INTEGER NOT NULL,"
            + columnRole + " INTEGER NOT NULL, "
            + columnUsagePolicyErrors + " INTEGER NOT NULL);";

    //migration step adding the role column.
    public static final String addRoleColumnSql = "ALTER TABLE RevocationStatus ADD COLUMN " + columnRole + " INTEGER NOT NULL DEFAULT " + 0 + ";";

    //migration step adding the usage policy errors column.
    public static final String addUsagePolicyErrorsColumnSql = "ALTER TABLE RevocationStatus ADD COLUMN " + columnUsagePolicyErrors + " INTEGER NOT NULL DEFAULT " + 0 + ";";

}
