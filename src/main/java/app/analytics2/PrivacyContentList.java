/*
 * Collects AWPrivacyContent entries for a privacy config, one per added PrivacyPermission; the
 * title and description resource ids are resolved to strings through the held Context, and the
 * icon comes from PrivacyManager2.
 */
package app.analytics2;

import android.content.Context;

import com.lanrilor.privacy.AWPrivacyContent;

import app.privacy.PrivacyManager2;

import java.util.ArrayList;

public class PrivacyContentList {
    public ArrayList<AWPrivacyContent> contents;
    public Context context;

    public PrivacyContentList(Context context){
        this.context = context;
        this.contents = new ArrayList<>();
    }

    /**
     * Returns this so calls can be chained; entries keep insertion order, and adding a permission
     * twice adds a second entry.
     */
    public PrivacyContentList addPermission(PrivacyPermission permission){
        AWPrivacyContent permissionContent = new AWPrivacyContent();
        permissionContent.c(context.getString(permission.getTitleResId()));
        permissionContent.b(context.getString(permission.getDescriptionResId()));
        permissionContent.b(PrivacyManager2.instance.getPermissionIcon(permission.getPermissionType()));
        contents.add(permissionContent);

        return this;
    }

    public ArrayList<AWPrivacyContent> getContents() {
        return contents;
    }
}
