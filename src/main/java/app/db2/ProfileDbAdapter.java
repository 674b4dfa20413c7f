/*
 * Reads and writes profiles in the profile table, and delegates their groups to a
 * ProfileGroupDbAdapter and their geo fence links to a GeoPostDbAdapter2. Saving writes the
 * profile row, then each payload group with its settings, then replaces the geo fence links.
 * Loading reads the row and then attaches groups and geo fence ids through loadRelations. A
 * thread-local flag marks when a thread is inside runInTransaction, which updateObject uses around
 * its group cleanup. Subclasses supply the profile callbacks; inserts and removals here call
 * onProfileUpdated and onProfileRemoved.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrilor.bizlib.AWApp;
import com.lanrilor.bizlib.model.GeoPost;

import app.certificates.ContentRecord;
import app.certificates.GeoPostRecord;
import app.data.provider.ProfileGroupSettingsTable;
import app.storage.ProfileDbProvider;
import app.data.provider.ProfileTable;
import app.profile2.Profile;
import app.profile2.ProfileFactory;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.util2.Logger2;
import app.util3.BizLibHelperKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;

import net.sqlcipher.SQLException;

/**
 * Storage management for profiles and profile groups.
 */
public abstract class ProfileDbAdapter extends AbstractDbAdapter
{
    /**
     * Each thread has its own value, starting at false; beginTransaction sets it and
     * endTransaction clears it.
     */
    public static final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>()
    {
        @Override
        public Boolean initialValue()
        {
            return false;
        }
    };

    /**
     * Both adapters are built in the constructor from the same context; only the group adapter
     * gets the factory that builds typed ProfileGroup objects.
     */
    public GeoPostDbAdapter2 geoPostAdapter;
    public ProfileGroupDbAdapter groupAdapter;

    public ProfileDbAdapter(Context context, ProfileFactory factory)
    {
        super(context);
        geoPostAdapter = new GeoPostDbAdapter2(context, this);
        groupAdapter = new ProfileGroupDbAdapter(context, factory);
    }

    /** The app's profile store (the one ProfileDbProvider hands out). */
    public static ProfileDbAdapter getInstance()
    {
        return ProfileDbProvider.getInstance();
    }

    public static ProfileGroupDbAdapter getGroupAdapter(ProfileDbAdapter dbAdapter)
    {
        return dbAdapter.groupAdapter;
    }

    public abstract void onProfileUpdated(String profileId);

    public abstract void onProfileChanged(Profile profile, ProfileGroup group);

    public abstract void onProfileRemoved(String profileUid);

    public static boolean isSecretSetting(String name)
    {
        // Compares the name with five fixed names ignoring case, so "password" and "PASSWORD" both
        // match; encryptSettings uses it to pick the settings it rewrites.
        return name.equalsIgnoreCase("AdminPasscode") ||
                (name.equalsIgnoreCase("L2tpSharedSecret")) ||
                (name.equalsIgnoreCase("Password")) ||
                (name.equalsIgnoreCase("AuthenticationToken")) ||
                (name.equalsIgnoreCase("EnterprisePassword"));
    }

    public synchronized void saveProfile(Profile profile)
    {
        // The profile row is written first, then each payload group with its settings through the
        // group adapter; the geo fence links are handled last, keyed by the profile's key.
        saveObject(profile, ProfileTable.uri);

        List<ProfileGroup> pgsForProfile = profile.getPayloads();
        for (ProfileGroup group : pgsForProfile)
        {
            groupAdapter.addProfile(group);
        }
        String profileId = profile.toKey();

        // Replace the stored geo fence links of this profile with the current ones.
        geoPostAdapter.deleteByProfileId(profileId);
        List<GeoPostRecord> geoFences = profile.getGeoFences();
        for (GeoPostRecord captureGeoPost : geoFences)
        {
            geoPostAdapter.addGeoPost(captureGeoPost);
        }
    }

    @Nullable
    public Profile getProfileByUniqueId(String profileId)
    {
        SqlWhereClause selection = createFilter("uniqueId", profileId);
        Profile profile = (Profile) getObject(ProfileTable.uri,
                Profile.PROJECTION_COLUMNS, selection);
        // Only a found profile gets its groups and geo fences loaded; an unknown uniqueId gives
        // null.
        if (profile != null)
        {
            loadRelations(profile);
        }
        return profile;
    }

    public synchronized List<Profile> getAllProfiles()
    {
        // Each profile is loaded with its relations: one group query with settings reads per
        // group, plus one geo link query per profile.
        List<Profile> allProfiles = (List<Profile>) (List) queryObjects(ProfileTable.uri, Profile.PROJECTION_COLUMNS);

        for (Profile aProfile : allProfiles)
        {
            loadRelations(aProfile);
        }

        return allProfiles;
    }

