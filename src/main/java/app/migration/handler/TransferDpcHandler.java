/*
 * Moves admin ownership from the workspace admin component to the default admin component when the
 * device allows it. It replies RESULT SUCCESS once the transfer call returns, and otherwise logs
 * an error and replies RESULT FAILURE.
 */
package app.migration.handler;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import app.deviceadmin.DeviceAdmin;
import app.migration.step.DeviceAdminComponents;
import app.util.AfwUtils;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

public final class TransferDpcHandler implements RequestHandler
{
    public final Context context;
    public final DeviceAdmin deviceAdmin;

    @Override
    public Bundle handle(Bundle postBundle) {
        Bundle returnBundle;
        Logger2.info("TransferDpcHandler", "transferring dpc ownership to hub", null, 4, null);

        // The version check runs first, so canTransferOwnership is never reached below Android 9
        // (API 28), where platform ownership transfer does not exist.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && AfwUtils.canTransferOwnership(context)) {
            deviceAdmin.transferOwnership(DeviceAdminComponents.companion.getWorkspaceAdmin(), DeviceAdminComponents.companion.getDefaultAdmin(), null);
            returnBundle = new Bundle();
            returnBundle.putString("RESULT", "SUCCESS");

        } else {
            returnBundle = new Bundle();
            Logger2.error("TransferDpcHandler", "device is not eligible for DPC transfer", null, 4, null);
            returnBundle.putString("RESULT", "FAILURE");

        }
        return returnBundle;
    }

    public TransferDpcHandler(Context context, DeviceAdmin deviceAdmin)
    {
        // Both dependencies are checked at construction, so handle never works with nulls.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(deviceAdmin, "deviceAdmin");
        this.context = context;
        this.deviceAdmin = deviceAdmin;
    }
}
