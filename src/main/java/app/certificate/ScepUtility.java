/*
 * Helpers for SCEP certificate enrollment. persistScepSettings copies the enrollment instructions
 * from JSON into the SDK context's default SharedPreferences. enrollScep first stores those
 * instructions, then calls the default fetcher's parameterless fetchCertificate on the calling
 * thread, which the fetcher contract marks @WorkerThread. extractKeyStore turns the JSON bundle in
 * a fetch result into a loaded PKCS12 KeyStore.
 */
package app.certificate;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.context.SDKContext;

import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ScepUtility {

    private static final String TAG = "SCEPUtility";
    private static final String ENROLLMENT_URL = "Url";
    private static final String CHALLENGE = "Challenge";
    private static final String SUBJECT_NAME = "SubjectName";
    private static final String SUBJECT_ALT_NAME = "SubjectAlternateName";
    private static final String KEY_USAGE = "KeyUsage";
    private static final String KEY_SIZE = "KeySize";
    private static final String KEY_TYPE = "KeyType";

    /**
     * All seven fields are required, and KeyUsage and KeySize must be integers. If any read throws
     * JSONException, nothing is saved, because commit is only reached after every put succeeds.
     */
    public static boolean persistScepSettings(JSONObject sceInstructions) {
        try {
            SDKContext defaultContext = SdkContextHolder.getContext();
            SharedPreferences.Editor editor = defaultContext.getDefaultStorage().edit();
            editor.putString("scep_enrollment_url", sceInstructions.getString(ENROLLMENT_URL));
            editor.putString("scep_challenge", sceInstructions.getString(CHALLENGE));
            editor.putString("scep_subject_name", sceInstructions.getString(SUBJECT_NAME));
            editor.putString("scep_alternative_name", sceInstructions.getString(SUBJECT_ALT_NAME));
            editor.putInt("scep_keyusage_flags", sceInstructions.getInt(KEY_USAGE));
            editor.putInt("scep_keysize", sceInstructions.getInt(KEY_SIZE));
            editor.putString("scep_key_type", sceInstructions.getString(KEY_TYPE));
            editor.commit();
            return true;
        } catch (JSONException e) {
            Logger2.error(TAG, "Unable to persist SCEP Instructions");
            return false;
        }
    }

    @NonNull
    public static CertificateFetchResult enrollScep(JSONObject sceInstructions) {
        // commit writes synchronously, so the settings are stored before the fetch begins.
        persistScepSettings(sceInstructions);
        CertificateFetcher certificateFetcher = CertificateFetcherProvider.getInstance().getFetcher();
        return certificateFetcher.fetchCertificate();
    }

    @Nullable
    public static KeyStore extractKeyStore(CertificateFetchResult certResult) {
        // Every failure returns null: bad JSON or a missing field (JSONException), invalid Base64
        // (IllegalArgumentException from decode), and a wrong password or corrupt PKCS12 data
        // (from load). A null bundle ends up in the generic catch as well.
        try {
            JSONObject certBundle = certResult.getJsonKeyStore();
            String pkcs12Base64EncodedPayload = certBundle.getString("Pkcs12"); //Base64 Encoded PKCS12
            String passwordToLoadPkcs12 = certBundle.getString("Password");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");

            // decode b64 to byte array for loading into ByteArrayInputStream
            byte[] keyStoreBytes = Base64.decode(pkcs12Base64EncodedPayload, Base64.DEFAULT);

            // load takes the password as a char array. A mismatch between the password and the
            // PKCS12 data makes load throw, and that exception is caught below.
            keyStore.load(new ByteArrayInputStream(keyStoreBytes), passwordToLoadPkcs12.toCharArray());
            return keyStore;
        } catch (JSONException e) {
            Logger2.error(TAG, "Could not parse SCEP Result", e);
        } catch (Exception e) {
            Logger2.error(TAG, "Could not load SCEP Cert to KS", e);
        }
        return null;
    }
}
