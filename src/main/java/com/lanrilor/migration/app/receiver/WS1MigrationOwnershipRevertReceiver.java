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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \t2\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016\u00a8\u0006\n"},
        d2 = {"Lcom/lanrilor/migration/app/receiver/WS1MigrationOwnershipRevertReceiver;", "Landroid/content/BroadcastReceiver;", "()V", "onReceive", "", "context", "Landroid/content/Context;", "intent", "Landroid/content/Intent;", "Companion", "android-for-work_release"},
        k = 1,
        mv = {1, 1, 16}
)
public final class WS1MigrationOwnershipRevertReceiver extends BroadcastReceiver {
   static {
      new WS1MigrationOwnershipRevertReceiver.Companion((DefaultConstructorMarker)null);
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.lanrilor.migration.MIGRATION_OWNERSHIP_REVERT_TO_WS1")) {
         Logger2.warn("WS1MigrationOwnershipRevertReceiver", "Invalid Action", (Throwable)null, 4, (Object)null);
      } else {
         if (Build.VERSION.SDK_INT >= 28 && AfwUtils.supportsDpcTransfer(context)) {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(configurationManager, "ConfigurationManager.getInstance()");
            if (configurationManager.isDeviceEnrolled()) {
               Logger2.warn("WS1MigrationOwnershipRevertReceiver", "Device already enrolled, ignore revert", (Throwable)null, 4, (Object)null);
               return;
            }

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
