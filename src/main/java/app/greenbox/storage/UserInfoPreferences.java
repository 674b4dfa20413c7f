/*
 * Keeps the signed-in user's username, email address, first and last name and organization group
 * id in their own preferences file. Each getter passes "" as the default. The email getter reads
 * prefs directly, while the others go through the inherited getString. Setters write one key and
 * commit it synchronously, and clearAll empties the whole file.
 */
package app.greenbox.storage;

import android.content.Context;
import android.content.SharedPreferences.Editor;

public class UserInfoPreferences extends SharedPrefs {

    private static final String USERINFO_PREFERENCES_NAME = "userInfoSharedPreference";
    private static final String USERNAME_PARAM = "username";
    private static final String EMAIL_ADDRESS_PARAM = "emailaddress";
    private static final String FIRST_NAME_PARAM = "firstname";
    private static final String LAST_NAME_PARAM = "lastname";
    private static final String ORGANIZATION_GROUP_ID_PARAM = "organizationgroupid";

    public UserInfoPreferences(Context context) {
        super(context, USERINFO_PREFERENCES_NAME);
    }

    public String getUsername() {
        return getString(USERNAME_PARAM, "");
    }

    public void setUsername(String username) {
        // Uses commit rather than apply, so the value is written before the setter returns.
        prefs.edit().putString(USERNAME_PARAM, username).commit();
    }

    /**
     * Removes every field in one commit; the getters then get their "" default.
     */
    public void clearAll() {
        final Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

    public String getEmailAddress() {
        return prefs.getString(EMAIL_ADDRESS_PARAM, "");
    }

    public void setEmailAddress(String emailAddress) {
        prefs.edit().putString(EMAIL_ADDRESS_PARAM, emailAddress).commit();
    }

    public String getFirstName() {
        return getString(FIRST_NAME_PARAM, "");
    }

    public void setFirstName(String firstName) {
        prefs.edit().putString(FIRST_NAME_PARAM, firstName).commit();
    }

    public String getLastName() {
        return getString(LAST_NAME_PARAM, "");
    }

    public void setLastName(String lastName) {
        prefs.edit().putString(LAST_NAME_PARAM, lastName).commit();
    }

    /** The organization group of the signed-in user, as the portal's user info gives it. */
    public String getOrganizationGroupId() {
        return getString(ORGANIZATION_GROUP_ID_PARAM, "");
    }

    public void setOrganizationGroupId(String organizationGroupId) {
        prefs.edit().putString(ORGANIZATION_GROUP_ID_PARAM, organizationGroupId).commit();
    }
}
