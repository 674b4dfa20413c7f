/*
 * Saves and deletes profile groups in the table behind ProfileGroupTable.profileGroupUri, and
 * keeps their settings in step through its own InsecureProfileDbAdapter. Writes and deletes touch
 * both tables: a group row is saved before its settings, and settings are deleted before their
 * group. Groups are keyed by groupUUID in both ProfileGroupRecord.toKey and keyFilter. Rows read
 * back are rebuilt through the ProfileFactory.
 */
package app.security.db.insecure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.certificates.ContentRecord;
import d.a.n.a.profile.group.ProfileGroupTable;
import app.db2.AbstractDbAdapter;
import app.db2.DbAdapterBase;
import app.db2.ProfileGroupDbAdapter;
import app.db2.SqlWhereClause;
import app.profile2.ProfileFactory;
import app.profile2.ProfileGroup;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

import java.util.List;

public class InsecureProfileGroupDbAdapter extends AbstractDbAdapter implements InsecureDbAdapter {

    public InsecureProfileDbAdapter profileItemAdapter;
    public ProfileFactory factory;

    public InsecureProfileGroupDbAdapter(Context context, ProfileFactory factory) {
        super(context);
        profileItemAdapter = new InsecureProfileDbAdapter(context);
        this.factory = factory;
    }

  /**
   * Runs later on the same named queue as the application copy and inserts every group read from
   * groupAdapter. A null or empty list only produces a log line.
   */
  public void copyGroupsOnUpgrade(final DbAdapterBase dbAdapter, final ProfileGroupDbAdapter groupAdapter ) {
    TaskQueueManager.getInstance().post("InsecureAdapter_Upgrade_Q", new Runnable() {
      @Override
      public void run() {

        final List<ProfileGroup> groups = groupAdapter.getAllProfileGroups();

        if(groups != null && !groups.isEmpty())
        {
          for(final ProfileGroup group : groups)
          {
            insertGroup(group);
          }
        } else {

          Logger2.info("InsecureProfileGroupAdapter", "copyDataOnUpgrade -- PG list is null");
        }
      }
    });
  }



    public final ContentRecord toRecord(ProfileGroup object) {
        return new ProfileGroupRecord(object);
    }

    /**
     * Saves the group row through a ProfileGroupRecord, then inserts the group's matching settings
     * through the settings adapter.
     */
    public void insertGroup(ProfileGroup group) {
        saveObject(toRecord(group), ProfileGroupTable.profileGroupUri);
        profileItemAdapter.insertItems(group.getMatchingSettings());
    }



    @Override
    public boolean exists(ContentRecord group) {
      return getObject(ProfileGroupTable.profileGroupUri, ProfileGroupTable.projection, keyFilter(group)) != null;
    }

    /**
     * Delete all records in the given table matching the specified where clause,
     * together with their profile settings
     *
     * @param clause the SqlWhereClause specifying which records to delete
     */
    public void deleteWhere(SqlWhereClause clause) {

        // The matching groups are read before deletion because their keys are needed to delete
        // their settings, and those keys cannot be found once the group rows are gone.
        final List<ContentRecord> records = queryObjectsWhere(ProfileGroupTable.profileGroupUri, ProfileGroupTable.projection, clause);
        for (ContentRecord profileGroup : records) {
            profileItemAdapter.deleteByGroup(profileGroup.toKey());
        }
        deleteObjects(ProfileGroupTable.profileGroupUri, clause);
    }

    /**
     * Delete the given profile group
     *
     * @param profileGroupUuid the profileGroupUuid of the group to delete
     */
    public void deleteGroup(String profileGroupUuid) {
        profileItemAdapter.deleteByGroup(profileGroupUuid);
        deleteObjects(ProfileGroupTable.profileGroupUri, createFilter("groupUUID", profileGroupUuid));
    }

    @Override
    public ContentRecord fromCursor(Uri uri, Cursor cursor) {
        ProfileGroup group = null;
        if (cursor != null) {
            final int pkIndex = cursor.getColumnIndex("_id");
            final int profileGroupIdIndex = cursor.getColumnIndex("groupUUID");
            final int typeIndex = cursor.getColumnIndex("type");

            String profileGroupId = cursor.getString(profileGroupIdIndex);

            // A blank groupUUID falls back to the row's _id. Example: a row with _id 7 and an
            // empty groupUUID yields the group id "7".
            if (profileGroupId == null || profileGroupId.trim().length() == 0) {
                final int id = cursor.getInt(pkIndex);
                profileGroupId = String.valueOf(id);
            }

            final String type = cursor.getString(typeIndex);
            group = factory.createProfileGroup(type, profileGroupId, 1, "");
        }
        return group;
    }
    
    /**
     * Wraps a ProfileGroup for the generic save path. Only type and groupUUID become column
     * values, and _id is not set here.
     */
    public static class ProfileGroupRecord implements ContentRecord {

        public final ProfileGroup group;

        public ProfileGroupRecord(ProfileGroup group) {
            this.group = group;
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("type", group.getType());
            values.put("groupUUID", group.getGroupUuid());
            return values;
        }
        @Override
        public String toKey()
        {
           return group.getGroupUuid();
        }

    }

    /**
     * Filters on the same groupUUID value that ProfileGroupRecord.toKey returns, so exists looks a
     * group up by its stored UUID.
     */
    @Override
    public SqlWhereClause keyFilter(ContentRecord object) {
        return createFilter("groupUUID", object.toKey());
    }
}
