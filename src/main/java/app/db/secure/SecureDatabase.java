package app.db.secure;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.storage.databases.PreferenceException;

import app.db2.CipherDatabaseHelper;
import app.sdk.context.SdkContextHolder;
import d.a.keyguard.KeyGuard;
import app.storage.AwsdkDatabaseHelper;
import app.util2.ArrayUtils2;
import app.util2.CharEncoding;
import app.credential.logging.Logger;
import app.util2.ReportAdapterUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Implementation of a SqlCipher encrypted database. The key manager supplies the passcode and
 * the helper is used to open the database.
 */
public class SecureDatabase extends AbstractSqlDatabase {
    /**
     * Static, so every SecureDatabase shares the helper and each constructor call replaces it for
     * all instances.
     */
    public static AwsdkDatabaseHelper helper;
    public Context context;
    public char[] passcode;
    //flag to mark that we've fallen back to the trimmed passcode for this database's password
    public static String trimmedPasscodeKey = "sdk_trimmed_passcode";
    public SharedPreferences preferences;


    /**
     * Initialize a secure database operation.
     * @param context The context used for the database helper and the preferences.
     */
    public SecureDatabase(final Context context) {
        this.context = context;
        helper = new AwsdkDatabaseHelper(context, new AwsdkDatabaseHelper.CipherHook());
        preferences = context.getSharedPreferences("awsdk_preferences",Context.MODE_PRIVATE);
    }

    /**
     * Retrieves the database. If the passcode is zeroed out it is first fetched from the key
     * manager. If opening the database fails, it is opened again with the trimmed passcode; if
     * that fails too, a PreferenceException is thrown, or an SDKContextException while the SDK
     * context is idle.
     *
     * @return A SqlCipher database.
     */
    @Override
    public SQLiteDatabase getDatabase() {
        // Checked once outside the lock and again inside so that only one thread fetches the key
        // while later calls skip the lock.
        if (CharEncoding.isZeroed(passcode)) {
            synchronized (SecureDatabase.class) {
                if (CharEncoding.isZeroed(passcode)) {
                    SqlCipherKeyManager manager = new SqlCipherKeyManager(context);
                    passcode = manager.getDatabaseKey();
                }
            }
        }
        try {
            // When the database file is missing, the helper is closed before opening so the open
            // starts from a fresh state, and the condition is reported.
            if (!CipherDatabaseHelper.awsdkDatabaseExists(context)) {
                ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.SECURE_PREF_DB_UNAVAILABLE, "DB not available might be first install ");
                helper.close();
            }
            return CipherDatabaseHelper.openCipherDatabase(context, helper, passcode);
        } catch (Exception e) {
            try {
                // retry with the trimmed passcode if the first attempt to open the secure db fails
                char[] trimmedPw = ArrayUtils2.trimAtNull(passcode);
                KeyGuard.storeCharKey(trimmedPw, 100);
                SQLiteDatabase database = CipherDatabaseHelper.openCipherDatabase(context, helper, trimmedPw);
                // Recorded so later runs can tell this database opened only with the trimmed
                // passcode.
                preferences.edit().putBoolean(trimmedPasscodeKey, true).apply();
                ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.SQLCIPHER_TRIMMED_PASSWORD, "Using trimmed password for sqlcipher");
                return database;
            }catch (Exception ex){
                //
                //  While the SDK context is still idle, the failure is reported as an
                //  SDKContextException instead of a PreferenceException.
                //
                if (SDKContext.State.IDLE == SdkContextHolder.getContext().getState()){
                    // Both branches wrap the second failure, so the first exception is not kept as
                    // the cause.
                    throw new SDKContextException("failed to create secure pref db using trimmed password, no recovery failing", ex);
                }
                else{
                    throw new PreferenceException("failed to create secure pref db using trimmed password, no recovery failing",ex);
                }
            }
        }
    }

    /**
     * Closes the database helper.
     */
    @Override
    public void close() {
        try {
            helper.close();
        } catch (Exception exception) {
            Logger.warn("SecureDB", "closing the database: ", exception);
        }
    }
}
