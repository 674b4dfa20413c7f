/*
 * Turns the email domain saved at login into a parent group id by passing it to a
 * ParentGroupLookup. It returns null when no domain is saved.
 */
package app.groups;

import android.content.Context;
import android.text.TextUtils;

import app.greenbox.storage.GroupPreferences;
import app.sdkinfo.WsLog;

/**
 * Implements logic for obtaining the parentGroupId
 */

public class DomainGroupResolver {

    private static final String TAG = DomainGroupResolver.class.getName();
    private GroupPreferences userPreferences;
    private Context context;
    private ParentGroupLookup parentGroupLookup;

    public DomainGroupResolver(Context context) {
        this.context = context;
        userPreferences = new GroupPreferences(context);
    }

    /**
     * Created on first use and reused afterwards.
     */
    public ParentGroupLookup getParentGroupLookup() {
        if (parentGroupLookup == null) {
            parentGroupLookup = new ParentGroupLookup(context);
        }
        return parentGroupLookup;
    }

    /**
     * Blocks on a network lookup and throws on the main thread, since findParentGroupId checks the
     * thread first; null means no saved domain or a failed lookup.
     */
    public String resolveParentGroupId() {
        String emailDomain = getEmailDomain();
        if (!TextUtils.isEmpty(emailDomain)) {
            String parentGroupId = getParentGroupLookup().findParentGroupId(emailDomain);
            return parentGroupId;
        }
        return null;
    }

    private String getLoginDomain() {
        String loginDomain = userPreferences.getUserEmailDomain();
        return loginDomain;
    }

    private String getEmailDomain() {
        // Null and empty domains both yield null, so callers see either a non-empty domain or
        // null.
        String loginDomain = getLoginDomain();
        if (!TextUtils.isEmpty(loginDomain)) {
            WsLog.logVerbose(TAG, "Using email domain that was used for login");
            return loginDomain;
        }
        return null;
    }
}
