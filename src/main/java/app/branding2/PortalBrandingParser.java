/*
 * Reads the portalBranding object of a branding JSON string once, in the constructor, and keeps
 * its four colour values for the getters. Short hex colours are widened to six digits as they are
 * read, and the other recognised keys are read and dropped. Any JSONException stops parsing and is
 * logged, so colours read before it keep their values and the rest stay null.
 */
package app.branding2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdkinfo.WsLog;

/**
 * Parse portal branding.
 */
public class PortalBrandingParser {

    private static final String TAG = PortalBrandingParser.class.getName();

    /**
     * Each colour field stays null when its key is absent or parsing stopped first.
     */
    private String mastheadBackgroundColor;
    private String backgroundColor;
    private String mastheadForegroundColor;
    private String foregroundColor;

    public PortalBrandingParser(String branding) {
        parse(branding);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public String getMastheadBackgroundColor() {
        return mastheadBackgroundColor;
    }

    public String getMastheadForegroundColor() {
        return mastheadForegroundColor;
    }

    private void parse(String branding) {
        try {
            JSONObject json = new JSONObject(branding);
            json = json.getJSONObject("portalBranding");
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                switch (key) {
                    case "mastheadBackgroundColor":
                        mastheadBackgroundColor = expandShortHex(json.getString(key));
                        break;
                    case "backgroundColor":
                        backgroundColor = expandShortHex(json.getString(key));
                        break;
                    case "mastheadForegroundColor":
                        mastheadForegroundColor = expandShortHex(json.getString(key));
                        break;
                    case "foregroundColor":
                        foregroundColor = expandShortHex(json.getString(key));
                        break;
                    // Read only; like the next three keys, its value is not kept.
                    case "letteringEffect":
                        json.getString(key);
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
            WsLog.logWarning(TAG, "Portal branding information not received", jsone);
        }
    }

    /**
     * Only a string of exactly four characters starting with # is widened, and those characters
     * are not checked to be hex digits. Anything else, such as #0099ff or red, returns unchanged.
     */
    private String expandShortHex(String color) {
        // Example: #09f -> #0099ff
        if (color.startsWith("#") && color.length() == 4) {
            // Each digit is doubled by pairing neighbouring characters: for #abc the parts are #a,
            // ab, bc and c, giving #aabbcc.
            String expandedColor = "" + color.charAt(0) + color.charAt(1);
            expandedColor += "" + color.charAt(1) + color.charAt(2);
            expandedColor += "" + color.charAt(2) + color.charAt(3);
            expandedColor += color.charAt(3);
            return expandedColor;
        }
        return color;
    }
}
