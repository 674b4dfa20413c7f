/*
 * Exposes a fixed set of database tables to other apps as an Android content provider, with
 * subclasses supplying the actual database adapter. Each request URI is matched to an integer code
 * whose bits from 12 upward give the table's index in tableNames; the low bits tell a whole-table
 * request from a single-row request. Each data method checks that the database is ready, then
 * checks the calling package, then waits for any pending reset, then runs the table operation and
 * posts a change notification for the URI. A delete on the delete_db_files path sets the shared
 * deleting flag and asks the refresh handler to notify; resetDatabase then removes the database,
 * clears the flag and wakes threads blocked on deleteLock. The managedApp and whitelistedApp paths
 * in query instead answer questions about packages from the calling identity and stored
 * signatures.
 */
package com.lanrilor.data.content;

import static android.provider.BaseColumns._ID;
import static app.data.provider.ProviderContract.authority;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;

import com.lanrilor.bizlib.appmanagement.ApplicationInformation;

import app.db2.AbstractSqlDbHelper;
import app.db2.DbAdapterBase;
import app.db2.DbRefreshHandler;
import app.db2.SqlDatabase;
import app.security.db.insecure.InsecureAdapterFactory;
import app.security.db.insecure.InsecureApplicationDbAdapter;
import app.data.provider.ProviderContract;
import app.util2.AppAccessPolicy;
import app.util2.Logger2;

/**
 * Subclasses must implement prepareDatabase and getDatabase; every table operation here goes
 * through the adapter that getDatabase returns. As a DbRefreshHandler listener registered in
 * onCreate, the provider receives onDataChanged, which carries out the database reset that a
 * delete on delete_db_files requests.
 */
public abstract class LanrilorProvider extends ContentProvider implements DbRefreshHandler.RefreshListener
{
    /**
     * tableNames
     * <p/>
     * The tableNames array translates the bits starting at offset 12
     * of a UriMatcher result code into the corresponding table name.
     * <p/>
     * The order of these table names is significant: the index of each name
     * is the id of its table, beginning with 0. {@link #uriMatcher} maps from
     * {@link Uri}'s to codes built from these ids.
     * <p/>
     */
    
    public static final String[] tableNames = { "appAlarms",
        "downloadedapkInfo", "appinfo",
        "cert_table", "CompliancePolicies",
        "geopost_table", "geopost_profile_lookup",
        "hostname_cert_lookup", "job", "jobProduct",
        "jobStatus", "notification",
        "policyproduct", "profile",
        "profileGroup", "profileGroupSetting",
        "offline_compliance", "offline_compliance_action",
        "offline_action_settings", "offline_compliance_rule",
        "offline_rule_settings", "app_vpn_mapping",
        "product_step", "condition",
        "app_control_table", "registered_apps_table",
        "customAttribute", "event_action",
        "event", "event_group",
        "event_action,event_group", "event_log",
        "suspicious_event", "profileTarget",
        "profilePayload", "file_sync_file_entity",
            "file_sync_action_mapping", "file_sync_operation_data", "reprocessProducts" };

    /* The table index of a Uri code is stored from this bit upwards */
    private static final int TABLE_BITS_OFFSET = 12;
    
    /* Uri Codes for each table */
    private static final int ALARM = 1;
    /**
     * Codes are built as (table index << 12) plus a kind: 1 for the whole table and 2 for one row
     * by id. The alarm table has index 0, so its codes are just 1 and 2. Any new code must stay
     * unique because the switch statements and UriMatcher compare whole values.
     */
    private static final int ALARM_ID = 2;
    /**
     * Worked example: 1 << 12 is 4096, so APK_INFO is 4097. In the data methods, 4097 >> 12 gives
     * 1, and tableNames[1] is "downloadedapkInfo". The low 12 bits hold the kind and are dropped
     * by the shift.
     */
    private static final int APK_INFO = (1 << TABLE_BITS_OFFSET) + 1;
    private static final int APK_INFO_ID = (1 << TABLE_BITS_OFFSET) + 2;
    private static final int APP_INFO = (2 << TABLE_BITS_OFFSET) + 1;
    private static final int APP_INFO_ID = (2 << TABLE_BITS_OFFSET) + 2;
    /**
     * HOST_CERT uses index 3, which names "cert_table", while HOSTCERT further down uses index 7,
     * "hostname_cert_lookup". The two are separate tables reached through separate paths.
     */
    private static final int HOST_CERT = (3 << TABLE_BITS_OFFSET) + 1;
    private static final int HOST_CERT_ID = (3 << TABLE_BITS_OFFSET) + 2;
    private static final int COMPLIANCE_POLICY = (4 << TABLE_BITS_OFFSET) + 1;
    private static final int COMPLIANCE_POLICY_ID = (4 << TABLE_BITS_OFFSET) + 2;
    private static final int GEO_POST = (5 << TABLE_BITS_OFFSET) + 1;
    private static final int GEO_POST_ID = (5 << TABLE_BITS_OFFSET) + 2;
    private static final int GEO_POST_PROFILE = (6 << TABLE_BITS_OFFSET) + 1;
    private static final int GEO_POST_PROFILE_ID = (6 << TABLE_BITS_OFFSET) + 2;
    private static final int HOSTCERT = (7 << TABLE_BITS_OFFSET) + 1;
    private static final int HOSTCERT_ID = (7 << TABLE_BITS_OFFSET) + 2;
    private static final int JOB = (8 << TABLE_BITS_OFFSET) + 1;
    private static final int JOB_ID = (8 << TABLE_BITS_OFFSET) + 2;
    private static final int JOB_PRODUCT = (9 << TABLE_BITS_OFFSET) + 1;
    private static final int JOB_PRODUCT_ID = (9 << TABLE_BITS_OFFSET) + 2;
    private static final int JOB_STATUS = (10 << TABLE_BITS_OFFSET) + 1;
    private static final int JOB_STATUS_ID = (10 << TABLE_BITS_OFFSET) + 2;
    private static final int NOTIFICATION = (11 << TABLE_BITS_OFFSET) + 1;
    private static final int NOTIFICATION_ID = (11 << TABLE_BITS_OFFSET) + 2;
    private static final int POLICY_PRODUCT = (12 << TABLE_BITS_OFFSET) + 1;
    private static final int POLICY_PRODUCT_ID = (12 << TABLE_BITS_OFFSET) + 2;
    private static final int PROFILE = (13 << TABLE_BITS_OFFSET) + 1;
    private static final int PROFILE_ID = (13 << TABLE_BITS_OFFSET) + 2;
    private static final int PROFILE_GROUP = (14 << TABLE_BITS_OFFSET) + 1;
    private static final int PROFILE_GROUP_ID = (14 << TABLE_BITS_OFFSET) + 2;
    private static final int PROFILE_GROUP_SETTINGS = (15 << TABLE_BITS_OFFSET) + 1;
    private static final int PROFILE_GROUP_SETTINGS_ID = (15 << TABLE_BITS_OFFSET) + 2;

