/*
 * Removes locally stored user data in one pass. It wipes the crypto store, deletes the awsdk.db
 * database and an ICU data file under the files directory, resets the SDK context holder, clears
 * workspace cookies and finally clears the jade_store preferences.
 */
package app.reset;

import android.content.Context;

import com.lanrilor.greenclient.GreenboxClient;

import app.crypto.CryptoStore;
import app.sdk.context.SdkContextHolder;
import app.sdkinfo.WsLog;

import java.io.File;

public class UserDataDeleter {

    public static final String TAG = "d.a.e1.p1.a.a";

    public Context context;

    public UserDataDeleter(Context context) {
        this.context = context;
    }

    public void deleteUserData() {
        CryptoStore.wipe(context);

        //delete db
        context.deleteDatabase("awsdk.db");

        deleteIcuFile();

        SdkContextHolder.reset();

        WsLog.logInfo(TAG, "deleting user data");

        clearWorkspaceCookies(context);

        new AppServiceStore(context).clearPreferences();
    }


    public final void clearWorkspaceCookies(Context context) {
        GreenboxClient.instance(context).getWorkspaceCookieManager().clearAllCookies();

    }

    public final void deleteIcuFile() {
        // The result of delete is ignored, so a file that is already gone is not treated as an
        // error.
        File icuFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + "icu" + File.separator + "icudt46l.dat");
        icuFile.delete();
    }

}
