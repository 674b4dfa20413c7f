/*
 * Stores profile groups in the group table and their settings through a ProfileGroupDbAdapter2,
 * and mirrors group changes into an insecure group store obtained from InsecureAdapterFactory.
 * Reads build typed groups through the ProfileFactory in fromCursor, then attach settings with
 * loadItems or, in getProfile, by group UUID. Writes save the group row before its settings, and
 * deletes remove the settings before the row. Groups are keyed by groupUUID, falling back to the
 * row _id when that column is blank.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;

import app.certificates.ContentRecord;
import app.data.provider.ProfileGroupTable;
import app.profile2.Profile;
import app.profile2.ProfileFactory;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.security.db.insecure.InsecureProfileGroupDbAdapter;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Will manage the db definition hierarchy for groups and setting relationships.
 */
public class ProfileGroupDbAdapter extends AbstractDbAdapter
{
    public ProfileGroupDbAdapter2 itemAdapter;
    public ProfileFactory profileFactory;

    public ProfileGroupDbAdapter(Context context, ProfileFactory factory)
    {
        super(context);
        itemAdapter = new ProfileGroupDbAdapter2(context);
        profileFactory = factory;
    }

    public void addProfile(ProfileGroup profileGroup)
    {
        // Row first, then the insecure store copy, then the settings; the settings are saved
        // whether or not an insecure store exists.
        saveObject(profileGroup, ProfileGroupTable.uri);
        updateGroupProfile(profileGroup);
        itemAdapter.saveAll(profileGroup.getSettings());
    }

    public void updateGroupProfile(ProfileGroup profileGroup)
    {
        // Without a context or factory, the insecure store copy is skipped and the group is only
        // written to this table.
        if (context == null || profileFactory == null)
        {
            return;
        }

        Logger2.info("-- onAddOrUpdate profile group -- " + profileGroup.getType());

        // A new insecure adapter is requested on each call; when none is returned, nothing is
        // mirrored.
        InsecureProfileGroupDbAdapter insecureAdapter =
                (InsecureProfileGroupDbAdapter) app.security.db.insecure.InsecureAdapterFactory
                .createAdapter(0, context, profileFactory);
        if (insecureAdapter != null)
            insecureAdapter.insertGroup(profileGroup);
    }

    public void deleteRecord(ContentRecord profileGroup)
    {
        deleteGroup(profileGroup.toKey());
    }

    @Nullable
    public ProfileGroup getProfile(String profileUUID)
    {
        // The stored row supplies only type, UUID, status, profile UUID and target; a fresh group
        // is built from those values by the factory and given the settings stored under
        // profileUUID.
        ProfileGroup profileGroup = (ProfileGroup) getObject(ProfileGroupTable.uri, ProfileGroup
                .PROJECTION_COLUMNS, groupUuidSelector(profileUUID));
        if (profileGroup == null)
        {
            return null;
        }
        ProfileGroup payload =
                profileFactory.createProfileGroup(profileGroup.getType(), profileGroup.getGroupUuid(), profileGroup
                        .getStatus(), profileGroup.getProfileUuid());
        payload.setPayloadTarget(profileGroup.getPayloadTarget());

        List<ProfileSetting> settings = itemAdapter.getByProfileGroupId(profileUUID);
        for (ProfileSetting setting : settings)
        {
            payload.addSetting(setting);
        }
        return payload;
    }

    public List<ProfileGroup> getProfilesByProfileId(String profileId)
    {
        // Groups come back with their settings loaded; this list also feeds getProfilesOfType,
        // updateProfiles and deleteGroupProfiles.
        SqlWhereClause selection = createFilter("profileId", profileId);
        List<ProfileGroup> groups = (List<ProfileGroup>) (List) queryObjectsWhere(ProfileGroupTable.uri, ProfileGroup.PROJECTION_COLUMNS,
                selection);
        loadItems(groups);
        return groups;
    }

    public List<ProfileGroup> getProfilesByType(String profileType)
    {
        SqlWhereClause selection = createFilter("type", profileType);
        List<ProfileGroup> groups = (List<ProfileGroup>) (List) queryObjectsWhere(ProfileGroupTable.uri, ProfileGroup.PROJECTION_COLUMNS,
                selection);
        loadItems(groups);
        return groups;
    }

