package app.enrollment.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Snapshot of the device facts that every enrollment request describes the device with; the
 * enrollment module builds one per injection.
 */
public class Device {

    @Expose
    @SerializedName("Identifier")
    public final String identifier;

    @Expose
    @SerializedName("Type")
    public final int type;

    @Expose
    @SerializedName("Manufacturer")
    public final String manufacturer;

    @Expose
    @SerializedName("Model")
    public final String model;

    @Expose
    @SerializedName("Product")
    public final String product;

    @Expose
    @SerializedName("OsVersion")
    public final String osVersion;

    @Expose
    @SerializedName("IsEnterprise")
    public final boolean isEnterprise;

    /**
     * Like every field here it is final, so a changed fact needs a new Device.
     */
    @Expose
    @SerializedName("IsCompromised")
    public final boolean isCompromised;

    /**
     * With Gson's default settings a null serial or IMEI is left out of the request instead of
     * being sent as null.
     */
    @Expose
    @SerializedName("Serial")
    public final String serial;

    @Expose
    @SerializedName("IMEI")
    public final String imei;

    @Expose
    @SerializedName("IsDeviceAFWCertified")
    public final boolean isDeviceAfwCertified;

    @Expose
    @SerializedName("AfwProvisioningCapability")
    public final int afwProvisioningCapability;

    @Expose
    @SerializedName("DeviceUid")
    public final String deviceUid;

    @Expose
    @SerializedName("PackageName")
    public final String packageName;

    @Expose
    @SerializedName("AospEnrollment")
    public final boolean aospEnrollment;

    /**
     * Many neighbouring parameters share a type (String, boolean), so swapping two of them still
     * compiles. Keep callers in this exact order.
     */
    public Device(String identifier, int type, String manufacturer, String model, String product, String osVersion,
            boolean isEnterprise, boolean isCompromised, String serial, String imei, boolean isDeviceAfwCertified,
            int afwProvisioningCapability, String deviceUid, String packageName, boolean aospEnrollment) {
        this.identifier = identifier;
        this.type = type;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.osVersion = osVersion;
        this.isEnterprise = isEnterprise;
        this.isCompromised = isCompromised;
        this.serial = serial;
        this.imei = imei;
        this.isDeviceAfwCertified = isDeviceAfwCertified;
        this.afwProvisioningCapability = afwProvisioningCapability;
        this.deviceUid = deviceUid;
        this.packageName = packageName;
        this.aospEnrollment = aospEnrollment;
    }
}
