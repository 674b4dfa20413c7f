package app.tls.keys;

/**
 * Contains the Database queries for the certificates
 *
 */

public class CertificateSql {

    /**
     * column containing the unique ID for the entry
     */
    public static String ID_COLUMN = "_id";
    /**
     * Each alias has at most one row because of the UNIQUE constraint below.
     */
    public static String ALIAS_COLUMN = "alias";

    /**
     * Schema followed in this table
     */
    public static String ROTATE_BEFORE_EXPIRY_COLUMN = "rotateCertB4ExpMillis";
    /**
     * These column names must match the keys written into and read from ContentValues and cursors.
     */
    public static String MIN_VALIDITY_COLUMN = "minCertValidityPeriodMillis";
    public static String ROTATE_PERCENTAGE_COLUMN = "rotatePercentage";

    /**
     * ON CONFLICT REPLACE deletes the old row for a repeated alias and inserts a new one, so the
     * _id changes on each re-store.
     */
    public static final String CREATE_TABLE_SQL = "create table ClientTLSAuthStorageSchema(" +
            ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ALIAS_COLUMN + " TEXT NOT NULL, " +
            ROTATE_BEFORE_EXPIRY_COLUMN + " INTEGER NOT NULL, " +
            MIN_VALIDITY_COLUMN + " INTEGER NOT NULL, " +
            ROTATE_PERCENTAGE_COLUMN + " INTEGER NOT NULL, UNIQUE(" + ALIAS_COLUMN + ") ON CONFLICT REPLACE);";
}
