/*
 * Posts a certificate request for one issuer and token, then parses the server's JSON reply into
 * public fields. getServerAddress puts the request path on the supplied address, and getPostData
 * sends the known certificate thumbprints. onResponse parses the reply body into the response
 * type, URL, challenge, subject names, key fields and success flag. Until a reply has been parsed,
 * the getters return null, or -1 for the key numbers.
 */
package com.lanrilor.sdk.certificate;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrilor.net.HttpPostMessage;

import app.init.Preconditions;
import d.a.i.net.ServerAddress;
import app.util2.Reporter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 */
public class SDKCertRequestMessage extends HttpPostMessage {

    /**
     * Becomes true only after a reply parses fully in onResponse. It is false before any reply and
     * after a parse failure.
     */
    public boolean success;

    public CertificateResponseType responseType;
    public int keySize;
    public String keyType;
    public int keyUsage;
    public String challenge;
    public String url;
    public String subjectAlternateName;
    public String subjectName;
    public final String requestPath;
    public JSONObject responseJson;
    public ServerAddress serverAddress;
    public final List<String> certificateThumbprints;

    public SDKCertRequestMessage(String pwd, String certificateIssuer, String token, ServerAddress serverAddress) {
        this(pwd, certificateIssuer, token, serverAddress, null);
    }

    public SDKCertRequestMessage(String pwd, String certificateIssuer, String token, ServerAddress serverAddress, List<String> certificateThumbprints) {
        super(pwd);
        this.success = false;
        // -1 marks key usage and key size as unknown until a reply supplies a number.
        this.keyUsage = -1;
        this.keySize = -1;
        // Issuer and token are inserted into the query exactly as given, with no encoding.
        this.requestPath = String.format("deviceservices/awmdmsdk/v3/certificateservice/requestcertificate/certificateissuer/%s?token=%s", certificateIssuer, token);
        this.serverAddress = serverAddress;
        // A null thumbprint list becomes a new empty list, so getPostData can iterate without a
        // null check. A non-null list is kept by reference.
        this.certificateThumbprints = certificateThumbprints == null ? new ArrayList<>() : certificateThumbprints;
    }

    @Nullable
    public final String nullIfLiteralNull(String value) {
        // Turns the text null, in any letter case such as NULL, into a real null. The value itself
        // must not be null, or equalsIgnoreCase throws.
        return value.equalsIgnoreCase("null") ? null : value;
    }

    public final void parseResponse(JSONObject json) throws JSONException {
        // Every getString here throws JSONException if its key is missing, so all twelve keys must
        // be present. The ResponseType match ignores case: Scep or SCEP gives SCEP, and anything
        // else gives CERTIFICATE.
        responseType = json.getString("ResponseType").equalsIgnoreCase("Scep") ? CertificateResponseType.SCEP : CertificateResponseType.CERTIFICATE;
        nullIfLiteralNull(json.getString("Pkcs12"));
        nullIfLiteralNull(json.getString("Password"));
        this.url = nullIfLiteralNull(json.getString("Url"));
        this.challenge = nullIfLiteralNull(json.getString("Challenge"));
        this.subjectName = nullIfLiteralNull(json.getString("SubjectName"));
        this.subjectAlternateName = nullIfLiteralNull(json.getString("SubjectAlternateName"));
        // A non-numeric value, such as the text null, yields -1 instead of an exception.
        this.keyUsage = parseIntOrMinusOne(json.getString("KeyUsage"));
        this.keySize = parseIntOrMinusOne(json.getString("KeySize"));
        this.keyType = nullIfLiteralNull(json.getString("KeyType"));
        nullIfLiteralNull(json.getString("Message"));
        parseIntOrMinusOne(json.getString("Success"));
    }

    /**
     * Integer.parseInt also rejects surrounding spaces and values beyond int range, so " 5" and
     * "3000000000" both give -1.
     */
    public final int parseIntOrMinusOne(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Nullable
    public CertificateResponseType getResponseType() {
        return responseType;
    }

    @Nullable
    public JSONObject getResponseJson() {
        return responseJson;
    }

    public int getKeySize() {
        return keySize;
    }

    @Override
    public String getContentType() {
        return "text/json";
    }

    @Override
    public byte[] getPostData() {
        // The body is {"CertificateThumbprint":[...]} with thumbprints in list order. An empty
        // list gives an empty array.
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        for (String thumbprint : certificateThumbprints) {
            array.put(thumbprint);
        }

        try {
            jsonObject.put("CertificateThumbprint", array);
        } catch (JSONException e) {
            Reporter.error("There was an error constructing certificate JSON - ", e);
        }

        // The bytes use the platform default charset.
        return jsonObject.toString().getBytes();
    }

    @Override
    public ServerAddress getServerAddress() {
        // Returns null when there is no address. Otherwise each call overwrites the path on the
        // object that was passed in, so that object is changed.
        if (serverAddress == null) {
            return null;
        }
        serverAddress.setPath(requestPath);
        return serverAddress;
    }

    @Nullable
    public String getKeyType() {
        return keyType;
    }

    public int getKeyUsage() {
        return keyUsage;
    }

    @Nullable
    public String getChallenge() {
        return challenge;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getSubjectAlternateName() {
        return subjectAlternateName;
    }

    @Nullable
    public String getSubjectName() {
        return subjectName;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void onResponse(byte[] serverResponse) {
        Preconditions.requireNonNull(serverResponse);
        try {
            responseJson = new JSONObject(new String(serverResponse));
            // A parsed object's toString is never empty; it is at least {}. So an empty object
            // still reaches parseResponse, which throws on the missing ResponseType and lands in
            // the catch.
            if (TextUtils.isEmpty(responseJson.toString())) {
                success = false;
            } else {
                parseResponse(responseJson);
                success = true;
            }
        } catch (JSONException e) {
            Reporter.error("There was an error while parsing the cert json response", e);
            // Fields that were assigned before the failing key keep their values even though
            // success is false.
            success = false;
        }
    }

    @Override
    public void setHttpParams(final HttpURLConnection conn) {
        super.setHttpParams(conn);
        conn.setRequestProperty("If-Modified-Since", "Thu, 01 Jan 1970 00:00:01 GMT");
    }
}
