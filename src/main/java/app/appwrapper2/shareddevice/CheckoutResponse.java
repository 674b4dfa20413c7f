package app.appwrapper2.shareddevice;

import com.google.gson.annotations.SerializedName;

/**
 * The anchor's answer to a check-out or check-out EULA request (the console's check-out result).
 */
public class CheckoutResponse {
    /**
     * Keys follow the JSON's capitalised names; Gson leaves fields of absent keys at null, 0 or
     * false.
     */
    @SerializedName("EulaContent")
    public String eulaContent;
    @SerializedName("EulaContentId")
    public int eulaContentId;
    @SerializedName("Status")
    public int status;
    @SerializedName("Message")
    public String message;
    @SerializedName("ClearAppDataOnLogOut")
    public boolean clearAppDataOnLogOut;
}
