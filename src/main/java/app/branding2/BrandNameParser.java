/*
 * Walks the brandNameAndImages object of a branding JSON string inside the constructor, reading
 * each recognised key as a string and logging any other key at info level. Nothing is stored, so
 * its only visible effect is log output: malformed JSON or a missing or non-object section is
 * logged as a warning.
 */
package app.branding2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdkinfo.WsLog;

/**
 * Parses brand name and images; values are read but not kept.
 */
public class BrandNameParser {

    private static final String TAG = BrandNameParser.class.getName();

    public BrandNameParser(String branding) {
        parse(branding);
    }

    private void parse(String branding) {
        try {
            JSONObject json = new JSONObject(branding);
            // Throws JSONException when the section is absent, which ends parsing with the warning
            // below.
            json = json.getJSONObject("brandNameAndImages");
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                switch (key) {
                    case "companyName":
                        json.getString(key);
                        break;
                    case "brandName":
                        json.getString(key);
                        break;
                    case "companyIconUrl":
                        json.getString(key);
                        break;
                    case "favIconUrl":
                        json.getString(key);
                        break;
                    case "logoUrl":
                        json.getString(key);
                        break;
                    case "onboardScreensBtnForegroundColor":
                        json.getString(key);
                        break;
                    case "onboardScreensBtnBackgroundColor":
                        json.getString(key);
                        break;
                    // Unknown keys are only logged, so extra server fields do not stop the loop.
                    default:
                        WsLog.logInfo(TAG, "Unknown brand data: " + key);
                }
            }
        } catch (JSONException jsone) {
            WsLog.logWarning(TAG, "Brand name and images information not received", jsone);
        }
    }
}
