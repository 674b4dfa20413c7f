/*
 * Creates and migrates the SQLite schema of the profile database through a DbAdapterBase passed in
 * by the caller. createDatabase replays the full list of CREATE and ALTER statements for a new
 * install. doUpgrade applies numbered steps in ascending order, each guarded by an old/new version
 * range, and then hands off to migrateOpenDatabase, which may link a second database to the
 * profile data. Small helpers are shared by the upgrade path: alterNotificationTable,
 * createComplianceTables, alterJobProductTableV18 and ensureTableColumns. columnExists lets later
 * steps skip ALTERs for columns an earlier create statement already defined, and one static lock
 * is exposed for callers to serialize database work across all instances.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.lanrilor.bizlib.AWApp;

import app.util2.Reporter;
import app.data.provider.AppInfoTable;
import app.data.provider.DbUtils;
import app.data.provider.ProfileGroupTable;
import app.data.provider.RegisteredAppTable;
import app.error.BizLibClientInfo.ClientInfo;

import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base helper for the profile database schema: builds a fresh schema in createDatabase and steps
 * older schemas forward in doUpgrade, one version range at a time.
 */
public abstract class AbstractSqlDbHelper {
    /**
     * Name of the job table's update timestamp column, spliced into CREATE_JOB_TABLE.
     */
    private static final String UPDATED_COL_TIME = "updatetime";

    /**
     * Job layout used only as the rebuild statement for job in ensureTableColumns. It has
     * pauseresume and orphanresume but no uploadcount column, unlike the inline job statements in
     * the version 13 step and createDatabase.
     */
    private static final String CREATE_JOB_TABLE = "CREATE TABLE job (sequence INTEGER PRIMARY KEY, state INT, result INT, conditionevaltime INT, conditiondefers INT, uploadstatus INT, " +
            UPDATED_COL_TIME + " INT, xml TEXT, subcode INT, pauseresume INT DEFAULT 0, orphanresume INT DEFAULT 0, name TEXT );";
    /**
     * Job status layout keyed by rowNumber, shared by the version 13 step, createDatabase and
     * ensureTableColumns so all three build the same table.
     */
    private static final String CREATE_JOB_TABLE_STATUS = "CREATE TABLE jobStatus (rowNumber INTEGER PRIMARY KEY, sequence INTEGER, line TEXT, uploadstatus INT );";
    /**
     * Job product layout that already includes stts, allowPersist, pausedFile and pausedAction.
     * Because the version 13 step creates jobProduct from this string, the version 18 and 27 steps
     * must tolerate or skip those columns already being present.
     */
    private static final String V18_CREATE_JOB_PRODUCT_TABLE = "CREATE TABLE jobProduct (_id INT PRIMARY KEY, name TEXT, version INT, xml TEXT, stts INT, allowPersist TEXT, pausedFile INT, pausedAction INT );";
    /**
     * Column name spliced into the profile rebuild statement in ensureTableColumns; the version 5
     * step adds the same column by literal name.
     */
    private static final String PROFILE_COL_ALLOW_REMOVAL = "allowRemoval";

    /**
     * Being static, this one lock is shared by every helper instance and subclass. As a
     * ReentrantLock it lets the holding thread lock again, but each lock call needs its own
     * matching unlock.
     */
    public static final Lock dbLock = new ReentrantLock();
    public Context context;

    /**
     * Blocks until the shared lock is free. Pair each call with unlockDb, usually in a finally
     * block, or other threads wait indefinitely.
     */
    public static void lockDb() {
        dbLock.lock();
    }
    /**
     * Releases one hold of the shared lock; calling it from a thread that does not hold the lock
     * throws IllegalMonitorStateException.
     */
    public static void unlockDb() {
        dbLock.unlock();
    }

    /**
     * The context is kept for deleteDatabase, for the version 29 data migration and for the
     * ApplicationDbAdapter built in copyInsecureProfileData.
     */
    public AbstractSqlDbHelper(Context ctx) {
        context = ctx;
    }


    /**
     * Each subclass supplies its own database adapter here. The create and upgrade methods in this
     * class instead take their adapter as a parameter.
     */
    abstract public DbAdapterBase getDatabase();


