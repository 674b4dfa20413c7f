/*
 * Builds the JSON check-in message a device sends to its server: subclasses supply the app name,
 * location and several groups of fields through abstract hooks, and buildPayload calls them in a
 * fixed order between its own fields. The constructors capture the app version, GPS flag,
 * compromise status, serial number and IP address once. The IP is read again only after
 * requestIpRefresh has set the pending flag, and a build that completes clears that flag. Any JSON
 * error is logged and gives a null payload.
 */
package app.beacon3;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import androidx.annotation.WorkerThread;

import com.lanrilor.core.LanriLorDevice;

import app.command.contract.DeviceSettings;
import app.command.contract.ProfileStatus2;
import app.debug.AppDebugFlags;
import app.util2.NetworkUtility;
import app.util2.Reporter;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Contains the logic to formulate the beacon message.
 */
public abstract class BeaconEntity {

    public static final String TAG = BeaconEntity.class.getSimpleName();
    public final Context context;
    public final String awVersion;
    public final boolean gpsEnabled;
    public final String serialNumber;
    /**
     * Held as the text "true" or "false", not a boolean, and sent unchanged under IsCompromised.
     */
    public String isCompromised;
    /**
     * Set by requestIpRefresh and cleared only at the end of a buildPayload that completes, so a
     * build that fails on a JSON error leaves the lookup to be retried next time.
     */
    public boolean ipRefreshPending;
    /**
     * Null when shouldIncludeIp returns false, and then the payload has no IpAddress field.
     */
    public String ipAddress;

    public String friendlyName = "";
    /**
     * Set only by checkRootStatus, which only the context-only constructor calls.
     */
    public List<Integer> compromisedStatusCodes;

    @WorkerThread
    public BeaconEntity(Context context) {
        this.context = context;
        // getAppName is overridable and runs before the subclass constructor body, so an override
        // may rely only on fields assigned above it, such as context.
        this.awVersion = getAppName();
        this.gpsEnabled = false;
        // Fills compromisedStatusCodes and isCompromised from the device library's root check; GPS
        // stays off and no serial number is sent.
        checkRootStatus();
        this.serialNumber = null;
        this.ipAddress = getIpAddress(context);
    }

    @WorkerThread
    public BeaconEntity(Context context, DeviceSettings request, ProfileStatus2 profile) {
        this.context = context;
        request.getEnvironment();
        request.getAgentVersion();
        request.getDeviceId();
        this.awVersion = getAppName();
        this.gpsEnabled = request.isSecure();
        this.isCompromised = profile.isDirty() ? "true" : "false";
        this.serialNumber = profile.getName();
        this.ipAddress = getIpAddress(context);
    }

    /**
     * Used by both constructors and by the refresh step in buildPayload; returns null when
     * shouldIncludeIp is false.
     */
    public final String getIpAddress(Context context) {
        return shouldIncludeIp() ? NetworkUtility.getCurrentIpAddress(context) : null;
    }

    /**
     * A subclass can override this to return false, which leaves IpAddress out of every payload.
     */
    public boolean shouldIncludeIp() {
        return true;
    }

    public abstract String getAppName();

    public abstract void addAppIdentifiers(JSONObject message) throws JSONException;

    public abstract void addExtras(JSONObject message) throws JSONException;

    public abstract void addBasicInfo(JSONObject message) throws JSONException;

    public abstract void addCustomProperties(JSONObject message) throws JSONException;

    public abstract void addOptionalFields(JSONObject message) throws JSONException;

    public abstract Location getLocation();

