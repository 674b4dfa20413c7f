/*
 * Picks the file-name suffix for a transfer from its task type. Types 2 and 3 build the current
 * retry count from configuration into the name, and the count is re-read on every getSuffix call,
 * so the suffix follows the stored count.
 */
package app.afw.datatransfer.piecemeal;

import app.config.ConfigurationManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TransferFileSuffixProvider {
   public final int taskType;
   public final ConfigurationManager configMgr;
   /**
    * Used when no retry count is stored, which yields names ending in _0.xml.
    */
   private static final int DEFAULT_CONFIG_MGR_RETRY_COUNT = 0;

   static {
      // The Companion instance is created and dropped; it holds no state.
      new TransferFileSuffixProvider.Companion((DefaultConstructorMarker)null);
   }

   @NotNull
   public final String getSuffix() {
      String suffix;
      // For example, type 2 with a stored count of 3 gives ".cope_migr_3.xml", and type 3 gives
      // ".cope_migr_backup_3.xml".
      switch(this.taskType) {
      case 1:
         suffix = ".afw_migrate.xml";
         break;
      case 2:
         suffix = ".cope_migr_" + this.configMgr.getIntPrefOrDefault("Cope15MigrationCurrentRetryCount", DEFAULT_CONFIG_MGR_RETRY_COUNT) + ".xml";
         break;
      case 3:
         suffix = ".cope_migr_backup_" + this.configMgr.getIntPrefOrDefault("Cope15MigrationCurrentRetryCount", DEFAULT_CONFIG_MGR_RETRY_COUNT) + ".xml";
         break;
      default:
         // Any other type gets the same suffix as type 1.
         suffix = ".afw_migrate.xml";
      }

      return suffix;
   }

   public TransferFileSuffixProvider(int taskType, @NotNull ConfigurationManager configMgr) {
      super();
      Intrinsics.checkParameterIsNotNull(configMgr, "configMgr");
      this.taskType = taskType;
      this.configMgr = configMgr;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