        /**
         * Each block runs when the range from oldVersion (exclusive) to newVersion (inclusive)
         * covers its target version, and blocks run in ascending order. A jump such as 20 to 36
         * therefore applies every step from 21 to 36 exactly once; 15, 16 and 25 have no step.
         * Order matters because later steps alter tables that earlier ones create: job is created
         * at 13 and then altered at 18, 24, 26, 27 and 34. insecureDbReplication is used by the
         * version 9 step and by migrateOpenDatabase, which runs last.
         */
        public void doUpgrade(DbAdapterBase db, int oldVersion, int newVersion,
                                  ProfileDbAdapter insecureDbReplication) {
          Reporter.debug("Updating Acme profile database.");
        // oldVersion <= 2 is the same test as oldVersion < 3, the form the later steps use.
        if (oldVersion <= 2 && newVersion >= 3) {
            db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY, title TEXT, " +
                            "description TEXT, type INTEGER, uniqueId TEXT, receivedDate TEXT, payload TEXT" +
                            " );"
                    );
        }
        if (oldVersion <= 3 && newVersion >= 4) {
            // Only the column is added here; the groupUUID index built in createDatabase is not
            // created on this path.
            db.execSQL("ALTER TABLE profileGroup ADD COLUMN groupUUID TEXT");

              Reporter.debug("Upgraded from db version 3 to 4. Added Column to profile group table.");
        }
        if (oldVersion <= 4 && newVersion >= 5) {
            // Both columns go on profile. ensureTableColumns later rebuilds profile with
            // removalPassword and allowRemoval in its layout.
            db.execSQL("ALTER TABLE profile ADD COLUMN allowRemoval TEXT");
            db.execSQL("ALTER TABLE profile ADD COLUMN removalPassword TEXT");
              Reporter.info("Upgraded from db version 4 to 5. Added Column to profile group table.");
        }
      if (oldVersion < 6 && newVersion >= 6) {
        db.execSQL("CREATE TABLE appinfo (apppkgname TEXT PRIMARY KEY, appdownloadpath TEXT );");
          Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
            "%d - created new table: %s ", oldVersion, newVersion, "appinfo"));
      }

      // Each statement has its own try, so one failure, such as a column that already exists, does
      // not stop the others or the rest of the upgrade. These failures are dropped without a log
      // entry.
      if (oldVersion < 7 && newVersion >= 7) {
        try {
          db.execSQL("ALTER TABLE profile ADD COLUMN sttsId INT");
        } catch (Exception e) {
        }
        try {
          db.execSQL("ALTER TABLE profileGroup ADD COLUMN sttsId INT");
        } catch (Exception e) {
        }
        try {
          // Existing rows get sttsId 1. The ALTERs above give the column no default, so rows
          // inserted later hold null unless the insert sets it.
          db.execSQL("UPDATE profile SET sttsId=" + 1);
        } catch (Exception e) {
        }
        try {
          db.execSQL("UPDATE profileGroup SET sttsId=" + 1);
        } catch (Exception e) {
        }

          Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                            "%d - created new tables: %s, %s", oldVersion, newVersion,
                    "profile",
                    "profileGroup"));
      }
      if (oldVersion < 8 && newVersion >= 8) {
        // AppInfoTable.addColumns alters the appinfo table from the version 6 step, so that step
        // must already have run, either in this upgrade or in an earlier one.
        AppInfoTable.addColumns(db);
          Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
            "%d - added columns to table: %s ", oldVersion, newVersion, "appinfo"));
        // UNIQUE (Name) makes a second plain insert of an alarm with the same Name fail.
        db.execSQL("CREATE TABLE appAlarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Type INT, Interval LONG, Signature TEXT, Payload TEXT, ProfileGroupId INT, StartDate LONG, SttsId INT DEFAULT 0, UNIQUE (Name));");
      }
        if (oldVersion < 9 && newVersion >= 9) {
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                            "%d - Encryption of passwords to table: %s, %s",
                    oldVersion, newVersion, "profileGroupSetting", "profile"));
            // Encrypts the stored passwords through the replication adapter, removal passwords
            // first and then settings. The log lines on either side mark the start and the
            // completion.
            insecureDbReplication.encryptRemovalPasswords();
            insecureDbReplication.encryptSettings();
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                            "%d - completed encryption of passwords to table: %s, %s ", oldVersion,
                    newVersion, "profileGroupSetting", "profile"));
        }
        if (oldVersion < 10 && newVersion >= 10) {
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - Adding isSystemApp Column to Table: %s ", oldVersion, newVersion, "appinfo"));
            // NOT NULL with DEFAULT(0) lets SQLite add the column to a table that already has
            // rows, filling each of them with 0. SQLite rejects a NOT NULL column added without a
            // non-null default.
            db.execSQL("ALTER TABLE appinfo ADD COLUMN issystemapp INTEGER NOT NULL DEFAULT(0)");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - Completed adding isSystemApp Column to Table: %s ", oldVersion, newVersion, "appinfo"));
        }
        if (oldVersion < 11 && newVersion >= 11) {
            db.execSQL("CREATE TABLE CompliancePolicies (_id INTEGER PRIMARY KEY, " +
                    "PolicyName TEXT, " +
                    "PolicyStatus INT DEFAULT 1, " +
                    "LastComplianceCheckOn TEXT);");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - created new table: %s ", oldVersion, newVersion, "CompliancePolicies"));
        }
        if (oldVersion < 12 && newVersion >= 12) {
            db.execSQL("ALTER TABLE appinfo ADD COLUMN apppublickey TEXT");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - altered table: %s ", oldVersion, newVersion, "appinfo"));
        }
        if (oldVersion < 13 && newVersion >= 13) {
            db.execSQL("ALTER TABLE appinfo ADD COLUMN appversion TEXT");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - altered table: %s ", oldVersion, newVersion, "appinfo"));
            // The job table created here already has uploadcount with default 0. That is why the
            // version 34 step checks for the column before adding it and its trigger.
            db.execSQL("CREATE TABLE job (sequence INTEGER PRIMARY KEY, state INT, result INT, conditionevaltime INT, conditiondefers INT, " +
                    "uploadstatus INT, uploadcount INT DEFAULT 0, updatetime INT, xml TEXT, subcode INT, name TEXT );");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - created new table: %s ", oldVersion, newVersion, "job"));
            db.execSQL(CREATE_JOB_TABLE_STATUS);
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - created new table: %s ", oldVersion, newVersion, "jobStatus"));
            // jobProduct is created with its later full layout, so the stts, allowPersist,
            // pausedFile and pausedAction columns already exist from this point on.
            db.execSQL(V18_CREATE_JOB_PRODUCT_TABLE);
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - created new table: %s ", oldVersion, newVersion, "jobProduct"));
        }
        if (oldVersion < 14 && newVersion >= 14) {
            db.execSQL("CREATE TABLE cert_table (_id INTEGER PRIMARY KEY, thumbprint TEXT, " +
                    "uuid TEXT, data TEXT, type TEXT, pwd TEXT, name TEXT, crdpw TEXT, package_name TEXT );");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - created new table: %s ", oldVersion, newVersion, "cert_table"));
            // The FOREIGN KEY ties cert_id to cert_table rows. SQLite enforces it only when
            // foreign key checks are enabled on the connection.
            db.execSQL("CREATE TABLE hostname_cert_lookup (_id INTEGER PRIMARY KEY, hostname TEXT, cert_id INT , FOREIGN KEY(cert_id) REFERENCES cert_table (_id) );");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - created new table: %s ", oldVersion, newVersion, "hostname_cert_lookup"));
        }
        // Versions 15 and 16 have no steps, so an upgrade from 14 continues directly with this
        // block.
        if (oldVersion < 17 && newVersion >= 17) {
            db.execSQL("ALTER TABLE appinfo ADD COLUMN appSettings TEXT");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - altered table: %s ", oldVersion, newVersion, "appinfo"));
        }

        if (oldVersion < 18 && newVersion >= 18) {
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - altered table: %s ", oldVersion, newVersion, "appinfo"));
            // IF NOT EXISTS lets this statement succeed even if downloadedapkInfo is already
            // present.
            db.execSQL("CREATE TABLE  IF NOT EXISTS downloadedapkInfo (apk_package_name TEXT PRIMARY KEY, queued_timestamp LONG, apk_url TEXT, apk_app_name TEXT, download_status INT default 0);");
            // These three helpers catch and log their own failures, so this step continues if
            // readState, the compliance tables or the jobProduct columns already exist. For
            // example, jobProduct from the version 13 step already has stts and allowPersist.
            alterNotificationTable(db);
            createComplianceTables(db);
            alterJobProductTableV18(db);
            // This runs after the create above, so downloadedapkInfo is present here whether it
            // was just created or already existed.
            db.execSQL("ALTER TABLE downloadedapkInfo ADD COLUMN apk_app_download_id INT default -1 ");
            db.execSQL("CREATE TABLE policyproduct (name TEXT PRIMARY KEY, sequence INT, installtime INT, xml TEXT );");
            // Unlike the helper calls above, these ALTERs and the policyproduct create are not
            // wrapped in a try, so an exception from them leaves doUpgrade before any later step.
            db.execSQL("ALTER TABLE job ADD COLUMN pauseresume INT DEFAULT 0");
            db.execSQL("ALTER TABLE job ADD COLUMN orphanresume INT DEFAULT 0");
        }

        if (oldVersion < 19 && newVersion >= 19) {
            db.execSQL("CREATE TABLE geopost_table (uuid TEXT, name TEXT, latitude DOUBLE, longitude DOUBLE, radius DOUBLE, delta BOOLEAN, occupied BOOLEAN );");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - created new table: %s ", oldVersion, newVersion, "geopost_table"));
            // geopost_profile_lookup has two foreign keys: profile_id points at profile.uniqueId
            // and geopost_id at geopost_table.uuid.
            db.execSQL("CREATE TABLE geopost_profile_lookup (_id INTEGER PRIMARY KEY, geopost_id TEXT, profile_id TEXT, FOREIGN KEY(profile_id) REFERENCES profile (uniqueId), FOREIGN KEY(geopost_id) REFERENCES geopost_table (uuid) );");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - created new table: %s ", oldVersion, newVersion, "geopost_profile_lookup"));
        }
        if (oldVersion < 20 && newVersion >= 20) {
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - added new column %s in : %s ", oldVersion, newVersion, "installable", "cert_table"));
            // The DEFAULT 1 fills every existing certificate row's installable value; issuer
            // starts as null.
            db.execSQL("ALTER TABLE cert_table ADD COLUMN installable TEXT DEFAULT 1");
            db.execSQL("ALTER TABLE cert_table ADD COLUMN issuer TEXT");
        }
        if (oldVersion < 21 && newVersion >= 21) {
            // Rebuilds many tables through DbUtils.migrateColumn; each call gets the layout that
            // table should have at this version.
            ensureTableColumns(db);
        }
        if (oldVersion < 22 && newVersion >= 22) {
            Reporter.info("AbstractSQLDBHelper: Adding profile group setting type column oldVersion=" + oldVersion + ", newVersion=" + newVersion);
            db.execSQL("ALTER TABLE profileGroupSetting ADD COLUMN type TEXT");
        }
        if (oldVersion < 23  && newVersion >= 23) {
            // The composite primary key allows one row per package and VPN uuid pair, so inserting
            // a duplicate pair with a plain insert fails.
            db.execSQL("CREATE TABLE app_vpn_mapping (packagename TEXT NOT NULL, appvpnuuid TEXT NOT NULL ," +
                    " PRIMARY KEY (packagename, appvpnuuid) );");
        }
        if (oldVersion < 24 && newVersion >= 24) {
            Reporter.info("AbstractSQLDBHelper: Adding Force reprocess column in JobDB, oldVersion=" + oldVersion + ", newVersion=" + newVersion);
            db.execSQL("ALTER TABLE job ADD COLUMN forcereprocess INT DEFAULT 0");
        }

        // Version 25 has no step, so an upgrade from 24 to 26 runs only this block for that range.
        // This block adds one column each to job, appinfo and downloadedapkInfo.
        if (oldVersion < 26 && newVersion >= 26) {
            Reporter.info("AbstractSQLDBHelper: Adding Force reprocess column in JobDB, oldVersion=" + oldVersion + ", newVersion=" + newVersion);
            db.execSQL("ALTER TABLE job ADD COLUMN skipDetachCondition INT DEFAULT 0");

            db.execSQL("ALTER TABLE appinfo ADD COLUMN isAppPersist INTEGER NOT NULL DEFAULT(0)");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - altered table: %s ", oldVersion, newVersion, "appinfo"));

            db.execSQL("ALTER TABLE downloadedapkInfo ADD COLUMN isApkPersist INTEGER NOT NULL DEFAULT(0)");
            Reporter.info(String.format("Upgraded DB from old version: %d to new version: " +
                    "%d - altered table: %s ", oldVersion, newVersion, "downloadedapkInfo"));
        }

        if (oldVersion < 27 && newVersion >= 27) {
            db.execSQL("ALTER TABLE job ADD COLUMN paused_time NUMERIC DEFAULT 0");
            db.execSQL("ALTER TABLE job ADD COLUMN remove INTEGER DEFAULT 0");
            db.execSQL("CREATE TABLE product_step (_id INTEGER PRIMARY KEY AUTOINCREMENT, product INTEGER, step_number INTEGER, action INTEGER );");
            // condition is created here already holding condition_timestamp, which is why the
            // version 36 step checks before adding that column.
            db.execSQL("CREATE TABLE condition (request_id STRING, condition_index INTEGER, defer_count INTEGER, condition_timestamp LONG,  PRIMARY KEY ( request_id, condition_index));");

            // A jobProduct built from V18_CREATE_JOB_PRODUCT_TABLE already has pausedFile and
            // pausedAction, and SQLite rejects adding an existing column. Each ALTER is therefore
            // guarded by columnExists.
            if (!columnExists(db, "jobProduct", "pausedFile"))
            {
                Reporter.verbose("AbstractSQLDBHelper", "handling upgrade to version 27, adding " +
                        "FileActionColumn.PAUSED_FILE, " +
                        "FILE_ACTION_TABLE_ALTER_V27_ADD_PAUSED_FILE_COLUMN" );
                db.execSQL("ALTER TABLE jobProduct ADD COLUMN pausedFile INT");
            }

            if (!columnExists(db, "jobProduct", "pausedAction"))
            {
                Reporter.verbose("AbstractSQLDBHelper", "handling upgrade to version 27, adding " +
                        "FileActionColumn.PAUSED_ACTION, " +
                        "FILE_ACTION_TABLE_ALTER_V27_ADD_PAUSED_ACTION_COLUMN" );
                db.execSQL("ALTER TABLE jobProduct ADD COLUMN pausedAction INT");
            }

        }

        if (oldVersion < 28 && newVersion >= 28) {
            // One row per package, keyed by package_id.
            db.execSQL("CREATE TABLE app_control_table (package_id TEXT PRIMARY KEY, app_control_state INTEGER );");
        }

        if (oldVersion < 29 && newVersion >= 29) {
            Reporter.info("AbstractSQLDBHelper", "doUpgrade() REGISTERED_APP_TABLE_CREATE ");
            // The table must exist before RegisteredAppTable.migrateData runs against the same
            // adapter with the stored context.
            db.execSQL("CREATE TABLE registered_apps_table (_id INTEGER PRIMARY KEY, package_id TEXT, app_unique_id TEXT, app_hmac_key TEXT);");
            RegisteredAppTable.migrateData(context, db);
        }
        if (oldVersion < 30 && newVersion >= 30) {
            Reporter.info("AbstractSQLDBHelper", "doUpgrade() CUSTOM_ATTRIBUTE_TABLE_CREATE_V30 ");
            db.execSQL("CREATE TABLE customAttribute (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_name TEXT, name TEXT, value TEXT );");
        }

        if (oldVersion < 31 && newVersion >= 31) {
            // event_group names event in a foreign key before event is created. SQLite accepts
            // this because foreign key targets are checked when rows are written, not at CREATE
            // time.
            db.execSQL("CREATE TABLE event_action (_id INT PRIMARY KEY, name TEXT, version INT, xml TEXT, state INT, actionInterval LONG, allowPersist INT DEFAULT 0, pausedFile INT, pausedAction INT, reEvalTime LONG);");
            db.execSQL("CREATE TABLE event_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventActionId INT, eventId INT, FOREIGN KEY(eventActionId) REFERENCES event_action (_id), FOREIGN KEY(eventId) REFERENCES event (_id) );");
            db.execSQL("CREATE TABLE event (_id INT PRIMARY KEY, type INT, xml TEXT );");
            db.execSQL("CREATE TABLE event_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventID INTEGER, eventType TEXT, eventMsgBody TEXT, eventTime TEXT );");

        }

        if (oldVersion < 32 && newVersion >= 32) {
            // suspicious_event has no primary key column, so identical rows can repeat.
            db.execSQL("CREATE TABLE suspicious_event (suspicious_event_timestamp LONG, suspicious_event_type TEXT, suspicious_event_data TEXT, suspicious_event_signed_data TEXT );");
          Reporter.info("AbstractSQLDBHelper", String.format(Locale.ENGLISH, "Upgraded DB from old version: %d to new version: " +
                  "%d - created new table: %s ", oldVersion, newVersion, "suspicious_event"));
            // profilePayload's targetId refers to profileTarget rows, so profileTarget is created
            // first.
            db.execSQL("CREATE TABLE profileTarget (_id INTEGER PRIMARY KEY, profileId TEXT NOT NULL, statusId INT NOT NULL, target INT NOT NULL, operation INT NOT NULL );");
            db.execSQL("CREATE TABLE profilePayload (_id INTEGER PRIMARY KEY, payload TEXT NOT NULL, targetId INT NOT NULL, FOREIGN KEY(targetId) REFERENCES profileTarget (_id) );");
            // Both file_sync tables that follow reference file_sync_file_entity through
            // f_entity_id, so it is created before them.
            db.execSQL("CREATE TABLE file_sync_file_entity (_id INTEGER PRIMARY KEY AUTOINCREMENT, entity_json_payload TEXT NOT NULL );");
            db.execSQL("CREATE TABLE file_sync_action_mapping (_id INTEGER PRIMARY KEY AUTOINCREMENT, action_id INT NOT NULL, file_server_id TEXT NOT NULL, f_entity_id INT NOT NULL, FOREIGN KEY(f_entity_id) REFERENCES file_sync_file_entity (_id) );");
            db.execSQL("CREATE TABLE file_sync_operation_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, status INT NOT NULL, type INT NOT NULL, f_entity_id TEXT NOT NULL, FOREIGN KEY(f_entity_id) REFERENCES file_sync_file_entity (_id) );");
        }

        if (oldVersion < 33 && newVersion >= 33) {
            Reporter.verbose("AbstractSQLDBHelper", "handling upgrade to version 33 , " +
                    "PROFILE_GROUP_TABLE_ALTER_V8 " );
            // Adds a target column to profileGroup; existing rows get null.
            db.execSQL("ALTER TABLE profileGroup ADD COLUMN target INT");
        }

        if (oldVersion < 34 && newVersion >= 34) {
            Reporter.verbose("AbstractSQLDBHelper", "handling upgrade to version 34 , " +
                    "JOB_TABLE_ALTER_V28_ADD_UPLOAD_COUNT , CREATE_JOB_TRIGGER_UPDATE_COUNT_ON_UPLOAD " );
            // The job table from the version 13 step and from createDatabase both have
            // uploadcount, so only a job table lacking it gets the column and the trigger here.
            // After each update of a job row, the trigger adds 1 to that row's uploadcount if its
            // uploadstatus is 100. For example, two updates that leave uploadstatus at 100 raise
            // the count from 0 to 2. With SQLite's default of recursive triggers off, the
            // trigger's own update does not fire it again.
            if(!columnExists(db,"job","uploadcount"))
            {
                db.execSQL("ALTER TABLE job ADD COLUMN uploadcount INTEGER DEFAULT 0");
                db.execSQL("CREATE TRIGGER job_increment_upload_count AFTER UPDATE ON job FOR EACH row  BEGIN  update job set uploadcount = uploadcount + 1  where sequence = old.sequence AND uploadstatus = 100; END");
            }
        }

        if (oldVersion < 35 && newVersion >= 35) {
            Reporter.verbose("AbstractSQLDBHelper", "handling upgrade to version 35 , " +
                    "REPROCESS_PRODUCTS_TABLE_CREATE " );
            // product_id is the primary key, so each product has at most one row.
            db.execSQL("CREATE TABLE reprocessProducts (product_id INTEGER PRIMARY KEY, product_name TEXT, product_timestamp INT );");
        }
        if (oldVersion < 36 && newVersion >= 36) {
            Reporter.verbose("AbstractSQLDBHelper", "handling upgrade to version 36, adding timestamp to the condition database, " +
                    "JOB_TABLE_ALTER_V36_ADD_TIME_STAMP" );
            // condition already has condition_timestamp when it was created by the version 27
            // step, so only an older layout gets the ALTER.
            if(!columnExists(db,"condition","condition_timestamp"))
            {
                Reporter.verbose("AbstractSQLDBHelper", "handling upgrade to version 36, adding " +
                        "timestamp to the condition database : IF column does NOT EXIST" );
                db.execSQL("ALTER TABLE condition ADD COLUMN condition_timestamp LONG DEFAULT 0");
            }
        }

        // This runs after every schema step, so any data linked to the open database sees the
        // final layout. migrateOpenDatabase does its own version check.
        migrateOpenDatabase(oldVersion, newVersion, db, insecureDbReplication);
     }

    /**
     * Catches and logs any failure, for example readState already being present, so the version 18
     * step carries on.
     */
    public final void alterNotificationTable(DbAdapterBase db) {
        try {
            db.execSQL("ALTER TABLE notification ADD COLUMN readState INT DEFAULT 0");
        } catch (Exception e) {
            Reporter.error("Alter Notification Table  exception : " + e);
        }
    }

    /**
     * All five CREATEs share one try. If one fails, the tables created before it remain, the ones
     * after it are skipped, and the error is only logged.
     */
    public final void createComplianceTables(DbAdapterBase db) {
        try {
            db.execSQL("CREATE TABLE offline_compliance (_id INTEGER PRIMARY KEY, uniqueid TEXT, match TEXT, last_updated_on INTEGER, last_action_on INTEGER);");
            db.execSQL("CREATE TABLE offline_compliance_action (_id INTEGER PRIMARY KEY, compliance_id INTEGER, name TEXT);");
            db.execSQL("CREATE TABLE offline_compliance_rule (_id INTEGER PRIMARY KEY, compliance_id INTEGER, name TEXT);");
            db.execSQL("CREATE TABLE offline_rule_settings (_id INTEGER PRIMARY KEY, rule_id INTEGER, name TEXT, value TEXT);");
            db.execSQL("CREATE TABLE offline_action_settings (_id INTEGER PRIMARY KEY, action_id INTEGER, name TEXT, value TEXT);");
        } catch (Exception e) {
            Reporter.error("Create  Compliance  Table  exception : " + e);
        }
    }

    /**
     * Builds the newest layout by replaying the statements of the upgrade steps in roughly the
     * same order, creating each table before it is altered or indexed. Except for the two sttsId
     * ALTERs, nothing here is wrapped in a try, so any failing statement leaves this method.
     * migrateOpenDatabase is not called on this path.
     */
    public void createDatabase(DbAdapterBase db) {
        Reporter.debug("Creating Acme profile database.");
        db.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY, name TEXT, uniqueId TEXT);");
        // profileGroup's base layout comes from ProfileGroupTable. The index on its type column
        // uses IF NOT EXISTS, so a repeated run does not fail on it.
        db.execSQL(ProfileGroupTable.createTableSql);
        db.execSQL("CREATE INDEX IF NOT EXISTS PROFILE_GROUP_TYPE_IDX ON profileGroup(type)");
        db.execSQL("CREATE TABLE profileGroupSetting (_id INTEGER PRIMARY KEY, name TEXT, value TEXT, profileGroupId INT );");
        db.execSQL("CREATE INDEX IF NOT EXISTS PROFILE_GROUP_SETTING_GROUP_ID_IDX ON profileGroupSetting(profileGroupId)");

        db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY, title TEXT, description TEXT, type INTEGER, uniqueId TEXT, receivedDate TEXT, payload TEXT );");

        // groupUUID is added by ALTER, as in the version 4 step, and its index must come after the
        // ALTER.
        db.execSQL("ALTER TABLE profileGroup ADD COLUMN groupUUID TEXT");

        db.execSQL("CREATE INDEX IF NOT EXISTS PROFILE_GROUP_UUID_IDX ON profileGroup(groupUUID)");

        db.execSQL("ALTER TABLE profile ADD COLUMN allowRemoval TEXT");
        db.execSQL("ALTER TABLE profile ADD COLUMN removalPassword TEXT");
        // Failures here are ignored, as in the version 7 step.
        try {
            db.execSQL("ALTER TABLE profile ADD COLUMN sttsId INT");
        } catch (Exception e) {
        }
        try {
            db.execSQL("ALTER TABLE profileGroup ADD COLUMN sttsId INT");

        } catch (Exception e) {
        }
        db.execSQL("CREATE TABLE appinfo (apppkgname TEXT PRIMARY KEY, appdownloadpath TEXT );");
        // Requires the appinfo table created on the line above.
        AppInfoTable.addColumns(db);


        db.execSQL("CREATE TABLE appAlarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Type INT, Interval LONG, Signature TEXT, Payload TEXT, ProfileGroupId INT, StartDate LONG, SttsId INT DEFAULT 0, UNIQUE (Name));");

        db.execSQL("ALTER TABLE appinfo ADD COLUMN issystemapp INTEGER NOT NULL DEFAULT(0)");

        db.execSQL("CREATE TABLE CompliancePolicies (_id INTEGER PRIMARY KEY, " +
                "PolicyName TEXT, " +
                "PolicyStatus INT DEFAULT 1, " +
                "LastComplianceCheckOn TEXT);");

        db.execSQL("ALTER TABLE appinfo ADD COLUMN apppublickey TEXT");
        db.execSQL("ALTER TABLE appinfo ADD COLUMN appversion TEXT");
        // job is created here with uploadcount already present. The trigger that maintains
        // uploadcount is created near the end, once all job columns exist.
        db.execSQL("CREATE TABLE job (sequence INTEGER PRIMARY KEY, state INT, result INT, conditionevaltime INT, conditiondefers INT, " +
                "uploadstatus INT, uploadcount INT DEFAULT 0, updatetime INT, xml TEXT, subcode INT, name TEXT );");
        db.execSQL(CREATE_JOB_TABLE_STATUS);
        db.execSQL(V18_CREATE_JOB_PRODUCT_TABLE);
        db.execSQL("CREATE TABLE cert_table (_id INTEGER PRIMARY KEY, thumbprint TEXT, uuid TEXT, data TEXT, type TEXT, pwd TEXT, name TEXT, crdpw TEXT, package_name TEXT );");
        db.execSQL("CREATE TABLE suspicious_event (suspicious_event_timestamp LONG, suspicious_event_type TEXT, suspicious_event_data TEXT, suspicious_event_signed_data TEXT );");
        db.execSQL("CREATE TABLE hostname_cert_lookup (_id INTEGER PRIMARY KEY, hostname TEXT, cert_id INT , FOREIGN KEY(cert_id) REFERENCES cert_table (_id) );");
        // readState is added after notification exists, matching alterNotificationTable in the
        // version 18 step.
        db.execSQL("ALTER TABLE notification ADD COLUMN readState INT DEFAULT 0");

        db.execSQL("CREATE TABLE offline_compliance (_id INTEGER PRIMARY KEY, uniqueid TEXT, match TEXT, last_updated_on INTEGER, last_action_on INTEGER);");
        db.execSQL("CREATE TABLE offline_compliance_action (_id INTEGER PRIMARY KEY, compliance_id INTEGER, name TEXT);");
        db.execSQL("CREATE TABLE offline_compliance_rule (_id INTEGER PRIMARY KEY, compliance_id INTEGER, name TEXT);");
        db.execSQL("CREATE TABLE offline_rule_settings (_id INTEGER PRIMARY KEY, rule_id INTEGER, name TEXT, value TEXT);");
        db.execSQL("CREATE TABLE offline_action_settings (_id INTEGER PRIMARY KEY, action_id INTEGER, name TEXT, value TEXT);");
        db.execSQL("ALTER TABLE profile ADD COLUMN allowPersist TEXT");
        // Same statement as the version 18 step; the two downloadedapkInfo ALTERs below depend on
        // it.
        db.execSQL("CREATE TABLE  IF NOT EXISTS downloadedapkInfo (apk_package_name TEXT PRIMARY KEY, queued_timestamp LONG, apk_url TEXT, apk_app_name TEXT, download_status INT default 0);");
        db.execSQL("ALTER TABLE appinfo ADD COLUMN appSettings TEXT");
        db.execSQL("ALTER TABLE appinfo ADD COLUMN isAppPersist INTEGER NOT NULL DEFAULT(0)");
        db.execSQL("ALTER TABLE downloadedapkInfo ADD COLUMN apk_app_download_id INT default -1 ");
        db.execSQL("ALTER TABLE downloadedapkInfo ADD COLUMN isApkPersist INTEGER NOT NULL DEFAULT(0)");
        db.execSQL("CREATE TABLE policyproduct (name TEXT PRIMARY KEY, sequence INT, installtime INT, xml TEXT );");
        db.execSQL("CREATE TABLE geopost_table (uuid TEXT, name TEXT, latitude DOUBLE, longitude DOUBLE, radius DOUBLE, delta BOOLEAN, occupied BOOLEAN );");
        db.execSQL("CREATE TABLE geopost_profile_lookup (_id INTEGER PRIMARY KEY, geopost_id TEXT, profile_id TEXT, FOREIGN KEY(profile_id) REFERENCES profile (uniqueId), FOREIGN KEY(geopost_id) REFERENCES geopost_table (uuid) );");
        db.execSQL("ALTER TABLE job ADD COLUMN pauseresume INT DEFAULT 0");
        db.execSQL("ALTER TABLE job ADD COLUMN orphanresume INT DEFAULT 0");
        db.execSQL("ALTER TABLE cert_table ADD COLUMN installable TEXT DEFAULT 1");
        db.execSQL("ALTER TABLE cert_table ADD COLUMN issuer TEXT");

        db.execSQL("ALTER TABLE profileGroupSetting ADD COLUMN type TEXT");

        db.execSQL("CREATE TABLE app_vpn_mapping (packagename TEXT NOT NULL, appvpnuuid TEXT NOT NULL , PRIMARY KEY (packagename, appvpnuuid) );");

        db.execSQL("ALTER TABLE job ADD COLUMN forcereprocess INT DEFAULT 0");
        db.execSQL("ALTER TABLE job ADD COLUMN skipDetachCondition INT DEFAULT 0");

        db.execSQL("ALTER TABLE job ADD COLUMN paused_time NUMERIC DEFAULT 0");
        db.execSQL("ALTER TABLE job ADD COLUMN remove INTEGER DEFAULT 0");
        db.execSQL("CREATE TABLE product_step (_id INTEGER PRIMARY KEY AUTOINCREMENT, product INTEGER, step_number INTEGER, action INTEGER );");
        // condition is created with condition_timestamp, so the version 36 column never needs
        // adding on a fresh install.
        db.execSQL("CREATE TABLE condition (request_id STRING, condition_index INTEGER, defer_count INTEGER, condition_timestamp LONG,  PRIMARY KEY ( request_id, condition_index));");
        db.execSQL("CREATE TABLE app_control_table (package_id TEXT PRIMARY KEY, app_control_state INTEGER );");

        db.execSQL("CREATE TABLE registered_apps_table (_id INTEGER PRIMARY KEY, package_id TEXT, app_unique_id TEXT, app_hmac_key TEXT);");

        db.execSQL("CREATE TABLE customAttribute (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_name TEXT, name TEXT, value TEXT );");

        db.execSQL("CREATE TABLE event_action (_id INT PRIMARY KEY, name TEXT, version INT, xml TEXT, state INT, actionInterval LONG, allowPersist INT DEFAULT 0, pausedFile INT, pausedAction INT, reEvalTime LONG);");
        db.execSQL("CREATE TABLE event_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventActionId INT, eventId INT, FOREIGN KEY(eventActionId) REFERENCES event_action (_id), FOREIGN KEY(eventId) REFERENCES event (_id) );");
        db.execSQL("CREATE TABLE event (_id INT PRIMARY KEY, type INT, xml TEXT );");
        db.execSQL("CREATE TABLE event_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventID INTEGER, eventType TEXT, eventMsgBody TEXT, eventTime TEXT );");
        db.execSQL("CREATE TABLE profileTarget (_id INTEGER PRIMARY KEY, profileId TEXT NOT NULL, statusId INT NOT NULL, target INT NOT NULL, operation INT NOT NULL );");
        db.execSQL("CREATE TABLE profilePayload (_id INTEGER PRIMARY KEY, payload TEXT NOT NULL, targetId INT NOT NULL, FOREIGN KEY(targetId) REFERENCES profileTarget (_id) );");

        db.execSQL("CREATE TABLE file_sync_file_entity (_id INTEGER PRIMARY KEY AUTOINCREMENT, entity_json_payload TEXT NOT NULL );");
        db.execSQL("CREATE TABLE file_sync_action_mapping (_id INTEGER PRIMARY KEY AUTOINCREMENT, action_id INT NOT NULL, file_server_id TEXT NOT NULL, f_entity_id INT NOT NULL, FOREIGN KEY(f_entity_id) REFERENCES file_sync_file_entity (_id) );");
        db.execSQL("CREATE TABLE file_sync_operation_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, status INT NOT NULL, type INT NOT NULL, f_entity_id TEXT NOT NULL, FOREIGN KEY(f_entity_id) REFERENCES file_sync_file_entity (_id) );");
        // Same trigger as the version 34 step, which increments uploadcount after updates of a job
        // row whose uploadstatus is 100.
        db.execSQL("CREATE TRIGGER job_increment_upload_count AFTER UPDATE ON job FOR EACH row  BEGIN  update job set uploadcount = uploadcount + 1  where sequence = old.sequence AND uploadstatus = 100; END");

        db.execSQL("CREATE TABLE reprocessProducts (product_id INTEGER PRIMARY KEY, product_name TEXT, product_timestamp INT );");
    }

    // Runs DbUtils.migrateColumn ("_id" -> "id") for each table with its full create statement
    public final void ensureTableColumns(DbAdapterBase db) {
        // Each create statement gives the full layout for its table at this version. For example,
        // appinfo lists the columns added in versions 6 to 17, and notification includes readState
        // from version 18.
        DbUtils.migrateColumn(db, "appAlarms", "_id", "id", "CREATE TABLE appAlarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Type INT, Interval LONG, Signature TEXT, Payload TEXT, ProfileGroupId INT, StartDate LONG, SttsId INT DEFAULT 0, UNIQUE (Name));");
        DbUtils.migrateColumn(db, "downloadedapkInfo", "_id", "id", "CREATE TABLE  IF NOT EXISTS downloadedapkInfo (apk_package_name TEXT PRIMARY KEY, queued_timestamp LONG, apk_url TEXT, apk_app_name TEXT, apk_app_download_id INT default -1, download_status INT default 0);");
        DbUtils.migrateColumn(db, "appinfo", "_id", "id", "CREATE TABLE appinfo (apppkgname TEXT PRIMARY KEY, appdownloadpath TEXT, appfriendlyname TEXT, appstate INTEGER, issystemapp INTEGER, apppublickey TEXT, appversion TEXT, appSettings TEXT, ismarketapp INTEGER );");
        DbUtils.migrateColumn(db, "cert_table", "_id", "id", "CREATE TABLE cert_table (_id INTEGER PRIMARY KEY, thumbprint TEXT, uuid TEXT, data TEXT, type TEXT, pwd TEXT, name TEXT, crdpw TEXT, installable TEXT DEFAULT 1, issuer TEXT , package_name TEXT );");
        DbUtils.migrateColumn(db, "CompliancePolicies", "_id", "id",
                "CREATE TABLE CompliancePolicies (_id INTEGER PRIMARY KEY, " +
                        "PolicyName TEXT, " +
                        "PolicyStatus INT DEFAULT 1, " +
                        "LastComplianceCheckOn TEXT);");
        DbUtils.migrateColumn(db, "geopost_table", "_id", "id", "CREATE TABLE geopost_table (uuid TEXT, name TEXT, latitude DOUBLE, longitude DOUBLE, radius DOUBLE, delta BOOLEAN, occupied BOOLEAN );");
        DbUtils.migrateColumn(db, "geopost_profile_lookup", "_id", "id", "CREATE TABLE geopost_profile_lookup (_id INTEGER PRIMARY KEY, geopost_id TEXT, profile_id TEXT, FOREIGN KEY(profile_id) REFERENCES profile (uniqueId), FOREIGN KEY(geopost_id) REFERENCES geopost_table (uuid) );");
        DbUtils.migrateColumn(db, "hostname_cert_lookup", "_id", "id", "CREATE TABLE hostname_cert_lookup (_id INTEGER PRIMARY KEY, hostname TEXT, cert_id INT , FOREIGN KEY(cert_id) REFERENCES cert_table (_id) );");
        // job is rebuilt from CREATE_JOB_TABLE, which includes pauseresume and orphanresume from
        // version 18 but not uploadcount.
        DbUtils.migrateColumn(db, "job", "_id", "id", CREATE_JOB_TABLE);
        // jobStatus and jobProduct use the same constants as their creation in the version 13
        // step.
        DbUtils.migrateColumn(db, "jobProduct", "_id", "id", V18_CREATE_JOB_PRODUCT_TABLE);
        DbUtils.migrateColumn(db, "jobStatus", "_id", "id", CREATE_JOB_TABLE_STATUS);
        DbUtils.migrateColumn(db, "notification", "_id", "id",
                "CREATE TABLE notification (_id INTEGER PRIMARY KEY, title TEXT, " +
                        "description TEXT, type INTEGER, uniqueId TEXT, receivedDate TEXT, readState INT DEFAULT 0" +
                        ", payload TEXT );"
        );
        DbUtils.migrateColumn(db, "policyproduct", "_id", "id",
                "CREATE TABLE policyproduct (name TEXT PRIMARY KEY, sequence INT, installtime INT, xml TEXT );");
        // profile's rebuild layout gives sttsId a default of 1, unlike the version 7 ALTER, which
        // gives no default.
        DbUtils.migrateColumn(db, "profile", "_id", "id",
                "CREATE TABLE profile (_id INTEGER PRIMARY KEY, name TEXT, uniqueId TEXT, allowPersist TEXT," +
                        "  sttsId INT DEFAULT 1, removalPassword TEXT, " + PROFILE_COL_ALLOW_REMOVAL + " TEXT);");
        // profileGroup is rebuilt with sttsId and groupUUID, the columns added in versions 4 and
        // 7.
        DbUtils.migrateColumn(db, "profileGroup", "_id", "id", "CREATE TABLE profileGroup (_id INTEGER PRIMARY KEY, name TEXT, type TEXT, lastInstallDate INT, profileId INT, sttsId INT DEFAULT 1, groupUUID TEXT);");
        DbUtils.migrateColumn(db, "profileGroupSetting", "_id", "id", "CREATE TABLE profileGroupSetting (_id INTEGER PRIMARY KEY, name TEXT, value TEXT, profileGroupId INT );");
        DbUtils.migrateColumn(db, "offline_compliance", "_id", "id", "CREATE TABLE offline_compliance (_id INTEGER PRIMARY KEY, uniqueid TEXT, match TEXT, last_updated_on INTEGER, last_action_on INTEGER);");
        DbUtils.migrateColumn(db, "offline_compliance_action", "_id", "id", "CREATE TABLE offline_compliance_action (_id INTEGER PRIMARY KEY, compliance_id INTEGER, name TEXT);");
        DbUtils.migrateColumn(db, "offline_action_settings", "_id", "id", "CREATE TABLE offline_action_settings (_id INTEGER PRIMARY KEY, action_id INTEGER, name TEXT, value TEXT);");
        DbUtils.migrateColumn(db, "offline_compliance_rule", "_id", "id", "CREATE TABLE offline_compliance_rule (_id INTEGER PRIMARY KEY, compliance_id INTEGER, name TEXT);");
        DbUtils.migrateColumn(db, "offline_rule_settings", "_id", "id", "CREATE TABLE offline_rule_settings (_id INTEGER PRIMARY KEY, rule_id INTEGER, name TEXT, value TEXT);");
    }

    public boolean deleteDatabase() {
        // Returns the result of Context.deleteDatabase, which is true only if the named database
        // was removed. The name is fixed here, whatever adapter getDatabase returns.
        return context.deleteDatabase("LanriLorDB");
    }


    // Copies the insecure profile data into the open database when the upgrade crosses its configured version
    public final void migrateOpenDatabase(int oldVersion,
                                     int newVersion, DbAdapterBase newOpenDbObject, ProfileDbAdapter insecureDbReplication) {
        // Reads the shared client info. It can be null, in which case no copy happens.
        ClientInfo clientInfoModel = AWApp.getBizLibClientInfo().getClientInfo();
        Reporter.info("OpenDatabase handleOpenDatabaseMigration ");
        if (clientInfoModel != null && clientInfoModel.isEnabled()) {
            Reporter.info("OpenDatabase handleOpenDatabaseMigration database info is not null and enabled ");
            int dbVersion = clientInfoModel.getVersion();

            // Configured versions of 24 and below are ignored, so with such a value this method
            // never copies.
            if (dbVersion > 24) {
                Reporter.info("OpenDatabase verison is greater than Minimum Supported version " + dbVersion);
                // Links the data once, when the upgrade crosses dbVersion. With dbVersion 30, an
                // upgrade from 28 to 36 copies, while 30 to 36 or 28 to 29 does not.
                if (oldVersion < dbVersion && newVersion >= dbVersion) {
                    copyInsecureProfileData(newOpenDbObject, insecureDbReplication);
                }

            }

        }
    }


    /**
     * Connects the new database to both profile and application data by observer registration; the
     * data transfer itself happens inside those adapters.
     */
    public final void copyInsecureProfileData(DbAdapterBase newOpenDbObject, ProfileDbAdapter insecureDbReplication) {
        Reporter.info("OpenDatabase copyInsecureProfileDBDataToOpenDB ");
        try {
            // Registers the new database as an observer of the insecure profile adapter, so
            // profile data reaches it through that adapter rather than through a copy loop here.
            insecureDbReplication.registerObserver(newOpenDbObject);
            Reporter.info("OpenDatabase copyInsecureProfileDBDataToOpenDB submitted profile replica task");

            // Replicate application details to the open database
            new ApplicationDbAdapter(context).setObserver(newOpenDbObject);
            Reporter.info("OpenDatabase copyInsecureProfileDBDataToOpenDB submitted ApplicationDbAdapter replica task");
        } catch (Exception e) {
            Reporter.error("OpenDatabase copyInsecureProfileDBDataToOpenDB  exception ");
        }

    }

    /**
     * Three independent tries: when one ALTER fails, for example because jobProduct built from
     * V18_CREATE_JOB_PRODUCT_TABLE already has stts or allowPersist, the error is logged and the
     * next ALTER still runs. The first ALTER targets profile, not jobProduct. The outer catch only
     * sees exceptions thrown outside the inner blocks.
     */
    public final void alterJobProductTableV18(DbAdapterBase db) {
        try {
            try {
                db.execSQL("ALTER TABLE profile ADD COLUMN allowPersist TEXT");
                Reporter.info("Upgraded to db version 17. Added Column to profile group table.");
            } catch (Exception e) {
                Reporter.error("Profile Table alter ADD_ALLOW_PERSIST exception : " + e);
            }

            try {
                db.execSQL("ALTER TABLE jobProduct ADD COLUMN stts INT");
                Reporter.info("Upgraded to db version 17. Added Column ADD_ALLOW_STTS to job product table.");

            } catch (Exception e) {
                Reporter.error("Job Product Table alter ADD_ALLOW_STTS exception : " + e);
            }

            try {
                db.execSQL("ALTER TABLE jobProduct ADD COLUMN allowPersist TEXT");
                Reporter.info("Upgraded to db version 18. Added Column to job product group table.");

            } catch (Exception e) {
                Reporter.error("Job Product Table alter ADD_ALLOW_PERSIST exception : " + e);
            }

        } catch (Exception e) {
            Reporter.error("Alter JobProduct Table V18 exception : " + e);
        }
    }

    /**
     * Returns true if the named table has a column with exactly this name. A null cursor, a
     * missing table or a missing name column all give false.
     */
    public final boolean columnExists(@NonNull DbAdapterBase db, @NonNull String table, @NonNull String column)
    {
        boolean result = false;
        Cursor cursor = null;

        try {
            cursor = db.query("PRAGMA table_info(\"" + table + "\")", null);
            // The value -1 marks a null cursor or a result without a name column, and it skips the
            // scan.
            int i = cursor == null ? -1 : cursor.getColumnIndex("name");

            // isFirst covers a cursor already on the first row; otherwise moveToFirst positions
            // it, returning false when there are zero rows.
            if (i != -1 && (cursor.isFirst() || cursor.moveToFirst())) {
                do {
                    // The loop stops at the first match, leaving result true, or ends at the last
                    // row with result false. The comparison uses String.equals, so case must
                    // match. For example, scanning columns sequence, state and uploadcount for
                    // uploadcount yields false, false, true.
                    result = cursor.getString(i).equals(column);
                } while (!result && cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even if the query's row scan throws, so no
            // cursor is left open on any path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Every check is logged with its table, column and result, which makes the upgrade's
        // skipped ALTERs visible in the log.
        Reporter.info("AbstractSQLDBHelper", table + "." + column + " column exists: " + result);

        return result;
    }
}