    /**
     * Formulates beacon payload according to the server contract.
     */
    @WorkerThread
    public String buildPayload() {
        // Stays null if any put throws JSONException, so callers get null rather than partial
        // JSON.
        String payload = null;
        try {
            JSONObject innerMessage = new JSONObject();
            addBasicInfo(innerMessage);//to add information related to application
            //Friendly Name of the Device, Default value is "".
            innerMessage.put("FriendlyName", friendlyName);
            // Brand and model are joined with a single space.
            innerMessage.put("Name", Build.BRAND + " " + Build.MODEL);
            innerMessage.put("DeviceType", 5);

            String beaconUid = LanriLorDevice.getAwDeviceUid(context);
            // Only the identifier's length is logged, not its value.
            Reporter.verbose(TAG, "beaconUid leangth = " + beaconUid.length());
            innerMessage.put("DeviceIdentifier", beaconUid);

            innerMessage.put("TransactionIdentifier", UUID.randomUUID().toString());//TRANSACTIONIDENTIFIER is generated using UUID.

            addOptionalFields(innerMessage); // to add optional field useful for specific integration.

            addExtras(innerMessage); // to add extra parameters related to APP.

            // JSONObject.put replaces an existing key, so a hook's field with the same name as a
            // field put later (Model, OsVersion, IsCompromised, and so on) is overwritten by that
            // later value.
            addCustomProperties(innerMessage);

            innerMessage.put("Model", android.os.Build.MODEL);
            innerMessage.put("OsVersion", LanriLorDevice.getReleaseVersion());

            //is compromised
            addCompromisedStatus(innerMessage);

            // The address is looked up again only after requestIpRefresh; otherwise the value from
            // construction is reused.
            if (ipRefreshPending) {
                ipAddress = getIpAddress(context);
            }
            if (ipAddress != null) {
                innerMessage.put("IpAddress", ipAddress);
            }

            innerMessage.put("AWVersion", awVersion);

            //to add unique app identifier as bundle id in case of android
            addAppIdentifiers(innerMessage);

            //To add location of device
            Location location = getLocation();
            // Adds nothing when GPS is disabled or the location is null.
            addLocation(location, innerMessage);

            if (serialNumber != null) {
                innerMessage.put("SerialNumber", serialNumber);
            }

            // Result has the shape {"payLoad": {...}}.
            JSONObject outerMessage = new JSONObject();
            outerMessage.put("payLoad", innerMessage);
            payload = outerMessage.toString();
            // The full message, including the IP and device identifier, is logged only when the
            // debug flag is on.
            if (AppDebugFlags.getDebuggable()) {
                Reporter.info(TAG, "Beacon Message:" + payload);
            }
            ipRefreshPending = false;
        } catch (JSONException e) {
            Reporter.error(TAG, "Error in building beacon payload.", e);
        }

        return payload;
    }

    /**
     * Example: an empty code list gives IsCompromised "false" and CompromisedStatusCodes [].
     */
    public void addCompromisedStatus(JSONObject message)
            throws JSONException {
        message.put("IsCompromised", isCompromised);
        message.put("CompromisedStatusCodes", new JSONArray(compromisedStatusCodes));
    }

    /**
     * A JSON error here is logged and swallowed; GPSData is put into the message last, so a
     * half-filled object is never attached and the payload is still built.
     */
    public void addLocation(Location location, JSONObject message) {
        if (gpsEnabled && location != null) {
            JSONObject gpsData = new JSONObject();
            try {
                /*
                 * MagneticVariation, FixType and SelectionType are sent as fixed values to maintain the compatibility with the current server contract.
                 */
                gpsData.put("Latitude", location.getLatitude());
                gpsData.put("Longitude", location.getLongitude());
                gpsData.put("SampleTime", location.getTime());
                gpsData.put("Altitude", location.getAltitude());
                gpsData.put("Speed", location.getSpeed());
                gpsData.put("Heading", location.getBearing());
                gpsData.put("MagneticVariation", 0);
                // FixQuality carries Android's accuracy estimate, in meters.
                gpsData.put("FixQuality", location.getAccuracy());
                gpsData.put("FixType", 1);
                gpsData.put("SelectionType", 1);
                message.put("GPSData", gpsData);
            } catch (JSONException e) {
                Reporter.error("Exception", e);
            }
        }
    }

    @WorkerThread
    public final void checkRootStatus() {
        compromisedStatusCodes = LanriLorDevice.rootCheckErrorCodes();
        // Example: a root check that returns two codes gives "true"; an empty list gives "false".
        isCompromised = compromisedStatusCodes.isEmpty() ? "false" : "true";
    }

    public void requestIpRefresh() {
        // Only marks the address as stale; the lookup itself runs in the next buildPayload.
        ipRefreshPending = true;
    }

    public boolean isIpRefreshPending() {
        return ipRefreshPending;
    }
}
