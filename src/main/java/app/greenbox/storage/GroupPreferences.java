package app.greenbox.storage;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.sdkinfo.WsLog;

/**
 * Organization group selection values, stored in their own preferences file.
 */
public class GroupPreferences extends SharedPrefs
{
    private static final String CHILD_GROUP_PREFERENCES_NAME = "childGroupSharedPreference";
    private static final String USER_EMAIL_DOMAIN_KEY = "userProvidedEmailDomain";
    private static final String PARENT_GROUP_ID_KEY = "parentGroupId";
    private static final String PARENT_GROUP_LIST_KEY = "parentGroupList";
    private static final String CHILD_GROUP_ID_KEY = "childGroupId";
    private static final String REQUIRE_CHILD_GROUP_SELECTION = "requireChildOGSelection";

    public List<String> parentGroupCache;

    public GroupPreferences(Context c)
    {
        super(c, CHILD_GROUP_PREFERENCES_NAME);
    }

    public String getUserEmailDomain()
    {
        return prefs.getString(USER_EMAIL_DOMAIN_KEY, null);
    }

    public void setUserEmailDomain(String value)
    {
        Editor edit = prefs.edit();

        edit.putString(USER_EMAIL_DOMAIN_KEY, value);

        edit.commit();
    }

    /**
     * Get the parentGroupId stored in SharedPreferences
     *
     * @return parentGroupId stored in SharedPreferences
     */
    public String getParentGroupId()
    {
        return prefs.getString(PARENT_GROUP_ID_KEY, null);
    }

    /**
     * Set the parentGroupId value in SharedPreferences
     *
     * @param value new parentGroupId
     */
    public void setParentGroupId(final String value)
    {
        Editor edit = prefs.edit();

        edit.putString(PARENT_GROUP_ID_KEY, value);

        edit.commit();
    }

    /**
     * Get the list of parent groups stored in SharedPreferences.
     *
     * @return the sorted list of parent groups.
     */
    public List<String> getParentGroupList()
    {
        // Once parsed, the sorted list is cached for this instance, and the same list object is
        // returned on every call until a new list is stored. An empty result from missing or unparsable JSON is not cached.
        if(parentGroupCache != null)
        {
            return parentGroupCache;
        }
        try
        {
            String raw = prefs.getString(PARENT_GROUP_LIST_KEY, null);
            if(raw == null)
            {
                return Collections.emptyList();
            }
            JSONArray array = new JSONArray(raw);
            parentGroupCache = new ArrayList<String>(array.length());
            for(int i = 0; i < array.length(); i++)
            {
                String item = array.getString(i);
                parentGroupCache.add(item);
            }
            // The list is sorted alphabetically, not kept in stored order.
            Collections.sort(parentGroupCache);
            return parentGroupCache;
        }
        catch(JSONException e)
        {
            WsLog.logWarning("GroupStorage", "Exception obtaining parent groups.", e);
            return Collections.emptyList();
        }
    }

    /**
     * Set the list of parent groups in SharedPreferences.
     *
     * @param value JSON array of parent groups.
     */
    public void setParentGroupList(final String value)
    {
        Editor edit = prefs.edit();

        edit.putString(PARENT_GROUP_LIST_KEY, value);

        edit.commit();
        parentGroupCache = null;
    }

    /**
     * Get the childGroupId stored in SharedPreferences
     *
     * @return childGroupId stored in SharedPreferences
     */
    public String getChildGroupId()
    {
        return prefs.getString(CHILD_GROUP_ID_KEY, null);
    }

    /**
     * Set the childGroupId value in SharedPreferences
     *
     * @param value new childGroupId
     */
    public void setChildGroupId(final String value)
    {
        Editor edit = prefs.edit();

        edit.putString(CHILD_GROUP_ID_KEY, value);

        edit.commit();
    }

    /**
     * Set whether the child group must be selected.
     */
    public void setRequireChildSelection(boolean value)
    {
        Editor edit = prefs.edit();

        edit.putBoolean(REQUIRE_CHILD_GROUP_SELECTION, value);

        edit.commit();
    }

    /**
     * Whether the child group must be selected.
     *
     * @return the stored requireChildOGSelection value, false by default
     */
    public boolean isChildSelectionRequired()
    {
        return prefs.getBoolean(REQUIRE_CHILD_GROUP_SELECTION, false);
    }

    /**
     * Whether a device registration waits for the child group: its selection is required and none is chosen yet
     * (the registration that sends the chosen group clears the requirement when it succeeds).
     */
    public boolean isRequireChildSelection()
    {
        return isChildSelectionRequired() && getChildGroupId() == null;
    }

    /**
     * True only when no parent is chosen yet and at least one parent group is stored.
     */
    public boolean needsParentGroupSelection()
    {
        return getParentGroupId() == null && getParentGroupList().size() > 0;
    }

    /**
     * Clear the child group selection so that it won't be used.
     */
    public void clearChildGroupId()
    {
        Editor edit = prefs.edit();

        edit.remove(CHILD_GROUP_ID_KEY);

        edit.commit();
    }

    public void clearParentGroupId()
    {
        Editor edit = prefs.edit();

        edit.remove(PARENT_GROUP_ID_KEY);

        edit.commit();
    }
}
