/*
 * Stores native navigation settings in their own preferences file: whether native navigation is
 * enabled, which tabs are hidden, and the home tab's label, position and URL. Each setter commits
 * a single key at once. Each getter falls back to the same default that initialize writes, so
 * values read alike before and after initialize. clearAll empties the file, after which initialize
 * writes its defaults again.
 */
package app.greenbox.storage;

import android.content.Context;
import android.content.SharedPreferences.Editor;

public class NativeNavigationPreferences extends SharedPrefs {

    private static final String NATIVE_NAVIGATION_PREFERENCES_NAME = "nativeNavigationSharedPreference";
    private static final String NN_ENABLED = "nativeNavigationEnabled";
    private static final String HIDE_HOME_TAB = "hideHomeTab";
    private static final String HIDE_PEOPLE_TAB = "hidePeopleTab";
    private static final String HIDE_SUPPORT_TAB = "hideSupportTab";
    private static final String HOME_TAB_LABEL = "homeTabLabel";
    private static final String HOME_TAB_POSITION = "homeTabPosition";
    private static final String HOME_TAB_URL = "homeTabUrl";

    public NativeNavigationPreferences(Context context) {
        super(context, NATIVE_NAVIGATION_PREFERENCES_NAME);
    }

    /**
     * Removes every key, including NN_ENABLED, so the next initialize call writes the defaults
     * again.
     */
    public void clearAll() {
        final Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }


    /**
     * Stores the defaults that the getters fall back to, once, so that the file holds every
     * setting before the tenant's customization arrives.
     */
    public void initialize() {
        // NN_ENABLED doubles as the marker that the defaults were written. Any stored value for
        // it, even one set only by setNativeNavigationEnabled, skips the rest.
        if (prefs.contains(NN_ENABLED)) {
            return;
        }
        // The label and URL are not written, so their getters keep returning "" and null until
        // set.
        prefs.edit()
                .putBoolean(NN_ENABLED, false)
                .putBoolean(HIDE_HOME_TAB, true)
                .putBoolean(HIDE_PEOPLE_TAB, true)
                .putBoolean(HIDE_SUPPORT_TAB, true)
                .putString(HOME_TAB_POSITION, "LEFT")
                .commit();
    }

    public boolean isNativeNavigationEnabled(){
        return prefs.getBoolean(NN_ENABLED, false);

    }

    public void setNativeNavigationEnabled(boolean value){

        // commit writes synchronously, so the value is on disk when the setter returns.
        Editor edit = prefs.edit();

        edit.putBoolean(NN_ENABLED, value);

        edit.commit();
    }

    public boolean isHideHomeTab(){
        return prefs.getBoolean(HIDE_HOME_TAB, true);
    }

    public void setHideHomeTab(boolean value){
        Editor edit = prefs.edit();

        edit.putBoolean(HIDE_HOME_TAB, value);

        edit.commit();
    }

    public boolean isHidePeopleTab(){
        return prefs.getBoolean(HIDE_PEOPLE_TAB, true);
    }

    public void setHidePeopleTab(boolean value){
        Editor edit = prefs.edit();

        edit.putBoolean(HIDE_PEOPLE_TAB, value);

        edit.commit();
    }

    public boolean isHideSupportTab(){
        return prefs.getBoolean(HIDE_SUPPORT_TAB, true);
    }

    public void setHideSupportTab(boolean value){
        Editor edit = prefs.edit();

        edit.putBoolean(HIDE_SUPPORT_TAB, value);

        edit.commit();
    }

    public String getHomeTabLabel(){
        return prefs.getString(HOME_TAB_LABEL, "");
    }

    public void setHomeTabLabel(String value){
        Editor edit = prefs.edit();

        edit.putString(HOME_TAB_LABEL, value);

        edit.commit();
    }

    public String getHomeTabPosition(){
        // "LEFT" matches the value initialize stores.
        return prefs.getString(HOME_TAB_POSITION, "LEFT");
    }

    public void setHomeTabPosition(String value){
        Editor edit = prefs.edit();

        edit.putString(HOME_TAB_POSITION, value);

        edit.commit();
    }

    public String getHomeTabUrl(){
        return prefs.getString(HOME_TAB_URL, null);
    }

    public void setHomeTabUrl(String value){
        Editor edit = prefs.edit();

        edit.putString(HOME_TAB_URL, value);

        edit.commit();
    }
}
