/*
 * Stores and queries profile group settings through a content URI, turning each cursor row into a
 * ProfileSetting and building SQL filters from column names. A row is identified by its
 * profileGroupId plus its name, which keyFilter combines for upsert and exists. The key lookups
 * reduce matching records to their toKey strings, while getByProfileGroupId returns the records
 * themselves.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.certificates.ContentRecord;
import app.data.provider.ProfileGroupSettingsTable;
import app.profile2.ProfileSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * This database adapter is for saving profile group settings.
 *
 */

public class ProfileGroupDbAdapter2 extends AbstractDbAdapter {
    public ProfileGroupDbAdapter2(Context context) {
        super(context);
    }

    /**
     * Writes go through synchronized methods on this instance, so two saves on the same adapter
     * don't interleave; the query and delete methods take no lock.
     */
    public synchronized void saveAll(final List<ProfileSetting> profileSettings) {
        super.saveObjects(profileSettings, ProfileGroupSettingsTable.uri);
    }

    /**
     * Updates the row matched by this setting's profileGroupId and name filter; the returned flag
     * comes straight from updateObject.
     */
    public synchronized boolean upsert(final ProfileSetting setting) {
        return updateObject(setting, ProfileGroupSettingsTable.uri, keyFilter(setting));
    }

    /**
     * Always filters on name; a value filter is built only when value is non-null and non-empty,
     * otherwise null is what gets passed to merge.
     */
    public List<String> findKeysByNameAndValue(String name, String value) {
        SqlWhereClause selection = null;
        if(value != null && value.length() > 0)
            selection = createFilter("value", value);
        SqlWhereClause profileGroupSelection =
                createFilter("name", name);
        profileGroupSelection.merge(selection);
        final List<ContentRecord> records = queryObjectsWhere(ProfileGroupSettingsTable.uri,
                ProfileSetting.FIELD_NAMES, profileGroupSelection);
        final List<String> result = new ArrayList<>();
        // One entry is added per matching row, in query order, and duplicates are kept.
        for(ContentRecord record : records) {
            result.add(record.toKey());
        }

        return result;
    }

    public List<ProfileSetting> getByProfileGroupId(String profileGroupId) {
        final SqlWhereClause profileGroupSelection =
                createFilter("profileGroupId", profileGroupId);
        // The double cast is unchecked; it holds because fromCursor builds only ProfileSetting
        // objects or null.
        return (List<ProfileSetting>) (List<?>) queryObjectsWhere(ProfileGroupSettingsTable.uri, ProfileSetting.FIELD_NAMES, profileGroupSelection);
    }

    public synchronized void save(final ProfileSetting setting) {
        super.saveObject(setting, ProfileGroupSettingsTable.uri);
    }

    @Override
    public ContentRecord fromCursor(Uri uri, Cursor cursor) {
        // A null cursor yields null rather than an exception.
        ProfileSetting setting = null;
        if(cursor != null) {
            // Positions 0 to 3 are read as profileGroupId, name, value and isSensitive, so they
            // depend on the order of ProfileSetting.FIELD_NAMES; reordering that array would swap
            // the columns here.
            final int[] indexes = getColumnIndexes(uri, cursor,
                    ProfileSetting.FIELD_NAMES);
            final int profileGroupIdCol = indexes[0];
            final int nameCol = indexes[1];
            final int valueCol = indexes[2];
            final int isSensitiveCol = indexes[3];
            final String value = cursor.getString(valueCol);
            final String isSensitive = cursor.getString(isSensitiveCol);
            final String name = cursor.getString(nameCol);
            final String profileGroupsId = cursor.getString(profileGroupIdCol);
            setting = new ProfileSetting(name, value, isSensitive, profileGroupsId);
        }
        return setting;
    }

    public List<String> findKeysBySelection(SqlWhereClause  selection) {

        final List<ContentRecord> records = queryObjectsWhere(ProfileGroupSettingsTable.uri,
                ProfileSetting.FIELD_NAMES, selection);
        final List<String> result = new ArrayList<>();
        for(ContentRecord record : records) {
            result.add(record.toKey());
        }

        return result;
    }

    @Override
    public boolean exists(ContentRecord record) {
        return getObject(ProfileGroupSettingsTable.uri, ProfileSetting.FIELD_NAMES,
                keyFilter(record)) != null;
    }


    public void deleteByProfileGroupId(String profileGroupId){
         deleteBySelection(createFilter(
                        "profileGroupId", profileGroupId));
    }

    @Override
    public SqlWhereClause keyFilter(ContentRecord record) {
        // The record's toKey string is used as the profileGroupId, and the cast means a record
        // that isn't a ProfileSetting throws ClassCastException.
        SqlWhereClause filter =
                createFilter("profileGroupId", record.toKey());
        filter.merge(createFilter("name",
                ((ProfileSetting) record).getName()));
        return filter;
    }

    public void deleteBySelection(SqlWhereClause selection) {
        deleteObjects(ProfileGroupSettingsTable.uri, selection);
    }

}
