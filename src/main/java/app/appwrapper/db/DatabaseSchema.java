/*
 * Defines the app wrapper schema in two ways that must agree: createTables builds the newest
 * layout for a new database, and upgradeTables brings an older database forward through version
 * checks. Both paths use the shared helpers that add columns to appwrapperdata. A fresh database
 * gets the version 1 table plus every upgrade step, so a column added on one path must also be
 * added on the other, with the same name, type and default, or fresh and upgraded databases will
 * differ.
 */
package app.appwrapper.db;

import app.util2.Logger2;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseSchema {

    /**
     * Starts from the base appwrapperdata, proxy and remote view tables, then runs the same column
     * helpers and ALTER statements as upgrade steps 2 through 8, and ends with the two profile
     * tables; the result has the same tables and columns as a version 1 database upgraded to 8.
     */
    public static void createTables(SQLiteDatabase database) {
        // create the appwrapperdata table
        database.execSQL("create table appwrapperdata(_ID  integer primary key autoincrement, packageId text unique not null, profile_id text default \"\", "
                + "rooted integer , rootrestriction integer default 0, rootRestrictionAction integer default 0, column_root_wipe_done integer default 0, wifirestriction integer default 0 "
                + ", authentication integer default 0, column_authentication_done integer default 0, column_authentication_passcode_required integer default 0 ,column_authentication_passcode text default \"\", column_authentication_passcode_type integer default 0 "
                + ",column_authentication_passcode_length integer default 0 ,column_auth_pcode_min_clex integer default 0 ,camerarestriction integer default 0 ,bluetoothrestriction integer default 0,"
                + "clipboard_restriction integer default 0);");

        // create the proxy table
        database.execSQL("create table table_appwrapper_proxy(packageId text primary key , profile_id text default \"\", proxyredirecttrafficviaproxyserver integer default 0, proxytype integer default 0, proxypassword text default \"\", proxyusername text default \"\", proxyport text default \"\", proxyserver text default \"\", proxycertificatedata text default \"\", proxyusernamepassword integer default 0, proxyidentitycertificate integer default 0, proxyhttpsport text default \"\", proxycertificatepassword text default \"\", sessiontoken text default \"\" );");

        // Create the Remote View Table
        database.execSQL("create table table_appwrapper_remoteView(packageId text primary key , remoteViewScreenCount integer default 0, remoteViewRequested integer default 0, remoteViewTimeInterval integer default 0, remoteViewStartTime long default 0 );");

        // These helpers add the columns of upgrade steps 2, 3, 4 and 5, in step order; each ALTER
        // adds exactly one column to appwrapperdata.
        addAuthenticationColumns(database);
        addSingleSignOnColumns(database);
        addLocationColumns(database);
        addLoggingColumns(database);

        // Step 7's column comes first, followed by step 8's three columns; upgradeTables has no
        // step 6, so nothing is added for that version.
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN screenCaptureRestriction integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableKerberos integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN kerberosRealm string default \"\"");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN kdcServerIp string default \"\"");
        // appprofile structure is
        // packageid, uniqueid profileString, profileStatus
        database.execSQL("CREATE TABLE appprofile (id INTEGER PRIMARY KEY, packageid TEXT, uniqueId TEXT, profileString TEXT, profileStatus INT );");

        // appprofilegroup structure is
        // packageid groupUuid, groupType, groupString, groupStatus
        database.execSQL("CREATE TABLE appprofilegroup (id INTEGER PRIMARY KEY, packageid TEXT, groupUuid TEXT, groupType TEXT, groupString TEXT, groupStatus INT );");
    }

    /**
     * Each block runs when the range from oldVersion (exclusive) to newVersion (inclusive) covers
     * its version, in ascending order. Example: 4 to 8 runs the logging columns (5),
     * screenCaptureRestriction (7) and the three step 8 columns; 5 to 6 runs nothing, and equal
     * versions run nothing.
     */
    public static void upgradeTables(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger2.verbose("AppWrapper database upgrade from version " + oldVersion + " to version " + newVersion);
        // The upgrade steps are sequential, so every step between the two versions is executed
        if (oldVersion < 2 && newVersion >= 2) {
            // Creates the same proxy, remote view and profile tables that createTables makes, so a
            // version 1 database ends up with the same table set.
            database.execSQL("create table table_appwrapper_proxy(packageId text primary key , profile_id text default \"\", proxyredirecttrafficviaproxyserver integer default 0, proxytype integer default 0, proxypassword text default \"\", proxyusername text default \"\", proxyport text default \"\", proxyserver text default \"\", proxycertificatedata text default \"\", proxyusernamepassword integer default 0, proxyidentitycertificate integer default 0, proxyhttpsport text default \"\", proxycertificatepassword text default \"\", sessiontoken text default \"\" );");
            database.execSQL("create table table_appwrapper_remoteView(packageId text primary key , remoteViewScreenCount integer default 0, remoteViewRequested integer default 0, remoteViewTimeInterval integer default 0, remoteViewStartTime long default 0 );");
            addAuthenticationColumns(database);
            database.execSQL("CREATE TABLE appprofile (id INTEGER PRIMARY KEY, packageid TEXT, uniqueId TEXT, profileString TEXT, profileStatus INT );");
            database.execSQL("CREATE TABLE appprofilegroup (id INTEGER PRIMARY KEY, packageid TEXT, groupUuid TEXT, groupType TEXT, groupString TEXT, groupStatus INT );");
        }

        // Each later step only adds columns to appwrapperdata; no new tables are created after
        // step 2.
        if (oldVersion < 3 && newVersion >= 3) {
            addSingleSignOnColumns(database);
        }

        if (oldVersion < 4 && newVersion >= 4) {
            addLocationColumns(database);
        }
        if ( oldVersion < 5 && newVersion >=5 ){
            addLoggingColumns(database);
        }
        // There is no block for version 6, so a database at version 5 or 6 reaches 7 with the same
        // columns.
        if (oldVersion < 7 && newVersion >= 7) {
            database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN screenCaptureRestriction integer default 0");
        }
        // SQLite rejects adding a column that already exists, so a step must never run again on a
        // database that has already passed it; the strict oldVersion < N check prevents that when
        // the stored version is accurate.
        if (oldVersion < 8 && newVersion >= 8) {
            database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableKerberos integer default 0");
            database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN kerberosRealm string default \"\"");
            database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN kdcServerIp string default \"\"");
        }
    }

    /**
     * Adds eight appwrapperdata columns for step 2 and createTables, each defaulting to 0 or an
     * empty string.
     */
    public static void addAuthenticationColumns(SQLiteDatabase database) {
        // Authentication related
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN attachmentRestriction integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN whitelistedapps string default \"\"");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableVpn_OnDemand integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN auth_max_passcode_age integer default 0 ");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN auth_passcode_history integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN auth_passcode_old_passcodes text default \"\"");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN auth_passcode_set_time long default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN allow_offlinemode integer default 0");
    }

    /**
     * Adds the fourteen settings columns and five state columns of step 3, each defaulting to 0 or
     * an empty string.
     */
    public static void addSingleSignOnColumns(SQLiteDatabase database) {
        // Single sign On related
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableSingleSignOn integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN allowSimpleValue integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN timeoutPeriod integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN maxFailedAttempts integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN policyId string default \"\"");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableOfflineAccess integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN maximumPeriodAllowedOffline integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN printingRestriction integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableIntegratedAuthentication integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableDataLossPrevention integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN allowedSitesForIntegratedAuthentication string default \"\"");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableNetworkAccess integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN allowCellularConnection integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN allowedSSIDs string default \"\"");

        // Single sign on state columns
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN policyIdCompromised string default \"\"");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN currentFailedAttempts integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN lastAuthTime long default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN column_authentication_passcode_hash string default \"\"");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN maxTimeoutPeriod integer default 0");
    }

    public static void addLocationColumns(SQLiteDatabase database){
        // location and mail flags in the appwrapper table
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableLocation integer default 1");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enablemail integer default 1");
    }

    public static void addLoggingColumns(SQLiteDatabase database) {
        // Step 5's three columns, all defaulting to 0.
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN enableLogging integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN loggingLevel integer default 0");
        database.execSQL("ALTER TABLE appwrapperdata ADD COLUMN sendLogsOverWifi integer default 0");
    }
}