    //This is a fake URI code used to delete the database
    private static final int DELETE_DB_FILES = 999;  //Has to stay below 1 << TABLE_BITS_OFFSET
    
    private static final int COMPLIANCE_OFFLINE = (16 << TABLE_BITS_OFFSET) + 1;
    private static final int COMPLIANCE_OFFLINE_ID = (16 << TABLE_BITS_OFFSET) + 2;
    
    private static final int COMPLIANCE_OFFLINE_ACTION = (17 << TABLE_BITS_OFFSET) + 1;
    private static final int COMPLIANCE_OFFLINE_ACTION_ID = (17 << TABLE_BITS_OFFSET) + 2;
    
    private static final int COMPLIANCE_OFFLINE_ACTION_SETTINGS = (18 << TABLE_BITS_OFFSET) + 1;
    private static final int COMPLIANCE_OFFLINE_ACTION_SETTINGS_ID = (18 << TABLE_BITS_OFFSET) + 2;
    
    private static final int COMPLIANCE_OFFLINE_RULE = (19 << TABLE_BITS_OFFSET) + 1;
    private static final int COMPLIANCE_OFFLINE_RULE_ID = (19 << TABLE_BITS_OFFSET) + 2;
    
    private static final int COMPLIANCE_OFFLINE_RULE_SETTINGS = (20 << TABLE_BITS_OFFSET) + 1;
    private static final int COMPLIANCE_OFFLINE_RULE_SETTINGS_ID = (20 << TABLE_BITS_OFFSET) + 2;
    
    /**
     * The app VPN mapping has only a whole-table code. No "/#" path is registered for it, so its
     * rows can only be reached through a selection.
     */
    private static final int APP_VPN_MAPPING_INFO = (21 << TABLE_BITS_OFFSET) + 1;
    
    /**
     * From index 22 onward the codes carry no kind bits, but the shift still recovers the index.
     * For example, 22 << 12 is 90112, and 90112 >> 12 is 22, which names "product_step".
     */
    private static final int PRODUCT_STEP = 22 << TABLE_BITS_OFFSET;
    
    private static final int CONDITION = 23 << TABLE_BITS_OFFSET;
    
    private static final int APP_CONTROL = 24 << TABLE_BITS_OFFSET;

    private static final int REGISTERED_APP = 25 << TABLE_BITS_OFFSET;
    
    private static final int CUSTOM_ATTRIBUTE = 26 << TABLE_BITS_OFFSET;
    
    private static final int EVENT_ACTION = 27 << TABLE_BITS_OFFSET;
    
    private static final int EVENT = 28 << TABLE_BITS_OFFSET;

    private static final int EVENT_GROUP = 29 << TABLE_BITS_OFFSET;

    /**
     * The name at index 30 holds two table names separated by a comma. This code appears only in
     * query's switch, which hands that name to queryWithOptions as the table argument.
     */
    private static final int JOIN_EVENT_ACTION_EVENT_GROUP = 30 << TABLE_BITS_OFFSET;

    private static final int EVENT_LOG = 31 << TABLE_BITS_OFFSET;

    private static final int SUSPICIOUS_EVENT=  32 << TABLE_BITS_OFFSET;

    private static final int PROFILE_TARGET = 33 << TABLE_BITS_OFFSET;

    private static final int PROFILE_PAYLOAD = 34 << TABLE_BITS_OFFSET;

    private static final int FS_FILE_ENTITY = 35 << TABLE_BITS_OFFSET;

    private static final int FS_ACTION_MAPPING = 36 << TABLE_BITS_OFFSET;

    private static final int FS_OPERATION_DATA = 37 << TABLE_BITS_OFFSET;

    /**
     * Index 38 is the last entry of the 39-name tableNames array. A new table needs its name
     * appended at index 39, a code of 39 << 12, a UriMatcher registration and cases in the
     * switches.
     */
    private static final int REPROCESS_PRODUCT = 38 << TABLE_BITS_OFFSET;

    // Managed application (public key) URI code
    private static final int MANAGED_APP = 628992;

    //Whitelisted application URI code
    private static final int WHITELISTED_APP = 628736;

    /*
     * UriMatcher object used to categorize incoming URI's into the correct
     * format.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    /*
     * Decides which packages are trusted.
     */
    public static final AppAccessPolicy packageAuthorizer = new AppAccessPolicy();

