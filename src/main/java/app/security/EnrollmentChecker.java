package app.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;

import app.sdkinfo.WsLog;
import app.sdk2.SdkManagerWrapper;

/**
 * Uses the SDK api to get information for whether this phone is managed.
 */
public class EnrollmentChecker {

    public static final String TAG = "d.a.x.a";
    public Context context;
    public SdkManagerWrapper sdkWrapper;
    public PackageManager packageManager;
    /**
     * False until refreshEnrollment succeeds, and kept unchanged when it fails.
     */
    public boolean enrolled;
    public GreenboxClient client;
    /**
     * Holds the binding package name, not a URL; null until refreshed.
     */
    public String serverUrl;

    /**
     * Constructor.
     *
     * @param context application context.
     */
    public EnrollmentChecker(Context context) {
        this.context = context;
        client = GreenboxClient.instance(context);
        sdkWrapper = client.getGreenclientSdkManager();
    }

    /**
     * @return the value obtained from the SDK at the last refresh; may be null or empty.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Retrieves a reference to the package manager.
     *
     * @return an instance of the package manager.
     */
    public PackageManager getPackageManager() {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager;

    }

    /**
     * Retrieve an instance of the SDK Manager.
     *
     * @return the SDK Manager.
     */
    public SDKManager getSdkManager() {
        return sdkWrapper.getSdkManager();
    }

    /**
     * @return true if this device manages apps and is not enrolled on another server.
     */
    public boolean isRestricted() {
        // Enrollment on another server cancels the restriction even when apps are managed.
        return isManagingApps() && !isEnrolledOnOtherServer();
    }

    /**
     * @return true if enrolled and the stored value does not contain this app's package name.
     */
    public boolean isEnrolledOnOtherServer() {

        // Both enrolled and serverUrl come from the last refresh, so before the first refresh this
        // returns false.
        if (isEnrolled() && !TextUtils.isEmpty(serverUrl) && !serverUrl.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * @return true if either of the agents is installed, false otherwise.
     */
    public boolean hasAgentInstalled() {

        if (isPackageInstalled("com.lanrilor.androidagent")) {
            return true;
        }
        // Either package counts as an installed agent.
        if (isPackageInstalled("com.lanrilor.workspace")) {
            return true;
        }
        return false;
    }

    /**
     * @return true if this device is configured to manage apps, false otherwise.
     */
    public final boolean isManagingApps() {
        return client.isManageApps();
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    @WorkerThread
    public void refreshEnrollment() {
        // If init throws, neither field is updated, so results from the previous refresh remain.
        try {
            sdkWrapper.init();
            enrolled = sdkWrapper.isEnrolled();
            serverUrl = sdkWrapper.getBindingPackageName(context);
        } catch (LanriLorSDKException e) {
            WsLog.logWarning(TAG, "Error obtaining enrollment status", e);
        }
    }

    /**
     * @param packageName name of package to check for.
     * @return true if the package exists (is installed).
     */
    public final boolean isPackageInstalled(String packageName) {
        // GET_ACTIVITIES is a fetch flag, but only the existence of the package matters here.
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            WsLog.logWarning(TAG, "package not found: " + packageName, e);
            return false;
        }
        return true;
    }
}
