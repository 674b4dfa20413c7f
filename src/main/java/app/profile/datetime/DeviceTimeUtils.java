package app.profile.datetime;

import android.os.SystemClock;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import app.db.AgentProfileDBAdapter;
import app.db2.ProfileDbAdapter;
import app.profile2.ProfileGroup;
import app.util2.StringUtils2;
import app.util2.Logger2;
import app.wifi.policy.WifiConfigurer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

/**
 * Utility helper class to fetch the server date and time
 */

public final class DeviceTimeUtils {

    public static final long DEFAULT_NTP_TIMEOUT = 30000;
    static final String TAG = "DateTimeUtils";

    /**
     * Gets the time from the server, It is a blocking call that should be called on the non ui thread
     * Supports the two modes HTTP or SNTP
     *
     * @param mode        the mode of the time server HTTP or SNTP
     * @param url         time server url
     * @param defaultTime time returned when the url is empty or the mode is not supported
     * @return the time fetched; in case of fetch failures returns the current time
     */
    @WorkerThread
    public static long resolveTime(String mode, @Nullable String url, long defaultTime) {
        // The default is returned only for a blank URL; an unknown mode also falls through with it
        // unchanged.
        long time = defaultTime;
        if (StringUtils2.isBlank(url)) {
            Logger2.error(TAG, "getTime() , URL is empty");
            return time;
        }
        Logger2.info(TAG, "DeviceTimeUtils->getTime mode: " + mode);
        // Mode matching ignores case, so "http" and "Sntp" are accepted too.
        if ("HTTP".equalsIgnoreCase(mode)) {
            time = getTimeFromServer(url);
        } else if ("SNTP".equalsIgnoreCase(mode)) {
            time = getTimeFromSntp(url, new SntpClient());
        }
        Logger2.info(TAG, "DeviceTimeUtils->getTime returning : " + time);
        return time;
    }

    /**
     * Fetches the time from the server via HTTP connection, read from the Date header of the response
     *
     * @param serverUrl Server url for the time server
     * @return the server time if succeeded else returns the current time.
     */

    @WorkerThread
    public static long getTimeFromServer(String serverUrl) {
        // Set before the try so that any exception, including a null URL, still yields the device
        // clock.
        long time = System.currentTimeMillis(); //Fall back to current time in case of failure.
        try {
            String url;
            Logger2.info(TAG, "DeviceTimeUtils->getTimeFromServer ");
            if (!URLUtil.isHttpsUrl(serverUrl.toLowerCase(Locale.ENGLISH)) &&
                    !URLUtil.isHttpUrl(serverUrl.toLowerCase(Locale.ENGLISH))) {
                url = "http://" + serverUrl.toLowerCase(Locale.ENGLISH).trim();
            } else {
                url = serverUrl.toLowerCase(Locale.ENGLISH).trim();
            }
            time = fetchServerTime(url);
            Logger2.info(TAG, "getTimeFromServer() " + time);
        } catch (Exception e) {
            Logger2.error(TAG, "Exception during fetching time from http server ", e);
        }
        return time;
    }

    @VisibleForTesting
    public static long getTimeFromSntp(String serverUrl, SntpClient client) {

        long time;
        // The long timeout is cast to int; 30000 ms fits without loss.
        if (client.queryServer(serverUrl, (int) DEFAULT_NTP_TIMEOUT)) {
            // Server time now = offset at receipt plus the monotonic time elapsed since then, so
            // later wall-clock changes do not skew it.
            time = client.getOffsetMillis() + SystemClock.elapsedRealtime() -
                    client.getElapsedRealtimeAtReceive();
            Logger2.info(TAG, "DeviceTimeUtils->getTime SNTP " + serverUrl + " : " + time);
        } else {
            Logger2.error(TAG, "DeviceTimeUtils->getTime SNTP failed so returning current time");
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * @param serverUrl url of the time server; redirects are followed
     * @return the time from associated url, over internet via http connection.
     */
    @VisibleForTesting
    public static long fetchServerTime(String serverUrl) throws IOException {
        // Each redirect level opens its own connection and disconnects it in finally before
        // returning.
        HttpURLConnection urlConnection = null;
        long date;
        if (StringUtils2.isBlank(serverUrl)) {
            Logger2.error(TAG, "fetchServerTime() " + "Url is empty or null, so returning current time");
            return System.currentTimeMillis();
        } else {
            Logger2.info(TAG, "fetchServerTime() " + serverUrl);
            try {
                urlConnection = (HttpURLConnection) new URL(serverUrl).openConnection();
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    Logger2.info(TAG, "fetchServerTime() " + "Http OK ");
                    // A response without a parseable Date header yields the current time.
                    date = urlConnection.getHeaderFieldDate("Date", System.currentTimeMillis());
                    return date;
                } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                    Logger2.info(TAG, "fetchServerTime() HTTP_MOVED ");
                    String newUrl = urlConnection.getHeaderField("Location");
                    // Recurses on 301 and 302 with no depth limit; a missing Location header
                    // reaches the blank check and returns the current time.
                    return fetchServerTime(newUrl);
                }
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        //Fallback to current time if the url is not reachable for getting the time
        Logger2.info(TAG, "fetchServerTime() returning default current time ");
        // Reached for any status other than 200, 301 or 302.
        return System.currentTimeMillis();
    }

    /**
     * Reads the stored date time profiles and hands the first usable settings of each profile type to the receiver.
     */
    public static void syncDateTime(WifiConfigurer wifiConfigurer) {
        Logger2.verbose(TAG, "Sync Date Time");
        ProfileDbAdapter profileDbAdapter = AgentProfileDBAdapter.getInstance();
        GroupSettingsMapper groupSettingsMapper = new GroupSettingsMapper();
        // Device date time profiles are handled before Android Work ones; each type is passed
        // separately to its own receiver.
        applyDateTimeSettings(groupSettingsMapper, profileDbAdapter.getProfilesOfType("com.lanrilor.android.datetime"), wifiConfigurer::applyDeviceDateTime);
        applyDateTimeSettings(groupSettingsMapper, profileDbAdapter.getProfilesOfType("com.lanrilor.android.galrezo.datetime"), wifiConfigurer::applyGalreZoDateTime);
    }

    public static void applyDateTimeSettings(GroupSettingsMapper groupSettingsMapper, Vector<ProfileGroup> dtProfileGroups, DateTimeSettingsListener settingsListener) {
        for (ProfileGroup profileGroup : dtProfileGroups) {
            DateTimeSettings dateTimeSettings = groupSettingsMapper.toSettings(profileGroup);
            // Profiles whose mode is neither HTTP nor SNTP are skipped; the first match wins and
            // the rest are ignored.
            if ("HTTP".equalsIgnoreCase(dateTimeSettings.getMode()) ||
                    "SNTP".equalsIgnoreCase(dateTimeSettings.getMode())) {
                Logger2.verbose(TAG, "applying the date time settings");
                settingsListener.applySettings(dateTimeSettings);
                break;
            }
        }
    }

    public interface DateTimeSettingsListener {
        void applySettings(DateTimeSettings dateTimeSettings);
    }
}