    public List<ProfileGroup> getProfilesByTypeValue(String profileType)
    {
        // Same as getProfilesByType but with the LIKE filter on type.
        SqlWhereClause selection = createLikeFilter("type", profileType);
        List<ProfileGroup> groups = (List<ProfileGroup>) (List) queryObjectsWhere(ProfileGroupTable.uri, ProfileGroup.PROJECTION_COLUMNS,
                selection);
        loadItems(groups);
        return groups;
    }

    public void deleteGroup(String groupUuid)
    {
        // Settings are removed before the group row, so none remain under a deleted group UUID.
        itemAdapter.deleteByProfileGroupId(groupUuid);
        SqlWhereClause selection = createFilter("groupUUID", groupUuid);
        deleteObjects(ProfileGroupTable.uri, selection);
    }

    public List<ProfileGroup> getAllProfileGroups()
    {
        List<ProfileGroup> groups = (List<ProfileGroup>) (List) queryObjects(ProfileGroupTable.uri,
                ProfileGroup.PROJECTION_COLUMNS);
        loadItems(groups);
        return groups;
    }

    public void unregisterGroup(ProfileGroup profileGroup)
    {
        InsecureProfileGroupDbAdapter insecureAdapter =
                (InsecureProfileGroupDbAdapter) app.security.db.insecure.InsecureAdapterFactory
                .createAdapter(0, context, profileFactory);

        // Removes the group from the insecure store only; this table's row and settings stay.
        if (insecureAdapter != null && profileGroup != null)
            insecureAdapter.deleteGroup(profileGroup.getGroupUuid());
    }


    public boolean setStatusId(String uuid, int sttsId)
    {
        ContentValues values = new ContentValues();
        values.put("sttsId", sttsId);
        SqlWhereClause selection = createFilter("groupUUID", uuid);
        return updateRows(values, ProfileGroupTable.uri, selection);
    }

    public List<ProfileGroup> getProfilesByStatus(int sttsId)
    {
        SqlWhereClause selection = createIntFilter("sttsId", sttsId);
        List<ProfileGroup> groups = (List<ProfileGroup>) (List) queryObjectsWhere(ProfileGroupTable.uri, ProfileGroup.PROJECTION_COLUMNS,
                selection);
        loadItems(groups);
        return groups;
    }

    public List<ProfileGroup> getProfilesOfType(String profileType, String profileId)
    {
        List<ProfileGroup> groups = getProfilesByProfileId(profileId);
        List<ProfileGroup> matchingGroups = new ArrayList<>();
        for (ProfileGroup group : groups)
        {
            // Type comparison ignores case, so "Wifi" and "WIFI" match.
            if (group.getType().equalsIgnoreCase(profileType))
            {
                matchingGroups.add(group);
            }
        }
        return matchingGroups;
    }

    public String getProfileValue(String groupId, String columnName)
    {
        SqlWhereClause selection = createFilter("groupUUID", groupId);
        // Reads one column of the group row with this groupUUID; callers here pass profileId and
        // sttsId.
        return getStringValue(ProfileGroupTable.uri, columnName, selection);
    }

    public void updateProfiles(ContentRecord contentRecord)
    {
        List<ProfileGroup> pgsForProfile = getProfilesByProfileId(contentRecord.toKey());
        for (ProfileGroup group : pgsForProfile)
        {
            // Valid groups go to canApply and others to conflictsWithProfile, and either way the
            // group is then removed from the insecure store; the record is cast to Profile, so
            // only profiles may be passed.
            if (profileFactory.isValidGroup(group))
            {
                group.canApply((Profile) contentRecord);
            } else
            {
                group.conflictsWithProfile((Profile) contentRecord, group);
            }
            unregisterGroup(group);
        }
    }

    public List<ProfileGroup> getProfilesOfTypeBySelector(final String type, SqlWhereClause selection)
    {
        // Keys come from the settings table, so each UUID belongs to a group with a matching
        // setting; each is loaded in full and kept when its type matches ignoring case.
        List<String> groupUuids = itemAdapter.findKeysBySelection(selection);

        List<ProfileGroup> finalTypedProGroups = new ArrayList<>();
        for (String groupId : groupUuids)
        {
            final ProfileGroup profile = getProfile(groupId);
            if(profile.getType().equalsIgnoreCase(type))
            {
                finalTypedProGroups.add(profile);
            }
        }

        return finalTypedProGroups;
    }

