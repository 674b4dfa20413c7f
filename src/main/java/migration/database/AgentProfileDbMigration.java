/*
 * Copies profiles into the migration database: a row for each profile, then a row for each of its
 * groups, then a row for each setting of those groups. insertProfiles opens the database through
 * the shared helper and keeps it in the database field. The two insert helpers write through that
 * field, so they work only while insertProfiles has it open. handleMigrationComplete is separate:
 * it renames the migration database file to "LanriLorDB" in the same directory.
 */
package migration.database;

import android.content.Context;

import app.db2.SqlDatabase;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.util2.Reporter;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Agent specific migration stuff for profile db
 */
public class AgentProfileDbMigration {

    private static final String TAG = "AgentProfileDbMigration";

    public DatabaseMigrationHelper helper;
    /**
     * Assigned only in insertProfiles and closed there in finally; the group and setting inserts
     * rely on it being open.
     */
    public SqlDatabase database;

    public AgentProfileDbMigration(Context context) {
        helper = DatabaseMigrationHelper.getInstance(context);
    }

    public boolean insertProfiles(List<Profile> profileList) {
        boolean status;
        Reporter.info(TAG, "insertProfiles START. ");
        // Locks on the class, not the instance, because every instance shares the one helper
        // singleton and database file.
        synchronized (AgentProfileDbMigration.class) {
            try {
                status = true;
                database = helper.getDatabase();
                Reporter.info(TAG, "insertProfiles got database. ");
                for (Profile profile : profileList) {
                    Reporter.verbose(TAG, "inserting profile to database. ");
                    database.insert("profile", null, profile.toContentValues());
                    // Each profile's groups are written right after its own row, and the result is
                    // ANDed into status, so one false result makes the whole call return false.
                    status &= insertProfileGroups(profile.getPayloads());
                }
            } finally {
                if (database != null){
                    database.close();
                }
            }
        }
        Reporter.verbose(TAG, "insertProfiles status " + status);
        return status;
    }

    public final boolean insertProfileSettings(Vector<ProfileSetting> profileSettings) {
        boolean status = true;
        for (ProfileSetting profileSetting : profileSettings) {
            Reporter.info(TAG, "insert profileSetting " + profileSetting.getName());
            database.insert("profileGroupSetting", null, profileSetting.toContentValues());
        }
        return status;
    }

    public final boolean insertProfileGroups(Vector<ProfileGroup> profileGroups) {
        boolean status = true;
        for (ProfileGroup profileGroup : profileGroups) {
            Reporter.info(TAG, "inserting profileGroup " + profileGroup.getName() + " " + profileGroup.getType());
            // mark the group status as unset (-1)
            profileGroup.setStatus(-1);
            // The status is set to -1 before toContentValues, so the stored row carries the unset
            // value.
            database.insert("profileGroup", null, profileGroup.toContentValues());
            status &= insertProfileSettings(profileGroup.getSettings());
        }
        Reporter.info(TAG, "insertProfileGroups status " + status);
        return status;
    }

    public static boolean handleMigrationComplete(Context context) {
        Reporter.verbose(TAG, "handleMigrationComplete rename db to original");
        File dbFile = DatabaseMigrationHelper.getMigrationDbFile(context);
        // The new name sits beside the migration file, for example databases/LanriLorDB_migration
        // becomes databases/LanriLorDB.
        File originalFile = new File(dbFile.getParentFile(), "LanriLorDB");
        if (dbFile.exists()) {
            Reporter.info(TAG, "handleMigrationComplete dbFile exists");
            // Returns File.renameTo's result, so a rename the file system rejects yields false
            // without an exception.
            return dbFile.renameTo(originalFile);
        } else {
            Reporter.error(TAG, "handleMigrationComplete dbFile doesn't exists");
            return false;
        }
    }

}