    public String getProfileValue(String profileUUID, String columnName)
    {
        return groupAdapter.getProfileValue(profileUUID, columnName);
    }

    public Vector<ProfileGroup> getOtherProfiles(String profileType, String exclude)
    {
        // Delegates to getProfilesExcept with geo fence filtering off.
        return getProfilesExcept(profileType, exclude, false);
    }

    public Vector<ProfileGroup> getProfilesOfType(String type)
    {
        return getFilteredProfilesOfType(type, false);
    }

    public Vector<ProfileGroup> getProfilesForGroupUuid(String groupUuid)
    {
        // Uses the group adapter's LIKE filter on the type column, so the argument is matched
        // against type and not against groupUUID.
        List<ProfileGroup> groups = groupAdapter.getProfilesByTypeValue(groupUuid);
        return new Vector<ProfileGroup>(groups);
    }

    /**
     * The stored groups of one profile, each with its settings.
     */
    public Vector<ProfileGroup> findProfileGroups(String profileId)
    {
        return new Vector<ProfileGroup>(groupAdapter.getProfilesByProfileId(profileId));
    }

    /**
     * Rewrites the stored group as the profile holds it: its row and settings are deleted without
     * notifying observers and saved again, so settings not held by the group object are dropped.
     */
    public void resetProfileGroup(Profile profile, ProfileGroup group)
    {
        for (ProfileGroup payload : profile.getPayloads())
        {
            // When the profile holds a payload with the same group UUID, that payload replaces the
            // passed group, so the profile's copy is what gets written; otherwise the passed group
            // is written.
            if (payload.getGroupUuid().equals(group.getGroupUuid()))
            {
                group = payload;
            }
        }
        groupAdapter.deleteGroup(group.getGroupUuid());
        groupAdapter.addProfile(group);
    }

    public String getProfileId(String profileUUID)
    {
        // The value is read from the group table row whose groupUUID equals profileUUID, not from
        // the profile table.
        String profileId = getProfileValue(profileUUID, "profileId");
        return profileId;
    }


    public synchronized Vector<ProfileGroup> getProfilesByType(String type)
    {
        List<ProfileGroup> list = groupAdapter.getProfilesByType(type);
        Vector<ProfileGroup> v = new Vector<ProfileGroup>();
        for (ProfileGroup pro : list)
        {

            v.add(pro);
        }
        return v;

    }

    public static boolean isInTransaction()
    {
        return inTransaction.get();
    }

    public ProfileGroup getProfile(String profileUUID)
    {
        return groupAdapter.getProfile(profileUUID);
    }

    public int getStatusId(String profileUUID)
    {
        String value = getProfileValue(profileUUID, "sttsId");

        // Parses the group's stored sttsId, e.g. "3" gives 3, while null, empty or whitespace-only
        // text gives -1.
        return value != null && value.trim().length() > 0
                ? Integer.parseInt(value)
                : -1;
    }

    public static boolean beginTransaction()
    {
        // Returns true only for the call that turns the flag on; a nested call on the same thread
        // gets false, so only the outermost caller should end the marker.
        if (!inTransaction.get())
        {
            inTransaction.set(true);
            return true;
        }

        return false;
    }

    public List<ProfileGroup> getProfilesByStatus(int sttsId)
    {
        return groupAdapter.getProfilesByStatus(sttsId);
    }

    public final void loadRelations(Profile profile)
    {
        // Groups are read before the geo fence links but attached after them; both are appended to
        // what the profile already holds.
        List<ProfileGroup> groups = groupAdapter.getProfilesByProfileId(profile.toKey());

        List<GeoPostRecord> geoFences = geoPostAdapter.findByProfileId(profile.toKey());
        for (GeoPostRecord captureGeoPost : geoFences)
        {
            profile.addGeoFence(captureGeoPost.geoPostId);
        }

        for (ProfileGroup group : groups)
        {
            profile.addPayload(group);
        }
    }


    public String getProfileValueByUniqueId(String profileUUID, String
            columnName)
    {
        // Reads one column of the profile row chosen by uniqueId.
        SqlWhereClause selection = createFilter("uniqueId", profileUUID);
        return getStringValue(ProfileTable.uri, columnName, selection);
    }

    public static void endTransaction()
    {
        // Clears the flag unconditionally, so a nested caller ending it would also clear the outer
        // marker; runInTransaction avoids this by checking txStarted.
        inTransaction.set(false);
    }

    public ProfileGroup findProfile(String profileUUID)
    {
        return getProfile(profileUUID);
    }

