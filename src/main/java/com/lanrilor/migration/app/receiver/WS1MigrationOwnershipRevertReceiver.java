/*
 * Reacts to a broadcast by calling transferOwnership on the device admin, undoing an ownership
 * move between the default admin and the Workspace admin. An intent with any other action is
 * logged and ignored. The transfer runs only on Android P or newer, only when AfwUtils reports DPC
 * transfer support, and only while ConfigurationManager says the device is not enrolled; otherwise
 * it logs and returns.
 */
package com.lanrilor.migration.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.config.ConfigurationManager;
import app.deviceadmin.DeviceAdminFactory;
import app.util.AfwUtils;
import app.util2.Logger2;
import app.migration.step.DeviceAdminComponents;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class WS1MigrationOwnershipRevertReceiver extends BroadcastReceiver {
   static {
      new WS1MigrationOwnershipRevertReceiver.Companion((DefaultConstructorMarker)null);
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // A null intent counts as a mismatch, because the action becomes null and Objects.equals
      // returns false against the action string.
      if (!Objects.equals(intent != null ? intent.getAction() : null, "com.lanrilor.migration.MIGRATION_OWNERSHIP_REVERT_TO_WS1")) {
         Logger2.warn("WS1MigrationOwnershipRevertReceiver", "Invalid Action", (Throwable)null, 4, (Object)null);
      } else {
         // If either the version check or supportsDpcTransfer fails, control falls through to the
         // error log below.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && AfwUtils.supportsDpcTransfer(context)) {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(configurationManager, "ConfigurationManager.getInstance()");
            // An enrolled device keeps its current owner, so the revert is skipped with only a
            // warning.
            if (configurationManager.isDeviceEnrolled()) {
               Logger2.warn("WS1MigrationOwnershipRevertReceiver", "Device already enrolled, ignore revert", (Throwable)null, 4, (Object)null);
               return;
            }

            // Passes the default admin first, the Workspace admin second and a null bundle.
            // Nothing here catches exceptions, so a failing transfer propagates out of onReceive.
            DeviceAdminFactory.getAdmin().transferOwnership(DeviceAdminComponents.companion.getDefaultAdmin(), DeviceAdminComponents.companion.getWorkspaceAdmin(), null);
            Logger2.info("WS1MigrationOwnershipRevertReceiver", "Ownership reverted", (Throwable)null, 4, (Object)null);
            return;
         }

         Logger2.error("WS1MigrationOwnershipRevertReceiver", "Ownership transfer not supported", (Throwable)null, 4, (Object)null);
      }

   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
