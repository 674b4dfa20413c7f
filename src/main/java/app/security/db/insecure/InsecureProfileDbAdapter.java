/*
 * Maps ProfileSetting objects to rows of the settings table behind
 * ProfileGroupSettingsTable.profileGroupSettingsUri, relying on AbstractDbAdapter for inserts,
 * lookups and deletes. keyFilter identifies a setting by its group key plus its name, and
 * deleteByGroup removes every setting of one group. InsecureProfileGroupDbAdapter calls these when
 * it saves or deletes groups.
 */
package app.security.db.insecure;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.certificates.ContentRecord;
import d.a.n.a.profile.group.ProfileGroupSettingsTable;
import app.db2.AbstractDbAdapter;
import app.db2.SqlWhereClause;
import app.profile2.ProfileSetting;

import java.util.List;

public class InsecureProfileDbAdapter extends AbstractDbAdapter implements InsecureDbAdapter {

    public InsecureProfileDbAdapter(Context context) {
        super(context);
    }

  public synchronized void insertItems(List<ProfileSetting> settings){
    super.insertObjects(settings, ProfileGroupSettingsTable.profileGroupSettingsUri);
  }


    @Override
    public boolean exists(ContentRecord profileItem) {
      return getObject(ProfileGroupSettingsTable.profileGroupSettingsUri, ProfileSetting.FIELD_NAMES, keyFilter(profileItem)) != null;
    }



    @Override
    public ContentRecord fromCursor(Uri uri, Cursor cursor) {

        ProfileSetting profileItem = null;
        if (cursor != null) {
            // The indexes follow the order of ProfileSetting.FIELD_NAMES, which this code reads as
            // type, key, value and group id. The constructor below takes them in a different
            // order: key, value, group id, type.
            final int[] colIndex = getColumnIndexes(uri, cursor, ProfileSetting.FIELD_NAMES);

            final int typeIndex = colIndex[0];
            final int keyIndex = colIndex[1];
            final int valueIndex = colIndex[2];
            final int pgIdIndex = colIndex[3];

            final String key = cursor.getString(keyIndex);
            final String value = cursor.getString(valueIndex);
            final String type = cursor.getString(typeIndex);
            final String pgId = cursor.getString(pgIdIndex);


            profileItem = new ProfileSetting(key, value, pgId, type);
        }

        return profileItem;

    }


    /**
     * Delete profile items with a profileGroupId matching the one given
     *
     * @param profileGroupId the profile group whose items are deleted
     */
    public void deleteByGroup(String profileGroupId) {
        deleteWhere(createFilter("profileGroupId", profileGroupId));
    }


  @Override
  public SqlWhereClause keyFilter(ContentRecord object) {
    final SqlWhereClause clause = createFilter("profileGroupId", object.toKey());
    clause.merge(createFilter("name", ((ProfileSetting) object).getName()));
    return clause;
  }

  public void deleteWhere(SqlWhereClause clause) {
    deleteObjects(ProfileGroupSettingsTable.profileGroupSettingsUri, clause);
  }


}
