/*
 * Parses a response body as JSON and acts on its ResponseType. A thumbprint is logged and nothing
 * more is done; a "Certificate" type, or any body with a non-null Pkcs12, is stored in the
 * certificate database with the anchor name and token; any other type yields false. After each of
 * these branches, onCertificateHandled runs with the anchor token. That hook is empty here and is
 * meant for subclasses. The Context is held only through a WeakReference.
 */
package app.certificate;

import android.content.Context;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.db2.CertificateDbAdapter;
import d.a.i.net.ResponseHandler;
import app.util2.Logger2;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/*
The response is either a json certificate definition or a json certificate thumbprint.
* */
public class CertificateResponseHandler implements ResponseHandler {

    public final WeakReference<Context> contextRef;
    public final String anchorName;
    public final String anchorToken;

    public CertificateResponseHandler(final Context context, final String anchorName, final String anchorToken) {
        this.contextRef = new WeakReference<>(context);
        this.anchorName = anchorName;
        this.anchorToken = anchorToken;
    }

    /**
     * new String(data) decodes with the platform default charset. A body that is not a JSON
     * object, or that has no ResponseType, throws JSONException, so matches returns false.
     */
    @Override
    public boolean matches(byte[] data) {
        try {
            String responseData = new String(data);
            JSONObject jsonObject = new JSONObject(responseData);
            String responseType = jsonObject.getString("ResponseType");
            return handleResponseType(responseType, jsonObject);
        } catch (JSONException e) {
            Logger2.error("There was an error while parsing the cert json response", e);
            return false;
        }
    }

    public final boolean handleResponseType(final String responseType, final JSONObject jsonObject) throws JSONException {
        boolean success = true;
        // contentEquals is an exact, case-sensitive comparison.
        if (responseType.contentEquals("CertificateThumbprint")) {
            Logger2.info("Certificate still valid. Not doing anything.");
        } else if (responseType.contentEquals("Certificate") ||
                !jsonObject.isNull("Pkcs12")) {
            // A missing or JSON-null Password becomes an empty string. Pkcs12, however, is read
            // with getString, so a "Certificate" response without it throws JSONException: matches
            // then returns false and onCertificateHandled never runs.
            String password = jsonObject.isNull("Password") ? "" : jsonObject.getString("Password");
            CertificateDefinitionAnchorApp certificateDefinition = new CertificateDefinitionAnchorApp(
                    jsonObject.getString("Pkcs12"),
                    password, null, anchorName, anchorToken
            );
            CertificateDbAdapter certificateDbAdapter = new CertificateDbAdapter(contextRef.get());
            certificateDbAdapter.addCertificate(certificateDefinition);
        } else {
            responseType.contentEquals("SCEP");
            // False marks a type that is neither a thumbprint nor a certificate;
            // onCertificateHandled still runs afterwards.
            success = false;
        }

        // Reached for thumbprint, stored-certificate and unrecognised responses alike, but skipped
        // whenever a JSONException was thrown earlier.
        onCertificateHandled(anchorToken);

        return success;
    }

    public void onCertificateHandled(final String token){}
}