    public boolean setStatusId(String uuid, int sttsId)
    {
        ContentValues values = new ContentValues();
        values.put("sttsId", sttsId);
        SqlWhereClause selection = createFilter("uniqueId", uuid);
        // Updates sttsId on the profile row with this uniqueId; the result is whatever updateRows
        // reports.
        return updateRows(values, ProfileTable.uri, selection);
    }

    public List<ProfileGroup> getProfilesByTypeAndGroup(String groupType, String groupId)
    {
        // Returns null, not an empty list, when either argument is null or empty; groupId is
        // matched against the groups' profileId column.
        if (!TextUtils.isEmpty(groupType) && !TextUtils.isEmpty(groupId))
        {
            return groupAdapter.getProfilesOfType(groupType, groupId);
        }
        return null;
    }

    public void deleteGroup(String profileUUID)
    {
        SqlWhereClause selection = createFilter("groupUUID",
                profileUUID);
        // Every group whose groupUUID matches is deleted with its settings, and the same selection
        // is passed on to the insecure group store.
        groupAdapter.deleteAndNotify(selection);
    }

    public boolean addProfileItem(String profileUUID, String
            column, String value)
    {
        // Stores one name/value setting under the group UUID; the method returns true whatever
        // save does.
        ProfileSetting setting = new ProfileSetting(value, column, profileUUID);
        groupAdapter.getItemAdapter().save(setting);
        return true;
    }

    public boolean setGroupStatus(String group, int sttsId)
    {
        return groupAdapter.setStatusId(group, sttsId);
    }

    public List<ProfileGroup> getAllGroups()
    {
        return groupAdapter.getAllProfileGroups();
    }

    @Override
    public synchronized void insertObject(ContentRecord contentRecord, Uri contentUri)
    {
        super.insertObject(contentRecord, contentUri);
        // Subclasses learn of each insert through onProfileUpdated, called after the row is
        // written.
        onProfileUpdated(contentRecord.toKey());
    }

    public void removeRecord(ContentRecord profile)
    {
        // The profile row is matched by uniqueId through keyFilter; groups and settings are left
        // to the caller, as deleteProfile does.
        deleteObjects(ProfileTable.uri, keyFilter(profile));

        // onProfileRemoved runs only when the client flag EnableProfileSamplingOnUninstall is on.
        if (BizLibHelperKt.isClientEnabled("EnableProfileSamplingOnUninstall"))
        {
            String keyVal = profile.toKey();
            onProfileRemoved(keyVal);
        }
    }

    public Vector<ProfileGroup> getFilteredProfilesOfType(String type, boolean filter)
    {
        List<ProfileGroup> profiles = groupAdapter.getProfilesByType(type);
        // With filter on, groups are narrowed by filterByGeoFence; the result is copied into a new
        // Vector either way.
        return new Vector<ProfileGroup>(filter ? filterByGeoFence(profiles) : profiles);
    }

    /**
     * The filter if enabled will return only profile groups which have atleast
     * one geoFence positive note or no geoFences is attached to this.
     */
    public List<ProfileGroup> filterByGeoFence(List<ProfileGroup> profiles)
    {
        final List<ProfileGroup> filterProfileGroups = new ArrayList<>();
        if (profiles == null || profiles.isEmpty())
            return Collections.emptyList();

        // A separate geo post adapter is built from the application context instead of using
        // geoPostAdapter.
        GeoPostDbAdapter2 geoPostDbAdapter = new GeoPostDbAdapter2(AWApp.getAppContext(), this);

        try
        {
            for (ProfileGroup group : profiles)
            {
                // Each group's owning profile is loaded by its profile UUID to find its geo fence
                // links.
                Profile profile = getProfileByUniqueId(group.getProfileUuid());
                /*
                 * Groups without an attached geo fence are kept.
                 */
                List<GeoPostRecord> geoFences = geoPostDbAdapter.findByProfileId(profile.toKey());
                if (geoFences == null || geoFences.isEmpty())
                {
                    filterProfileGroups.add(group);
                    continue;
                }
                boolean insideGeoFence = false;
                // A group with geo fences is kept only when at least one resolved GeoPost reports
                // isOccupied, and the loop stops at the first such post; e.g. posts reporting
                // false, true, false keep the group after the second.
                List<GeoPost> geoPosts = geoPostDbAdapter.getGeoPosts(profile.toKey());

                for (GeoPost geoPost : geoPosts)
                {
                    insideGeoFence |= geoPost.isOccupied();
                    if (insideGeoFence)
                        break;
                }
                if (insideGeoFence)
                {
                    filterProfileGroups.add(group);
                }
            }
        } catch (Exception ex)
        {
            // Any exception ends the filtering, and the groups collected up to that point are
            // returned.
            Logger2.error("Exception while filtering in aria geo fence groups", ex);
        }

        return filterProfileGroups;
    }

