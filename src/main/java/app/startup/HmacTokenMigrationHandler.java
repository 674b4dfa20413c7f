/*
 * Runs only when the workspace database is unlocked. It moves a token stored under "hmacToken" in
 * the SDK secure preferences to "masterHmacToken" if no master token exists yet. The move clears
 * SecureKeyRegistry before the edits and re-initializes it afterwards, marks FirstTimeInitialized
 * and blanks the old key. When the secure preferences exist, the editor is committed synchronously
 * whether or not anything was moved.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.workspace.WorkspaceApplication;

import app.context.handlers.HandlerChain;
import app.sdk.SdkContextWrapper;
import app.sdk.context.SecureKeyRegistry;
import app.sdkinfo.WsLog;

/**
 * This handler copies the local HMAC token from SDK preferences to the master HMAC token.
 */
public class HmacTokenMigrationHandler extends HandlerChain {
    public final String logTag = HmacTokenMigrationHandler.class.getName();

    @Override
    public void process(SDKDataModel sdkDataModel) {
        begin(sdkDataModel);

        Context context = SdkContextWrapper.getInstance().getContext();
        WorkspaceApplication application = WorkspaceApplication.getApplication(context);
        if (application.isDatabaseUnlocked()) {
            migrateHmacToken();
        }

        complete(sdkDataModel);
    }

    public final void migrateHmacToken() {
        SdkContextWrapper contextWrapper = SdkContextWrapper.getInstance();
        SharedPreferences securePrefs = contextWrapper.getSecurePreferences();

        String hmacToken = "";
        // The literal string "null" is treated like an absent token, so a stored "null" is never
        // promoted to master.
        if (securePrefs != null && !"null".equals(securePrefs.getString("hmacToken", ""))) {
             hmacToken = securePrefs.getString("hmacToken","");
        }

        if (securePrefs == null) {
            return;
        }

        String masterToken = securePrefs.getString("masterHmacToken","");

        SharedPreferences.Editor editor = securePrefs.edit();

        // Only an empty master slot is filled: an existing master token is left untouched, and an
        // empty old token is not copied. For example, master "" and hmacToken "t1" end as master
        // "t1" and hmacToken "".
        if (TextUtils.isEmpty(masterToken) && !TextUtils.isEmpty(hmacToken)) {
            SecureKeyRegistry.clearKeys();
            // mark as initialized and move the token to the master token
            editor.putBoolean("FirstTimeInitialized", true);
            editor.putString("masterHmacToken", hmacToken);
            editor.putString("hmacToken", "");

            SecureKeyRegistry.initKeys();

            // The host value is only logged; nothing here reads or changes it further.
            String hostValue = securePrefs.getString("host", "");
            WsLog.logVerbose(logTag, "Old Host Value: " + hostValue);
        }
        // commit the preferences
        editor.commit();
    }
}
