/*
 * Builds one of the open-database adapters from a numeric type code, but only when the client app
 * has enabled the open database. When it is not enabled, or the code is unknown, the method
 * returns null, so every caller must check for null.
 */
package app.security.db.insecure;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lanrilor.bizlib.AWApp;

import app.error.BizLibClientInfo;
import app.profile2.ProfileFactory;
import app.util2.Logger2;

public final class InsecureAdapterFactory {


    @Nullable
    public static InsecureDbAdapter createAdapter(int adapterType, Object... args) {

        BizLibClientInfo.ClientInfo clientInfo = AWApp.getBizLibClientInfo().getClientInfo();
        if (clientInfo != null && clientInfo.isOpenDatabaseEnabled()) {
            // Code 0 needs args[0] as Context and args[1] as ProfileFactory, code 1 needs args[0]
            // as Context, and codes 2 and 3 take no arguments. Missing or mistyped arguments throw
            // from the array access or the cast.
            switch (adapterType) {
                // profile settings
                case 1:
                    return new InsecureProfileDbAdapter((Context) args[0]);
                // profile groups
                case 0:
                    return new InsecureProfileGroupDbAdapter((Context) args[0], (ProfileFactory) args[1]);
                // application info
                case 2:
                    return new InsecureApplicationDbAdapter();
                // intent info
                case 3:
                    return new InsecureIntentDbAdapter();
                default:
                    return null;
            }
        } else {
            Logger2.info("InsecureDatabaseAdapters", "OpenDatabase has not been enabled by Client app so returning NULL ");
            return null;
        }
    }
}