    @Override
    public boolean exists(ContentRecord contentRecord)
    {
        // Matches on uniqueId through keyFilter.
        Object object = getObject(ProfileTable.uri, Profile.PROJECTION_COLUMNS, keyFilter(contentRecord));

        return object != null;
    }

    public void encryptSettings()
    {
        try
        {
            // Reads _id, name and value from every settings row through the content resolver, and
            // for each secret name writes the same value back to its row, so the write goes
            // through the settings table provider's update.
            Cursor settingsCursor = context.getContentResolver().query(ProfileGroupSettingsTable.uri, new String[]{
                    "_id",
                    "name",
                    "value"
            }, null, null, null);

            if (settingsCursor != null)
            {
                int idCol = settingsCursor.getColumnIndex("_id");
                int nameCol = settingsCursor.getColumnIndex("name");
                int valueCol = settingsCursor.getColumnIndex("value");


                while (settingsCursor.moveToNext())
                {
                    String id = settingsCursor.getString(idCol);
                    String value = settingsCursor.getString(valueCol);
                    String name = settingsCursor.getString(nameCol);

                    if (isSecretSetting(name))
                    {
                        try
                        {
                            ContentValues values = new ContentValues();
                            values.put("value", value);

                            // The id is parsed as an integer and formatted with Locale.ENGLISH so
                            // the digits stay ASCII; the name is bound as an argument. A row whose
                            // id fails to parse or whose update fails is logged and skipped.
                            String Where = String.format(Locale.ENGLISH, "_id = %d AND name = ?", Integer.parseInt(id));

                            context.getContentResolver().update(ProfileGroupSettingsTable.uri, values, Where, new String[]{name});
                        } catch (Exception ex)
                        {
                            Logger2.error("Exception in DB Updgrade for Setting:  " + name);
                        }
                    }
                }
                settingsCursor.close();
            }
        } catch (Exception ex)
        {
            Logger2.error("Exception in onUpgrade for Settings Value Encryption");
        }
    }

    public Vector<ProfileGroup> getProfilesExcept(String type, String exception, boolean
            filter)
    {
        List<ProfileGroup> profiles = groupAdapter.getProfilesByType(type);
        Vector<ProfileGroup> excludedProfiles = new Vector<ProfileGroup>(profiles.size());
        for (ProfileGroup profileGroup : profiles)
        {
            // Keeps groups whose key differs from exception, compared with contentEquals; e.g.
            // groups A, B, C with exception B give A and C, which may then be geo fence filtered.
            if (!profileGroup.toKey().contentEquals(exception))
            {
                excludedProfiles.add(profileGroup);
            }
        }
        return new Vector<ProfileGroup>(filter ? filterByGeoFence(excludedProfiles)
                : excludedProfiles);
    }

    public void deleteProfile(String profileUUID)
    {
        Profile p = getProfileByUniqueId(profileUUID);
        // Nothing is deleted when no profile has this uniqueId.
        if (p == null)
        {
            Logger2.info("ProfileDbAdapter.deleteProfile(String): p is null, so returning");
            return;
        }
        List<ProfileGroup> payloads = p.getPayloads();

        // Each payload group's settings and row go first, then the profile row via removeRecord.
        for (ProfileGroup captureGroup : payloads)
        {
            groupAdapter.deleteRecord(captureGroup);
        }

        removeRecord(p);
    }

    public List<ProfileGroup> getProfilesByValue(String value, String[] names)
    {
        if (value == null)
        {
            return null;
        }
        // Settings whose value matches the LIKE filter and whose name is in names give group
        // UUIDs, each loaded with getProfile; a null value returns null instead of a list.
        SqlWhereClause selection = createLikeFilter("value", value);
        selection.whereIn(" AND ", "name", names);
        List<String> profileUUID = groupAdapter.getItemAdapter().findKeysBySelection(selection);


        List<ProfileGroup> profiles = new ArrayList<>();
        for (String s : profileUUID)
        {
            profiles.add(getProfile(s));
        }
        return profiles;
    }

    /*
     * Get the profile groups of a type that match the given selection.
     */
    public List<ProfileGroup> getProfilesBySelector(String type, SqlWhereClause selection)
    {
        // Null is returned when the type or selection is null or the selection is empty.
        if (type != null && selection != null && !selection.isEmpty())
        {
            return groupAdapter.getProfilesOfTypeBySelector(type, selection);
        }
        return null;
    }

