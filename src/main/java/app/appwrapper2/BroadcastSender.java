/*
 * Sends explicit broadcasts so packages can refresh their state: an anchor-status message to each
 * controlled package and each registered app, and a tunnel-app list message to one fixed tunnel
 * package. Every intent carries FLAG_INCLUDE_STOPPED_PACKAGES and goes out through the application
 * context. buildDefaultConfig assembles a status object from the configuration manager with status
 * code 0. The broadcasts shown here do not attach it.
 */
package app.appwrapper2;

import android.annotation.TargetApi;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;

import app.appwrapper2.profile.AnchorAppStatus;
import app.config.ConfigurationManager;
import app.db.RegisteredApp;
import app.db.RegisteredApplicationDb;
import app.imagedownloader.ApplicationHub;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility for broadcasting events to apps so that they can update their internal state.
 */
public class BroadcastSender {

    public static AnchorAppStatus buildDefaultConfig() {
        AnchorAppStatus intCallback = new AnchorAppStatus();
        intCallback.setDndStatus(ConfigurationManager.getInstance().getDndSetStatus());
        intCallback.setExitMode(ConfigurationManager.getInstance().getWorkspaceExitMode());
        intCallback.setStatusCode(0);
        return intCallback;
    }

    @TargetApi(12)
    public static void broadcastAnchorStatusToAll() {
        // The HashSet drops duplicate names from the hub list, but registered apps are not checked
        // against it, so a package in both lists is sent two broadcasts.
        Set<String> controlledPackageNames = new HashSet<>(Arrays.asList(ApplicationHub.getPackageNames()));
        List<RegisteredApp> registeredTunnelAppList = RegisteredApplicationDb.getRegisteredApps();
        for (String controlledPackage : controlledPackageNames) {
            sendAnchorAppStatus(controlledPackage);
        }
        if (registeredTunnelAppList != null && registeredTunnelAppList.size() > 0) {
            for (RegisteredApp registeredApp : registeredTunnelAppList) {
                sendAnchorAppStatus(registeredApp.getPackageId());
            }
        }
    }

    public static void sendAnchorAppStatus(String packageName) {
        // The action is derived from the target, so package "a.b" listens for "a.b" plus the fixed
        // suffix. setPackage then limits delivery to that one package.
        String action = packageName + ".airwatchsdk.BROADCAST";
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        intent.putExtra("message_type", "anchor_app_status");
        // Apps in the stopped state still receive it.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        AfwApp.getAppContext().sendBroadcast(intent);
    }

    @TargetApi(12)
    public static void sendTunnelAppListUpdate(boolean add, String packageName, String appUUID) {
        Intent tunnelIntent = new Intent("com.lanrilor.sdk.PROFILE_BROADCAST_ACTION");
        tunnelIntent.setPackage("com.lanrilor.tunnel");
        tunnelIntent.putExtra("message_type", "profile_group_tunnel_appList");
        tunnelIntent.putExtra("tunnel_app_package_name", packageName);
        // The add flag and the app UUID travel as extras, so the receiver learns which app changed
        // and in which direction.
        tunnelIntent.putExtra("tunnel_app_list_operation_type", add);
        tunnelIntent.putExtra("tunnel_UUID", appUUID);
        tunnelIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        AfwApp.getAppContext().sendBroadcast(tunnelIntent);
    }
}