    public void deleteGroupBySelector(SqlWhereClause selection)
    {
        InsecureProfileGroupDbAdapter insecureAdapter =
                (InsecureProfileGroupDbAdapter) app.security.db.insecure.InsecureAdapterFactory
                .createAdapter(0, context, profileFactory);
        if (insecureAdapter != null)
            insecureAdapter.deleteWhere(selection);
    }

    public void deleteGroupProfiles(String profileId)
    {
        List<ProfileGroup> groups = getProfilesByProfileId(profileId);
        for (ProfileGroup captureGroup : groups)
        {
            deleteGroup(captureGroup.getGroupUuid());
        }
    }

    @Override
    public boolean exists(ContentRecord contentRecord)
    {
        Object object = getObject(ProfileGroupTable.uri, ProfileGroup
                .PROJECTION_COLUMNS, keyFilter(contentRecord));

        return object != null;
    }

    public void deleteAndNotify(SqlWhereClause selection)
    {
        // Matching groups are read first so their keys are known for deleting their settings; then
        // the rows go, then the insecure store gets the same selection.
        List<ContentRecord> currentGroups = queryObjectsWhere(ProfileGroupTable.uri, ProfileGroup.PROJECTION_COLUMNS, selection);
        for(ContentRecord group: currentGroups)
        {
            itemAdapter.deleteByProfileGroupId(group.toKey());
        }
        deleteObjects(ProfileGroupTable.uri, selection);
        deleteGroupBySelector(selection);
    }

    public ProfileGroupDbAdapter2 getItemAdapter()
    {
        return itemAdapter;
    }

    @Override
    public ContentRecord fromCursor(Uri tableUri, Cursor cursor)
    {
        ProfileGroup group = null;
        if (cursor != null)
        {
            int idCol = cursor.getColumnIndex("_id");
            int groupUUIDCol = cursor.getColumnIndex("groupUUID");

            int typeCol = cursor.getColumnIndex("type");

            int profileIdCol = cursor.getColumnIndex("profileId");
            int sttsIdCol = cursor.getColumnIndex("sttsId");
            int targetCol = cursor.getColumnIndex("target");
            String groupIUD = cursor.getString(groupUUIDCol);
            // A blank groupUUID falls back to the row id, e.g. _id 7 gives the key "7".
            if (groupIUD == null || groupIUD.trim().length() == 0)
            {
                int id = cursor.getInt(idCol);
                groupIUD = String.valueOf(id);
            }
            String type = cursor.getString(typeCol);

            String profileId = cursor.getString(profileIdCol);

            int sttsId = cursor.getInt(sttsIdCol);

            int target = cursor.getInt(targetCol);

            group = profileFactory.createProfileGroup(type, groupIUD, sttsId, profileId);
            // The stored target integer is mapped to a ProfileTarget through its getValue lookup.
            group.setPayloadTarget(ProfileTarget.getValue(target));

        }
        return group;
    }

    @Override
    public SqlWhereClause keyFilter(ContentRecord record)
    {
        return createFilter("groupUUID", record.toKey());
    }

    public final SqlWhereClause groupUuidSelector(String groupUuid)
    {
        return createFilter("groupUUID", groupUuid);
    }

    public final void loadItems(List<ProfileGroup> groups)
    {
        // Settings are appended, so a group that already holds settings keeps them as well.
        for (ProfileGroup group : groups)
        {
            List<ProfileSetting> settings = itemAdapter.getByProfileGroupId(group.getGroupUuid());
            for (ProfileSetting setting : settings)
            {
                group.addSetting(setting);
            }
        }
    }

    public void registerObserver(DbAdapterBase observer)
    {
        InsecureProfileGroupDbAdapter insecureAdapter =
                (InsecureProfileGroupDbAdapter) app.security.db.insecure.InsecureAdapterFactory
                .createAdapter(0, context, profileFactory);

        // Hands the observer and this adapter to the insecure store's upgrade copy when a store is
        // available.
        if (insecureAdapter != null)
            insecureAdapter.copyGroupsOnUpgrade(observer, this);
    }

}
