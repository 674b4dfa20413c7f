/*
 * Turns the two server JSON responses into catalog entries. parseEntitlements builds a new list
 * from _embedded.entitlements, and mergeMyApps then finds each _embedded.myapps item in that list
 * by app id and overwrites the matching entry's fields. The merge never adds entries, so launcher
 * items without an entitlement are dropped. Every JSONException is rethrown as ParseException, so
 * one malformed item fails the whole response. Keys are read through the enum constants' names, so
 * those spellings must match the JSON exactly.
 */
package app.catalog;

import com.lanrilor.greenclient.features.catalog.ParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementParser {

    public EntitlementList parseEntitlements(final String response) {
        List<CatalogEntry> entries = new ArrayList<>();

        try {
            JSONObject entitlementsList = new JSONObject(response);
            // A response without _embedded, or without its entitlements array, yields an empty
            // list rather than an error.
            if (!entitlementsList.has(JsonKey._embedded.name())) {
                return new EntitlementList();
            }
            JSONObject embedded = entitlementsList.getJSONObject(JsonKey._embedded.name());
            if (!embedded.has(JsonKey.entitlements.name())) {
                return new EntitlementList();
            }
            JSONArray jsonArray = embedded.getJSONArray(JsonKey.entitlements.name());
            // Entries keep the array's order, so a later lookup returns the first entry with a
            // given id or name.
            for (int x = 0; x<jsonArray.length(); x++) {
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                CatalogEntry entry = new CatalogEntry();
                parseEntitlementItem(jsonObject, entry);
                entries.add(entry);

            }
        } catch (JSONException e) {
            throw new ParseException(e);
        }

        return new EntitlementList(entries);
    }

    public final CatalogEntry parseEntitlementItem(JSONObject jsonObject, CatalogEntry item) {
        try {
            // When _links is present, each of appDetails, icon and install must be an object with
            // an href; otherwise this item, and so the whole parse, fails.
            if (jsonObject.has("_links")) {
                JSONObject entitlementLinks = jsonObject.getJSONObject("_links");
                JSONObject appDetailsLink = entitlementLinks.getJSONObject(JsonKey.appDetails.name());
                item.setAppDetailsUrl(appDetailsLink.getString("href"));
                JSONObject iconLink = entitlementLinks.getJSONObject(JsonKey.icon.name());
                item.setIconUrl(iconLink.getString("href"));
                JSONObject installLink = entitlementLinks.getJSONObject(JsonKey.install.name());
                item.setInstallUrl(installLink.getString("href"));
            }
            // appId and name are required through getString; the remaining keys are optional and
            // fall back to the opt defaults of an empty string or false.
            item.setAppId(jsonObject.getString(JsonKey.appId.name()));
            item.setDisplayStatus(jsonObject.optString(JsonKey.approvalMessage.name()));
            item.setApprovalRequired(jsonObject.optBoolean(EntitlementFlag.approvalRequired.name()));
            item.setFavorite(jsonObject.optBoolean(EntitlementFlag.favorite.name()));
            item.setInstallStatus(jsonObject.optString(JsonKey.installStatus.name()));
            item.setMgmtRequired(jsonObject.optBoolean(EntitlementFlag.mgmtRequired.name()));
            item.setName(jsonObject.getString(JsonKey.name.name()));
            item.setSubType(jsonObject.optString(JsonKey.subType.name()));
            item.setType(jsonObject.optString(JsonKey.type.name()));
            item.setVisible(jsonObject.optBoolean(EntitlementFlag.visible.name()));
            return item;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public EntitlementList mergeMyApps(final String response,
                                       final EntitlementList entitlements) {
        try {
            JSONObject fullResponse = new JSONObject(response);
            // Unlike the entitlements response, this wrapper object is required; without it
            // getJSONObject throws and the merge fails with ParseException.
            fullResponse = fullResponse.getJSONObject(JsonKey.entitlementResourceList.name());
            // A response without _embedded, or without myapps, returns the given list unchanged.
            if (!fullResponse.has(JsonKey._embedded.name())) {
                return entitlements;
            }
            JSONObject embedded = fullResponse.getJSONObject(JsonKey._embedded.name());
            if (!embedded.has(JsonKey.myapps.name())) {
                return entitlements;
            }
            JSONArray appsArray = embedded.getJSONArray(JsonKey.myapps.name());
            for (int x = 0; x<appsArray.length(); x++) {
                JSONObject jsonObject = appsArray.getJSONObject(x);
                String appId = jsonObject.getString(JsonKey.appId.name());
                // Each lookup is a linear search, so the merge costs about entries times launcher
                // items; ids not in the list are skipped.
                CatalogEntry app = entitlements.findByAppId(appId);
                if (app != null) {
                    applyMyAppDetails(jsonObject, app);
                }
            }
            // Returns the same object it was given, now edited in place.
            return entitlements;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public final void applyMyAppDetails(final JSONObject jsonObject, final CatalogEntry item) {
        try {
            // Here _links needs five links (appVisibility, favorites, launch, appDetails and
            // icon), each with an href; the last two replace the URLs from the entitlement parse.
            if (jsonObject.has("_links")) {
                JSONObject myAppLinks = jsonObject.getJSONObject("_links");
                JSONObject appVisibilityLink = myAppLinks.getJSONObject(JsonKey.appVisibility.name());
                item.setCategories(appVisibilityLink.getString("href"));
                JSONObject favoritesLink = myAppLinks.getJSONObject(JsonKey.favorites.name());
                item.setFavoritesUrl(favoritesLink.getString("href"));
                JSONObject launchLink = myAppLinks.getJSONObject(JsonKey.launch.name());
                item.setLaunchUrl(launchLink.getString("href"));
                JSONObject appDetailsLink = myAppLinks.getJSONObject(JsonKey.appDetails.name());
                item.setAppDetailsUrl(appDetailsLink.getString("href"));
                JSONObject iconLink = myAppLinks.getJSONObject(JsonKey.icon.name());
                item.setIconUrl(iconLink.getString("href"));
            }
            item.setAppId(jsonObject.getString(JsonKey.appId.name()));
            item.setDisplayStatus(jsonObject.optString(JsonKey.displayStatus.name()));
            item.setFavorite(jsonObject.optBoolean(EntitlementFlag.favorite.name()));
            // Uses optString, so a launcher item with no name blanks the entitlement's name to an
            // empty string; subType and type below work the same way, and favorite above falls
            // back to false.
            item.setName(jsonObject.optString(JsonKey.name.name()));
            item.setVisible(jsonObject.optBoolean(EntitlementFlag.resetAllowed.name()));
            item.setSubType(jsonObject.optString(JsonKey.subType.name()));
            item.setType(jsonObject.optString(JsonKey.type.name()));
            item.setVisible(jsonObject.optBoolean(EntitlementFlag.useLanrilorBrowser.name()));
            item.setVisible(jsonObject.optBoolean(EntitlementFlag.usePerAppPassword.name()));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    /**
     * Each constant's name() is the literal JSON key, including the leading underscore, so
     * renaming a constant changes what is read.
     */
    public enum JsonKey {
        _embedded,
        entitlements,
        entitlementResourceList,
        myapps,
        appDetails,
        appId,
        approvalMessage,
        appVisibility,
        categories,
        description,
        displayStatus,
        favorites,
        icon,
        install,
        installStatus,
        launch,
        name,
        price,
        subType,
        type,
        version,
    }

    /**
     * Boolean keys read with optBoolean; as with JsonKey, a constant's name is the key itself.
     */
    public enum EntitlementFlag {
        favorite,
        mgmtRequired,
        useLanrilorBrowser,
        usePerAppPassword,
        visible,
        approvalRequired,
        resetAllowed
    }

}