    /*
     * Initialize class statics.
     */
    static
    {
        ProviderContract.contentUri.buildUpon().appendPath("delete_db_files").build();

        // Specify the URI formats that will match various content provider
        // requests.
        uriMatcher.addURI(authority, "alarm", ALARM);
        // In UriMatcher, "#" matches only a segment of digits. So "alarm/12" resolves to ALARM_ID,
        // while "alarm/abc" matches nothing and makes matchUri throw.
        uriMatcher.addURI(authority, "alarm/#",
                ALARM_ID);
        uriMatcher.addURI(authority, "apkinfo",
                APK_INFO);
        uriMatcher.addURI(authority, "apkinfo/#",
                APK_INFO_ID);
        uriMatcher.addURI(authority, "appinfo",
                APP_INFO);
        uriMatcher.addURI(authority, "appinfo/#",
                APP_INFO_ID);
        uriMatcher.addURI(authority, "certificate",
                HOST_CERT);
        uriMatcher.addURI(authority, "certificate/#",
                HOST_CERT_ID);
        uriMatcher.addURI(authority, "compliance",
                COMPLIANCE_POLICY);
        uriMatcher.addURI(authority, "compliance/#",
                COMPLIANCE_POLICY_ID);
        uriMatcher.addURI(authority, "geopost",
                GEO_POST);
        uriMatcher.addURI(authority, "geopost/#",
                GEO_POST_ID);
        uriMatcher.addURI(authority, "geopostprofile",
                GEO_POST_PROFILE);
        uriMatcher.addURI(authority, "geopostprofile/#",
                GEO_POST_PROFILE_ID);
        uriMatcher.addURI(authority, "hostCertificate",
                HOSTCERT);
        uriMatcher.addURI(authority, "hostCertificate/#",
                HOSTCERT_ID);
        uriMatcher.addURI(authority, "job",
                JOB);
        uriMatcher.addURI(authority, "job/#",
                JOB_ID);
        uriMatcher.addURI(authority, "jobProduct",
                JOB_PRODUCT);
        uriMatcher.addURI(authority,
                "jobProduct/#", JOB_PRODUCT_ID);
        uriMatcher.addURI(authority, "jobStatus",
                JOB_STATUS);
        uriMatcher.addURI(authority, "jobStatus/#",
                JOB_STATUS_ID);
        uriMatcher.addURI(authority, "notification",
                NOTIFICATION);
        uriMatcher.addURI(authority, "notification/#",
                NOTIFICATION_ID);
        uriMatcher.addURI(authority, "policyProduct",
                POLICY_PRODUCT);
        uriMatcher.addURI(authority, "policyProduct/#",
                POLICY_PRODUCT_ID);
        uriMatcher.addURI(authority, "profile",
                PROFILE);
        uriMatcher.addURI(authority, "profile/#",
                PROFILE_ID);
        uriMatcher.addURI(authority, "profileGroup",
                PROFILE_GROUP);
        uriMatcher.addURI(authority,
                "profileGroup/#",
                PROFILE_GROUP_ID);
        uriMatcher.addURI(authority,
                "profileGroupSettings",
                PROFILE_GROUP_SETTINGS);
        uriMatcher.addURI(authority,
                "profileGroupSettings/#",
                PROFILE_GROUP_SETTINGS_ID);
        // Only delete has a case for this code. In getType, insert, query and update it reaches
        // the default branch and throws UnsupportedOperationException.
        uriMatcher.addURI(authority, "delete_db_files", DELETE_DB_FILES);

        // Offline compliance tables
        uriMatcher.addURI(authority, "complianceoffline",
                COMPLIANCE_OFFLINE);
        uriMatcher.addURI(authority, "complianceoffline/#", COMPLIANCE_OFFLINE_ID);

        uriMatcher.addURI(authority, "complianceofflineaction",
                COMPLIANCE_OFFLINE_ACTION);
        uriMatcher.addURI(authority, "complianceofflineaction/#", COMPLIANCE_OFFLINE_ACTION_ID);

        uriMatcher.addURI(authority, "complianceofflineactionsettings",
                COMPLIANCE_OFFLINE_ACTION_SETTINGS);
        uriMatcher.addURI(authority, "complianceofflineactionsettings/#", COMPLIANCE_OFFLINE_ACTION_SETTINGS_ID);

        uriMatcher.addURI(authority, "complianceofflinerule",
                COMPLIANCE_OFFLINE_RULE);
        uriMatcher.addURI(authority, "complianceofflinerule/#", COMPLIANCE_OFFLINE_RULE_ID);

        uriMatcher.addURI(authority, "complianceofflinerulesettings",
                COMPLIANCE_OFFLINE_RULE_SETTINGS);
        uriMatcher.addURI(authority, "complianceofflinerulesettings/#", COMPLIANCE_OFFLINE_RULE_SETTINGS_ID);
        
        uriMatcher.addURI(authority, "appVpnMapping",
                APP_VPN_MAPPING_INFO);
        // The managed-app code and the whitelisted-app code are handled at the top of query and
        // return from there. Along that path their values are never shifted to index tableNames.
        uriMatcher.addURI(authority, "managedApp",
              MANAGED_APP);
        uriMatcher.addURI(authority, "productStep",
                PRODUCT_STEP);
        uriMatcher.addURI(authority, "condition",
                CONDITION);
        uriMatcher.addURI(authority, "app_control",
                APP_CONTROL);

        // These later paths are registered without a "/#" variant, so no single-row codes exist
        // for them.
        uriMatcher.addURI(authority, "registered_app", REGISTERED_APP);
        uriMatcher.addURI(authority, "custom_attribute", CUSTOM_ATTRIBUTE);
        uriMatcher.addURI(authority, "event_action", EVENT_ACTION);
        uriMatcher.addURI(authority, "event", EVENT);
        uriMatcher.addURI(authority, "event_group", EVENT_GROUP);
        uriMatcher.addURI(authority, "join_event_action_event_group", JOIN_EVENT_ACTION_EVENT_GROUP);
        uriMatcher.addURI(authority, "event_log", EVENT_LOG);
        uriMatcher.addURI(authority, "suspicious_event", SUSPICIOUS_EVENT);
        uriMatcher.addURI(authority, "profileTarget", PROFILE_TARGET);
        uriMatcher.addURI(authority, "profilePayload", PROFILE_PAYLOAD);
        uriMatcher.addURI(authority, "file_entity", FS_FILE_ENTITY);
        uriMatcher.addURI(authority, "action_mapping", FS_ACTION_MAPPING);
        uriMatcher.addURI(authority, "operation_data", FS_OPERATION_DATA);
        uriMatcher.addURI(authority, "reprocessProducts", REPROCESS_PRODUCT);
        uriMatcher.addURI(authority, "whitelistedApp", WHITELISTED_APP);
    }

    /**
     * Set in onCreate from the handler singleton. delete uses it for delete_db_files, so onCreate
     * must have run before that request arrives.
     */
    public DbRefreshHandler dbManager;

    /**
     * Declared volatile because waitForDeletion reads it without holding deleteLock, while delete
     * and resetDatabase write it, possibly from other binder threads. Without volatile, a reader
     * could miss the change.
     */
    public volatile boolean deleting = false;

    /**
     * Monitor used by waitForDeletion to wait and by resetDatabase to notify. Java requires a
     * thread to hold this monitor when calling wait or notifyAll on it.
     */
    public final Object deleteLock = new Object();

    /**
     * The open database adapter; closed and cleared by {@link #resetDatabase()}.
     */
    public DbAdapterBase mDatabase;

    /**
     * This method will open the database if it is not open yet
     */
    public abstract void prepareDatabase();

    /**
     * This method will return the database
     *
     * @return an instance of DbAdapterBase
     */
    public abstract DbAdapterBase getDatabase();

