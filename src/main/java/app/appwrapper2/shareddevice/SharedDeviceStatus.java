package app.appwrapper2.shareddevice;

import com.google.gson.annotations.SerializedName;

/**
 * The anchor's answer about the device's check-out: whether it is checked out, to whom and in
 * which group.
 */
public class SharedDeviceStatus {
    /**
     * CheckedOut is read as a number, not a JSON boolean; absent keys leave 0 or null.
     */
    @SerializedName("CheckedOut")
    public int checkedOut;
    @SerializedName("Status")
    public int status;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("GroupCode")
    public String groupCode;
}