    @Override
    public ContentRecord fromCursor(Uri tableUri, Cursor cursor)
    {
        if (cursor == null)
        {
            return null;
        }

        // Columns are found by name, so the projection must include _id, name, uniqueId,
        // allowRemoval, allowPersist, removalPassword and sttsId.
        int idCol = cursor.getColumnIndex("_id");
        int nameCol = cursor.getColumnIndex("name");
        int uniqueId = cursor.getColumnIndex("uniqueId");
        int allowRemovalCol = cursor.getColumnIndex("allowRemoval");
        int allowPersistCol = cursor.getColumnIndex("allowPersist");
        int removalPassword = cursor.getColumnIndex("removalPassword");
        int sttsId = cursor.getColumnIndex("sttsId");
        int id = cursor.getInt(idCol);
        int stts = cursor.getInt(sttsId);
        String name = cursor.getString(nameCol);
        String uniqueIdVal = cursor.getString(uniqueId);
        String allowRemove = cursor.getString(allowRemovalCol);
        String allowPersist = cursor.getString(allowPersistCol);
        String removalPasswordStr = cursor.getString(removalPassword);

        Profile profile = null;

        {
            // allowPersist is true only when the column text equals "allowPersist" ignoring case;
            // other text, null or empty gives false.
            boolean allowPersistVal = !TextUtils.isEmpty(allowPersist) && "allowPersist"
                    .equalsIgnoreCase(allowPersist);
            profile = new Profile(name, uniqueIdVal, allowRemove, removalPasswordStr, stts, allowPersistVal);
        }
        return profile;
    }

    @Override
    public SqlWhereClause keyFilter(ContentRecord record)
    {
        // Profiles are keyed by uniqueId.
        return createFilter("uniqueId", record.toKey());
    }

    public static <T> T runInTransaction(final Callable<T> callable)
            throws SQLException, android.database.SQLException
    {
        // Only the call that set the flag clears it in finally, so nested calls leave the outer
        // marker in place.
        boolean txStarted = beginTransaction();
        try
        {
            return callable.call();
        } catch (SQLException e)
        {
            throw e;
        } catch (android.database.SQLException e)
        {
            throw e;
        } catch (Exception e)
        {
            throw new RuntimeException("unexpected exception in update", e);
        } finally
        {
            if (txStarted)
            {
                endTransaction();
            }
        }
    }

    @Override
    public synchronized boolean updateObject(final ContentRecord record, final Uri contentUri, final SqlWhereClause uniqueId)
    {
        // Under the transaction marker, each stored group of the profile is checked against it and
        // unregistered from the insecure store, then the stored groups and their settings are
        // deleted, and last the profile row is updated. updateProfiles must run first, since
        // deleteGroupProfiles removes the rows it reads.
        return runInTransaction(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                getGroupAdapter(ProfileDbAdapter.this).updateProfiles(record);
                getGroupAdapter(ProfileDbAdapter.this).deleteGroupProfiles(record.toKey());
                return ProfileDbAdapter.super.updateObject(record, contentUri, uniqueId);
            }
        });
    }

    public void encryptRemovalPasswords()
    {
        try
        {
            // Same pattern as encryptSettings on the profile table: each non-empty removalPassword
            // is written back to its row by _id through the content resolver, and per-row failures
            // are logged and skipped.
            Cursor settingsCursor = context.getContentResolver().query(ProfileTable.uri, new String[]{
                    "_id",
                    "removalPassword"}, null, null, null);

            if (settingsCursor != null)
            {
                int idCol = settingsCursor.getColumnIndex("_id");
                int valueCol = settingsCursor.getColumnIndex("removalPassword");

                while (settingsCursor.moveToNext())
                {
                    String id = settingsCursor.getString(idCol);
                    String value = settingsCursor.getString(valueCol);

                    if (value != null && value.length() > 0)
                    {
                        try
                        {
                            ContentValues values = new ContentValues();
                            values.put("removalPassword", value);

                            String Where = String.format(Locale.ENGLISH, "_id = %d", Integer.parseInt(id));

                            context.getContentResolver().update(ProfileTable.uri, values, Where, null);
                        } catch (Exception ex)
                        {
                            Logger2.error("Exception in DB Updgrade for Value");
                        }
                    }
                }
                settingsCursor.close();
            }
        } catch (Exception ex)
        {
            Logger2.error("Exception in onUpgrade for Profile Removal Password Value Encryption");
        }
    }

    public void registerObserver(DbAdapterBase observer)
    {
        // Forwarded to the group adapter, which hands the observer to the insecure group store.
        groupAdapter.registerObserver(observer);
    }
}