    /**
     * Returns true if the database is ready to access and returns false if it is not
     *
     * @return true if database is ready ,false if it is not
     */
    public boolean isDatabaseReady() {
        // default impl consider DB is always ready
        return true;
    }

    /**
     * Matches an Uri and throws {@link IllegalArgumentException} if
     * the Uri is not supported.
     *
     * @param uri     The Uri to match
     * @param context a string identifying the calling method, for debugging
     *                output
     * @return The matched value if it is supported. If not supported, throws
     *         and IllegalArguement exception.
     */
    public static int matchUri(Uri uri, String context)
    {
        // UriMatcher.match returns NO_MATCH (-1) for an unregistered path. Every registered code
        // is positive, so a negative result always means the URI is unknown.
        final int match = uriMatcher.match(uri);
        if (match < 0)
        {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        else
        {
            // The context argument only labels the debug log line; it has no effect on the result.
            Logger2.debug(context + ": uri=" + uri + ", match is " + match);

            return match;
        }
    }

    /**
     * Delete the database permanently
     */
    public void resetDatabase()
    {
        // The helper lock is released in the finally block, so it is freed even if deleting the
        // file or closing the adapter throws.
        AbstractSqlDbHelper.lockDb();        
        try
        {
            // deleteDatabase returns false when nothing was removed. That result is only logged,
            // and the adapter is still closed and cleared afterward.
            boolean deleted = getContext().deleteDatabase("LanriLorDB");
            if (deleted)
                Logger2.info("LanriLorDb: files deleted ");

            // The adapter may never have been opened, so it is closed only when present. The field
            // is then nulled so that it no longer refers to a closed adapter.
            if (mDatabase != null)
            {
                mDatabase.close();
            }
            mDatabase = null;

            // The flag is cleared before waking waiters. Any thread that later enters
            // waitForDeletion therefore skips the wait.
            deleting = false;

            // wake up anyone waiting in waitForDeletion()
            synchronized (deleteLock)
            {
                // notifyAll wakes every thread blocked in waitForDeletion, not just one. The call
                // sits inside synchronized because the monitor must be held.
                deleteLock.notifyAll();
            }

        }
        catch (Exception e)
        {
            // If any step above throws, the flag keeps its value and waiters are not notified.
            // They continue after their 500 ms timeout in waitForDeletion.
            Logger2.error("Awdb: AirWatchdb deletion error " );
        }
        finally
        {
            AbstractSqlDbHelper.unlockDb();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ContentProvider#delete(android.net.Uri,
     * java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs)
    {
        // Checks run in this order: database readiness, then calling package, then URI match.
        // Unlike insert, query and update, delete does not call waitForDeletion before touching
        // the database.
        final Context context = getContext();
        // This starting value is what delete returns for delete_db_files, because that branch
        // never assigns a count.
        int delCount = -1;

        if (isDatabaseReady()==false) {
            Logger2.info("LanrilorProvider","delete- > DB is not ready to access returning !!");
            return -1;
        }

        //Check for calling package 
        if(!isCallerAllowed(context)){
            return -1;
        }

        // An unknown URI throws IllegalArgumentException out of matchUri, so it never reaches the
        // switch below.
        final int match = matchUri(uri, "getType");

        // The table name is looked up before the switch for every code. For example, JOB_ID is
        // 32770, 32770 >> 12 is 8, and that gives "job". For DELETE_DB_FILES (999) the shift gives
        // 0, which is why that code must stay below 4096 to keep this lookup in range.
        String table_name = tableNames[match >> TABLE_BITS_OFFSET];

        switch (match)
        {
        case ALARM:
        case APK_INFO:
        case APP_INFO:
        case HOST_CERT:
        case COMPLIANCE_POLICY:
        case GEO_POST:
        case GEO_POST_PROFILE:
        case HOSTCERT:
        case JOB:
        case JOB_PRODUCT:
        case JOB_STATUS:
        case NOTIFICATION:
        case POLICY_PRODUCT:
        case PROFILE:
        case PROFILE_GROUP:
        case PROFILE_GROUP_SETTINGS:
        case COMPLIANCE_OFFLINE:
        case COMPLIANCE_OFFLINE_ACTION:
        case COMPLIANCE_OFFLINE_ACTION_SETTINGS:
        case COMPLIANCE_OFFLINE_RULE:
        case COMPLIANCE_OFFLINE_RULE_SETTINGS:
        case APP_VPN_MAPPING_INFO:
        case PRODUCT_STEP:
        case CONDITION:
        case APP_CONTROL:
        case REGISTERED_APP:
        case CUSTOM_ATTRIBUTE:
        case EVENT_ACTION:
        case EVENT:
        case EVENT_GROUP:
        case EVENT_LOG:
        case SUSPICIOUS_EVENT:
        case PROFILE_TARGET:
        case PROFILE_PAYLOAD:
        case FS_FILE_ENTITY:
        case FS_OPERATION_DATA:
        case FS_ACTION_MAPPING:
        case REPROCESS_PRODUCT:
            // Table-level deletes pass the caller's where clause and arguments through unchanged.
            delCount = getDatabase().delete(table_name, where, whereArgs);
            break;
        case ALARM_ID:
        case APK_INFO_ID:
        case APP_INFO_ID:
        case HOST_CERT_ID:
        case COMPLIANCE_POLICY_ID:
        case GEO_POST_ID:
        case GEO_POST_PROFILE_ID:
        case HOSTCERT_ID:
        case JOB_ID:
        case JOB_PRODUCT_ID:
        case JOB_STATUS_ID:
        case NOTIFICATION_ID:
        case POLICY_PRODUCT_ID:
        case PROFILE_ID:
        case PROFILE_GROUP_ID:
        case PROFILE_GROUP_SETTINGS_ID:
            // Id deletes ignore the caller's where clause. For example, ".../job/7" has path
            // segments [job, 7], so get(1) is "7", and the row with _ID = "7" is removed with the
            // id passed as a bound argument.
            delCount =
                    getDatabase().delete(table_name, _ID + " = ?",
                            new String[] { uri.getPathSegments().get(1) });
            break;

        // The reset is not done here. The flag is raised first, so that insert, query and update
        // calls arriving meanwhile wait in waitForDeletion; then the refresh handler is asked to
        // notify, and the reset later runs in resetDatabase through onDataChanged. This returns -1
        // before the reset has happened.
        case DELETE_DB_FILES:
             // set deleting flag
             deleting = true;
             // let the refresh handler reset the database
             dbManager.scheduleNotify();
             
             break;          
        default:
            // Matched codes with no case here, such as the event join code, end in this exception.
            throw new UnsupportedOperationException("Not yet implemented");
        }

        // Notify anyone interested that the database has changed.
        context.getContentResolver().notifyChange(uri, null);
        // A change notification is sent for the URI on every path that gets this far, including
        // delete_db_files.
        return delCount;
    }
    
    /**
     * Prepares the database and, while a reset is pending, waits up to
     * 500 ms for it to finish.
     */
    
    public final void waitForDeletion()
    {
        // recreate database if need
        prepareDatabase();

        // if deleting waiting for finish
        if (deleting)
        {
            // The thread waits at most 500 ms and then continues whether or not the reset has
            // finished. If resetDatabase calls notifyAll after the flag check but before this
            // thread enters wait, the thread sleeps the full 500 ms.
            synchronized (deleteLock)
            {
                try
                {
                    deleteLock.wait(500);
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends the wait early. It is only logged, and the calling method
                    // then carries on with its database work.
                    Logger2.error("Interrupted exception thrown while waiting for db delete!!", e);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri)
    {
        // getType checks only the calling package and not database readiness, since it never
        // touches the database. An unauthorized caller gets null.
        Context context = getContext();
        //Check for calling package 
        if(!isCallerAllowed(context)){
            return null;
        }
        
        switch (matchUri(uri, "getType"))
        {
        // By Android convention, the vnd.android.cursor.dir prefix marks a set of rows and
        // vnd.android.cursor.item marks a single row.
        case ALARM:
            return "vnd.android.cursor.dir/agent-alarm";
        case ALARM_ID:
            return "vnd.android.cursor.item/agent-alarm";

        case APK_INFO:
            return "vnd.android.cursor.dir/agent-apkinfo";
        case APK_INFO_ID:
            return "vnd.android.cursor.item/agent-apkinfo";

        case APP_INFO:
            return "vnd.android.cursor.dir/agent-appinfo";
        case APP_INFO_ID:
            return "vnd.android.cursor.item/agent-appinfo";

        case HOST_CERT:
            return "vnd.android.cursor.dir/agent-certificate";
        case HOST_CERT_ID:
            return "vnd.android.cursor.item/agent-certificate";

        case COMPLIANCE_POLICY:
            return "vnd.android.cursor.dir/agent-compliance";
        case COMPLIANCE_POLICY_ID:
            return "vnd.android.cursor.item/agent-compliance";

        case GEO_POST:
            return "vnd.android.cursor.dir/agent-geopost";
        case GEO_POST_ID:
            return "vnd.android.cursor.item/agent-geopost";

        case GEO_POST_PROFILE:
            return "vnd.android.cursor.dir/agent-geopostprofile";
        case GEO_POST_PROFILE_ID:
            return "vnd.android.cursor.item/agent-geopostprofile";

        case HOSTCERT:
            return "vnd.android.cursor.dir/agent-hostcertificate";
        case HOSTCERT_ID:
            return "vnd.android.cursor.item/agent-hostcertificate";

        case JOB:
            return "vnd.android.cursor.dir/agent-job";
        case JOB_ID:
            return "vnd.android.cursor.item/agent-job";

        case JOB_PRODUCT:
            return "vnd.android.cursor.dir/agent-jobproduct";
        case JOB_PRODUCT_ID:
            return "vnd.android.cursor.item/agent-jobproduct";

        case JOB_STATUS:
            return "vnd.android.cursor.dir/agent-jobstatus";
        case JOB_STATUS_ID:
            return "vnd.android.cursor.item/agent-jobstatus";

        case NOTIFICATION:
            return "vnd.android.cursor.dir/agent-notification";
        case NOTIFICATION_ID:
            return "vnd.android.cursor.item/agent-notification";

        case POLICY_PRODUCT:
            return "vnd.android.cursor.dir/agent-policyproduct";
        case POLICY_PRODUCT_ID:
            return "vnd.android.cursor.item/agent-policyproduct";

        case PROFILE:
            return "vnd.android.cursor.dir/agent-profile";
        case PROFILE_ID:
            return "vnd.android.cursor.item/agent-profile";

        case PROFILE_GROUP:
            return "vnd.android.cursor.dir/agent-profilegroup";
        case PROFILE_GROUP_ID:
            return "vnd.android.cursor.item/agent-profilegroup";

        case PROFILE_GROUP_SETTINGS:
            return "vnd.android.cursor.dir/agent-profilegroupsettings";
        case PROFILE_GROUP_SETTINGS_ID:
            return "vnd.android.cursor.item/agent-profilegroupsettings";
            
            // compliance offline data     
        case COMPLIANCE_OFFLINE:
            return "vnd.android.cursor.dir/agent-compliance-offile";
        case COMPLIANCE_OFFLINE_ID:
            return "vnd.android.cursor.item/agent-compliance-offile";
            
        case COMPLIANCE_OFFLINE_ACTION:
            return "vnd.android.cursor.dir/agent-compliance-offile-action";
        case COMPLIANCE_OFFLINE_ACTION_ID:
            return "vnd.android.cursor.item/agent-compliance-offile-action";
            
        case COMPLIANCE_OFFLINE_ACTION_SETTINGS:
            return "vnd.android.cursor.dir/agent-compliance-offile-action-setting";
        case COMPLIANCE_OFFLINE_ACTION_SETTINGS_ID:
            return "vnd.android.cursor.item/agent-compliance-offile-action-setting";
            
        case COMPLIANCE_OFFLINE_RULE:
            return "vnd.android.cursor.dir/agent-compliance-offile-rule";
        case COMPLIANCE_OFFLINE_RULE_ID:
            return "vnd.android.cursor.item/agent-compliance-offile-rule";
            
        case COMPLIANCE_OFFLINE_RULE_SETTINGS:
            return "vnd.android.cursor.dir/agent-compliance-offile-rule-setting";
        case COMPLIANCE_OFFLINE_RULE_SETTINGS_ID:
            return "vnd.android.cursor.item/agent-compliance-offile-rule-setting";

        case APP_VPN_MAPPING_INFO:
            return "vnd.android.cursor.dir/agent-appvpnmapping";

        case PRODUCT_STEP:
            return "vnd.android.cursor.item/agent-productstep";

        case CONDITION:
            return "vnd.android.cursor.item/agent-condition";

        case APP_CONTROL:
            return "vnd.android.cursor.item/agent-appcontrol";

        case REGISTERED_APP:
            return "vnd.android.cursor.item/agent-registeredapps";

        case CUSTOM_ATTRIBUTE:
            return "vnd.android.cursor.item/agent-customattribute";

        case EVENT_ACTION:
            return "vnd.android.cursor.item/agent-eventaction";

        case EVENT:
            return "vnd.android.cursor.item/agent-event";

        case EVENT_GROUP:
            return "vnd.android.cursor.item/agent-eventgroup";


        case EVENT_LOG:
            return "vnd.android.cursor.item/agent-eventlog";

        case PROFILE_TARGET:
            return "vnd.android.cursor.dir/agent-profiletarget";

        case PROFILE_PAYLOAD:
            return "vnd.android.cursor.dir/agent-profilepayload";
            
        case FS_FILE_ENTITY:
            return "vnd.android.cursor.item/agent-fsfileentity";
            
        case FS_ACTION_MAPPING:
            return "vnd.android.cursor.item/agent-fsactionmapping";
            
        case FS_OPERATION_DATA:
            return "vnd.android.cursor.item/agent-fsoperationdata";
            
        case REPROCESS_PRODUCT:
            return "vnd.android.cursor.item/agent-rpreprocessproducts";

        default:
            // Codes without a case here, including delete_db_files, throw instead of returning a
            // type.
            throw new UnsupportedOperationException("Not yet implemented");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues)
    {
        // Same order as update: a readiness check, then the caller check, then a possibly bounded
        // wait for a pending reset, all before the URI is matched.
        if (isDatabaseReady() == false) {
            Logger2.info("LanrilorProvider", "insert- > DB is not ready to access returning !!");
            return null;
        }

        //Check for calling package
        if (!isCallerAllowed(getContext())) {
            return null;
        }

        // waiting for delete
        waitForDeletion();

        int match = matchUri(uri, "getType");
        SqlDatabase database = getDatabase();

        // Taking the index straight from the code works for every listed table code, e.g.
        // EVENT_LOG is 31 << 12, and shifting back gives 31, which is "event_log".
        int tableIndex = match >> TABLE_BITS_OFFSET;
        long rowId = 0;

        switch (match)
        {
        case ALARM:
        case APK_INFO:
        case APP_INFO:
        case HOST_CERT:
        case COMPLIANCE_POLICY:
        case GEO_POST:
        case GEO_POST_PROFILE:
        case HOSTCERT:
        case JOB:
        case JOB_PRODUCT:
        case JOB_STATUS:
        case NOTIFICATION:
        case POLICY_PRODUCT:
        case PROFILE:
        case PROFILE_GROUP:
        case PROFILE_GROUP_SETTINGS:

            // compliance data
        case COMPLIANCE_OFFLINE:
        case COMPLIANCE_OFFLINE_ACTION:
        case COMPLIANCE_OFFLINE_ACTION_SETTINGS:
        case COMPLIANCE_OFFLINE_RULE:
        case COMPLIANCE_OFFLINE_RULE_SETTINGS:
        case APP_VPN_MAPPING_INFO:
        case PRODUCT_STEP:
        case CONDITION:
        case APP_CONTROL:
        case REGISTERED_APP:
        case CUSTOM_ATTRIBUTE:
        case EVENT_ACTION:
        case EVENT:
        case EVENT_GROUP:
        case EVENT_LOG:
        case SUSPICIOUS_EVENT:
        case PROFILE_TARGET:
        case PROFILE_PAYLOAD:
        case FS_FILE_ENTITY:
        case FS_ACTION_MAPPING:
        case FS_OPERATION_DATA:
        case REPROCESS_PRODUCT:
            // Only table-level codes insert; an id path such as "alarm/5" falls to the default
            // branch and throws. The second argument "foo" is passed to the adapter as given.
            rowId = database.insert(tableNames[tableIndex], "foo", initialValues);
            break;
        default:
            throw new UnsupportedOperationException("Not yet implemented");
        }

        // The new row id is appended to the table URI, e.g. ".../job" with rowId 12 becomes
        // ".../job/12", which matches JOB_ID. The change notification goes to the table URI
        // itself.
        Uri newUri = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        return newUri;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate()
    {
        // Android calls onCreate before the provider serves requests, so dbManager is set before
        // delete can use it. Registering this as a listener is what routes later onDataChanged
        // calls into resetDatabase. Returning true reports that the provider loaded.
        dbManager = DbRefreshHandler.getInstance();
        dbManager.addListener(this);
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ContentProvider#query(android.net.Uri,
     * java.lang.String[], java.lang.String, java.lang.String[],
     * java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        /*
         * Managed-app and whitelisted-app queries are answered before the
         * database checks.
         */
        int match = matchUri(uri, "getType");
        // These package lookups run before the readiness and caller checks. queryAppPublicKey
        // falls back to the application adapter when the database is not ready, so they still work
        // then.
        if (match == MANAGED_APP)
        {
            // Only the first package registered under the calling UID is used, and "" stands in
            // when the UID has none. When selectionArgs is supplied, its first element names the
            // package being asked about; otherwise the caller asks about itself.
            int callingUid = Binder.getCallingUid();
            String[] packageArray = getContext().getPackageManager()
                    .getPackagesForUid(callingUid);
            String callingPkg = packageArray != null ? packageArray[0] : "";
            /*
             * The caller may ask about itself or, through the selection
             * arguments, about another package.
             */
            String selectedPkg = selectionArgs != null ? selectionArgs[0]
                    : callingPkg;
            Binder.clearCallingIdentity();
            /*
             * Case 1) A client want to query AgentProvider on its own
             */
            if (callingPkg.equalsIgnoreCase(selectedPkg))
            {
                // Case 1: the caller asks about itself, ignoring case. The stored public key is
                // returned only if the caller's own stored key passes isSignatureTrusted.
                if (isPackageAuthorized(callingPkg))
                {
                    return queryAppPublicKey(selectedPkg);
                }
            }
            /*
             * Case 2) A client want to query AgentProvider about other app
             */
            else if (isPackageAuthorized(callingPkg)
                    && isPackageAuthorized(selectedPkg))
            {
                // Case 2: the caller asks about another package. Both the caller and the target
                // must pass isPackageAuthorized before the target's key is returned.
                return queryAppPublicKey(selectedPkg);
            }
            // Reached whenever authorization fails in either case, so the caller gets null rather
            // than an empty cursor.
            return null;
        } else if(match == WHITELISTED_APP){
            int callingUid = Binder.getCallingUid();
            String[] packageArray = getContext().getPackageManager()
                    .getPackagesForUid(callingUid);
            String callingPkg = packageArray != null ? packageArray[0] : "";
            String selectedPkg = selectionArgs != null ? selectionArgs[0]
                    : callingPkg;
            // A caller asking about its own package is answered without isCallerAllowed. A caller
            // asking about any other package must pass isCallerAllowed, or it gets null.
            if (!callingPkg.equalsIgnoreCase(selectedPkg) && !isCallerAllowed(getContext())) {
                return null;
            }
            // The whitelisted-app answer comes entirely from AppAccessPolicy.queryAppPermission
            // for the selected package; the tables here are not consulted.
            return packageAuthorizer.queryAppPermission(selectedPkg,getContext());
        }

        /*
         * For other queries, return an empty cursor while the database is
         * not ready; otherwise check the caller first.
         */
        if (!isDatabaseReady())
        {
            // While the database is not ready, callers get a cursor with zero rows instead of
            // null. Note this happens before the caller check.
            Logger2.info("LanrilorProvider", "query DB not ready , returning Empty Cursor !!");

            // retrieve column name from projection to create cursor
            if (projection == null)
            {
                // A MatrixCursor needs column names, so a null projection is replaced with the
                // single _ID column.
                projection = new String[] { _ID };
            }
            return new MatrixCursor(projection);
        }

        // Check for calling package 
        if (!isCallerAllowed(getContext())) {
            return null;
        }
        
        // waiting for delete
        waitForDeletion();

        SqlDatabase database = getDatabase();
        uri.getQueryParameter("limit");
        // For table codes, the shift yields the table index, e.g. PROFILE_PAYLOAD is 34 << 12,
        // which gives 34, "profilePayload".
        String table_name = tableNames[match >> TABLE_BITS_OFFSET];

        Logger2.debug(uri + table_name);

        switch (match)
        {
        case ALARM:
        case APK_INFO:
        case APP_INFO:
        case HOST_CERT:
        case COMPLIANCE_POLICY:
        case GEO_POST:
        case GEO_POST_PROFILE:
        case HOSTCERT:
        case JOB:
        case JOB_PRODUCT:
        case JOB_STATUS:
        case NOTIFICATION:
        case POLICY_PRODUCT:
        case PROFILE:
        case PROFILE_GROUP:
        case PROFILE_GROUP_SETTINGS:

            // compliance data
        case COMPLIANCE_OFFLINE:
        case COMPLIANCE_OFFLINE_ACTION:
        case COMPLIANCE_OFFLINE_ACTION_SETTINGS:
        case COMPLIANCE_OFFLINE_RULE:
        case COMPLIANCE_OFFLINE_RULE_SETTINGS:

        case APP_VPN_MAPPING_INFO:
        case PRODUCT_STEP:
        case CONDITION:
        case APP_CONTROL:
        case REGISTERED_APP:
        case CUSTOM_ATTRIBUTE:
        case EVENT_ACTION:
        case EVENT:
        case EVENT_GROUP:
        case JOIN_EVENT_ACTION_EVENT_GROUP:
        case EVENT_LOG:
        case SUSPICIOUS_EVENT:
        case PROFILE_TARGET:
        case PROFILE_PAYLOAD:
        case FS_FILE_ENTITY:
        case FS_ACTION_MAPPING:
        case FS_OPERATION_DATA:
        case REPROCESS_PRODUCT:
            // The caller's projection, selection, arguments and sort order are passed through
            // unchanged; the two nulls in between are passed as given.
            cursor =
                    database.queryWithOptions(table_name, projection,
                            selection, selectionArgs, null, null, sortOrder);
            break;
        case ALARM_ID:
        case APK_INFO_ID:
        case APP_INFO_ID:
        case HOST_CERT_ID:
        case COMPLIANCE_POLICY_ID:
        case GEO_POST_ID:
        case GEO_POST_PROFILE_ID:
        case HOSTCERT_ID:
        case JOB_ID:
        case JOB_PRODUCT_ID:
        case JOB_STATUS_ID:
        case NOTIFICATION_ID:
        case POLICY_PRODUCT_ID:
        case PROFILE_ID:
        case PROFILE_GROUP_ID:
        case PROFILE_GROUP_SETTINGS_ID:
            break;
        default:
            throw new UnsupportedOperationException("Not yet implemented");
        }

        if (cursor != null)
        {
            // Registering the request URI lets observers of this cursor hear the notifyChange
            // calls that delete, insert and update issue for the same URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.ContentProvider#update(android.net.Uri,
     * android.content.ContentValues, java.lang.String,
     * java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs)
    {

        // Returns -1, not a row count, when the database is not ready or the caller is refused.
        // After those checks it waits for any pending reset.
        if (isDatabaseReady() == false) {
            Logger2.info("LanrilorProvider", "DB is not ready to access returning !!");
            return -1;
        }

        //Check for calling package 
        if (!isCallerAllowed(getContext())) {
            return -1;
        }

        // waiting for delete
        waitForDeletion();

        int match = matchUri(uri, "getType");
        SqlDatabase database = getDatabase();

        String table_name = tableNames[match >> TABLE_BITS_OFFSET];
        int count;

        switch (match)
        {
        case ALARM:
        case APK_INFO:
        case APP_INFO:
        case HOST_CERT:
        case COMPLIANCE_POLICY:
        case GEO_POST:
        case GEO_POST_PROFILE:
        case HOSTCERT:
        case JOB:
        case JOB_PRODUCT:
        case JOB_STATUS:
        case NOTIFICATION:
        case POLICY_PRODUCT:
        case PROFILE:
        case PROFILE_GROUP:
        case PROFILE_GROUP_SETTINGS:

            // compliance data
        case COMPLIANCE_OFFLINE:
        case COMPLIANCE_OFFLINE_ACTION:
        case COMPLIANCE_OFFLINE_ACTION_SETTINGS:
        case COMPLIANCE_OFFLINE_RULE:
        case COMPLIANCE_OFFLINE_RULE_SETTINGS:

        case APP_VPN_MAPPING_INFO:
        case PRODUCT_STEP:
        case CONDITION:
        case APP_CONTROL:
        case REGISTERED_APP:
        case CUSTOM_ATTRIBUTE:
        case EVENT_ACTION:
        case EVENT:
        case EVENT_GROUP:
        case EVENT_LOG:
        case PROFILE_TARGET:
        case PROFILE_PAYLOAD:
        case FS_FILE_ENTITY:
        case FS_ACTION_MAPPING:
        case FS_OPERATION_DATA:
        case REPROCESS_PRODUCT:
            // Table-level updates apply the caller's selection and arguments. The returned count
            // comes from the adapter.
            count = database.update(table_name, values, selection, selectionArgs);
            break;
        case ALARM_ID:
        case APK_INFO_ID:
        case APP_INFO_ID:
        case HOST_CERT_ID:
        case COMPLIANCE_POLICY_ID:
        case GEO_POST_ID:
        case GEO_POST_PROFILE_ID:
        case HOSTCERT_ID:
        case JOB_ID:
        case JOB_PRODUCT_ID:
        case JOB_STATUS_ID:
        case NOTIFICATION_ID:
        case POLICY_PRODUCT_ID:
        case PROFILE_ID:
        case PROFILE_GROUP_ID:
        case PROFILE_GROUP_SETTINGS_ID:

            // Id updates ignore the caller's selection. For example, ".../profile/3" updates only
            // the row whose _ID is "3", passed as a bound argument.
            count = database.update(table_name, values, _ID + " = ?",
                new String[] { uri.getPathSegments().get(1) });
            break;
        default:
            throw new UnsupportedOperationException("Not yet implemented");
        }
        // The change notification is sent only after the adapter call returns, so observers
        // re-query after the update.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    
    /***
     * This method will return true if caller package is allowed to access client data
     * 
     * @param context
     * @return true if only caller is allowed else false
     */
	public final boolean isCallerAllowed(Context context) {
		
		// Binder.getCallingUid gives the UID of the process behind the current IPC call. A call
		// from within this process yields this app's own UID, so such calls pass the package-name
		// comparison below.
		int callingUid = Binder.getCallingUid();
	    String[] packageArray = context.getPackageManager()
	                .getPackagesForUid(callingUid);
	    
		/****
		 * The caller is allowed if it is this app itself
		 * or one of the trusted packages
		 */
	    
		if(packageArray != null) {
			// Only the first package of the UID is compared, and case is ignored. Other packages
			// sharing the UID are never checked.
			if(packageArray[0].equalsIgnoreCase(context.getPackageName())){
				return true;
			}
			//Additional check for trusted packages
			boolean authorized = packageAuthorizer.isTrustedApp(packageArray[0], context.getPackageManager());
			// When the package is neither this app nor trusted by AppAccessPolicy, or the UID has
			// no packages, the check logs an error and returns false.
			if(authorized){
				return authorized;
			}
		}
		Logger2.error("unauthorized access");
		return false;
	}

	/**
     * Returns the stored public key of the requested package, read from the
     * database when it is ready and from the application adapter otherwise.
     *
     * @param caller_package_name package name
     * @return matching pubic key in a cursor object
     */
    public final Cursor queryAppPublicKey(final String caller_package_name)
    {
        // Both lookups build their cursor from this two-column projection. isPackageAuthorized
        // reads the "apppublickey" column from it by name.
        String[] PROJECTION = new String[] {
                "apppkgname",
                "apppublickey" };

        // The source is chosen per call: the appinfo table when the database is ready, otherwise
        // the application adapter. The database path can return a cursor with no rows, while the
        // adapter path returns null when no key is found.
        return isDatabaseReady() ? queryAppInfoFromDb(caller_package_name, PROJECTION) :  queryAppInfoFromService(caller_package_name,PROJECTION);
    }

    /*
     * Looks up the package's signature through the application adapter
     * instead of the provider database.
     */
    public final Cursor queryAppInfoFromService(String caller_package_name,
            String[] projection)
    {
        MatrixCursor result = null;
        // The adapter comes from the factory for the given type and context. A null adapter leaves
        // appInfo null, and the method returns null.
        InsecureApplicationDbAdapter dbAdapter = (InsecureApplicationDbAdapter) InsecureAdapterFactory
                .createAdapter(2,
                        getContext());

        ApplicationInformation appInfo = null;
        if (dbAdapter != null)
        {
            appInfo = dbAdapter.getAppByPackage(getContext(),
                    caller_package_name);
        }
        // A one-row cursor is built only when the package is known and its signature is non-empty;
        // in every other case the result stays null. Callers must handle a null cursor.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getSignature()))
        {
            result = new MatrixCursor(projection);
            result.addRow(new Object[] { caller_package_name,
                    appInfo.getSignature() });
        }

        // The caller owns the returned cursor and must close it.
        return result;

    }

    /**
     * Checks whether the stored public key of this package is trusted.
     *
     * @param packageName
     * @return true if package is authorized.
     */
    public final boolean isPackageAuthorized(String packageName)
    {
        // Only the first row's key is read, and the cursor is closed whether or not a row was
        // found. With no row or no cursor, publicKey keeps its initial value, and that value is
        // what isSignatureTrusted receives.
        Cursor cursor = queryAppPublicKey(packageName);
        String publicKey = "";
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                publicKey = cursor.getString(cursor
                        .getColumnIndex("apppublickey"));
            }
            cursor.close();
        }

        return packageAuthorizer.isSignatureTrusted(packageName, publicKey,
                getContext().getPackageManager());
    }


    /**
     * Called as a DbRefreshHandler listener. This is where the reset requested by a delete on
     * delete_db_files actually runs, ending the wait of threads in waitForDeletion.
     */
    @Override
    public void onDataChanged()
    {
        resetDatabase();
    }

    /**
     * This method will return application information from database
     *
     * @param caller_package_name the package name of application
     * @param projection the columns to return
     * @return a cursor over the matching appinfo rows
     */

    public final Cursor queryAppInfoFromDb(String caller_package_name, String[] projection)
    {
        // String.format yields the selection "apppkgname = ?", and the package name is supplied as
        // the bound argument rather than placed in the SQL text. The returned cursor may hold
        // several rows; isPackageAuthorized uses only the first, and the caller must close it.
        Cursor cursor = getDatabase().queryWithOptions(
                                                "appinfo",
                                                projection,
                                                String.format(
                                                        "%s = ?",
                                                    "apppkgname"),

                                                new String[] { caller_package_name },
                                                null,
                                                null,
                                                null);

        return cursor;
    }
}
