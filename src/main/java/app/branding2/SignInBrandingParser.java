/*
 * Reads the signInScreenBranding object of a branding JSON string in the constructor and keeps
 * only logoUrl and companyName. Other recognised keys are read and dropped, and unknown ones are
 * logged. A JSONException, such as one for a missing section, ends parsing with a warning and
 * leaves unread fields null. BrandingManager passes these on as a null company name or a null
 * logo.
 */
package app.branding2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdkinfo.WsLog;

/**
 * Parses sign-in screen branding.
 */
public class SignInBrandingParser {

    private static final String TAG = SignInBrandingParser.class.getName();

    /**
     * Stays null when the key is absent; BrandImageCache then returns a null bitmap without any
     * I/O.
     */
    private String logoUrl;
    private String companyName;

    public SignInBrandingParser(String branding) {
        parse(branding);
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    private void parse(String branding) {
        try {
            JSONObject json = new JSONObject(branding);
            json = json.getJSONObject("signInScreenBranding");
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                switch (key) {
                    // These masthead and background keys are read but not stored, unlike the
                    // portal colours.
                    case "mastheadBackgroundColor":
                        json.getString(key);
                        break;
                    case "mastheadPatternUrl":
                        json.getString(key);
                        break;
                    case "backgroundColor":
                        json.getString(key);
                        break;
                    case "logoUrl":
                        logoUrl = json.getString(key);
                        break;
                    case "companyName":
                        companyName = json.getString(key);
                        break;
                    case "backgroundImageUrl":
                        json.getString(key);
                        break;
                    case "backgroundPatternUrl":
                        json.getString(key);
                        break;
                    case "backgroundHighlightUrl":
                        json.getString(key);
                        break;
                    default:
                        WsLog.logInfo(TAG, "Unknown brand data: " + key);
                }
            }
        } catch (JSONException jsone) {
            WsLog.logWarning(TAG, "Sign in screen branding information not received", jsone);
        }
    }
}
