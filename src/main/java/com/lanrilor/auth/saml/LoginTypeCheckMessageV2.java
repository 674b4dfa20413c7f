/*
 * Queries the newer authentication-type endpoint and reads the type from the JSON body instead of
 * the HTTP status. The base class still builds the headers and the address, using the overridden
 * path.
 */
package com.lanrilor.auth.saml;

import app.util2.Reporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTypeCheckMessageV2 extends LoginTypeCheckMessage {

    public String authenticationType;

    public LoginTypeCheckMessageV2(String serverHost, String activationCode, String deviceUid, String bundleId) {
        super(serverHost, activationCode, deviceUid, bundleId);
    }

    @Override
    public int getAuthType() {
       // Matching ignores case: "saml" gives 4, "token" gives 3 and "unknown" gives 2. A missing
       // field parses to an empty string and gives -1, the same as when no response arrived.
       if ("UnKnown".equalsIgnoreCase(authenticationType)) {
           return 2;
       } else if ("Saml".equalsIgnoreCase(authenticationType)) {
           return 4;
       } else if ("Token".equalsIgnoreCase(authenticationType)) {
           return 3;
       } else {
           return -1;
       }
    }

    @Override
    public String getEndpointPath() {
        return "/deviceservices/authenticationtype";
    }

    private void parseAuthenticationType(byte[] response) {
        try {
            JSONObject json = new JSONObject(new String(response));
            authenticationType = json.optString("authenticationType");
            // Unlike the base parser, a missing redirectUrl sets the field to null instead of
            // throwing.
            redirectUrl = json.optString("redirectUrl", null);
        } catch (JSONException e) {
            Reporter.error("LoginTypeCheckMsgV2", "Json exception while parsing login type check v2 message response", e);
        }
    }

    @Override
    public void onResponse(byte[] response) {
        responded = true;
        parseAuthenticationType(response);
    }
}
