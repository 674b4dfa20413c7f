package app.afw.datatransfer.piecemeal;

import app.config.ConfigurationManager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 1, 16},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\u0000 \r2\u00020\u0001:\u0002\r\u000eB\u0019\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005¢\u0006\u0002\u0010\u0006J\u0006\u0010\u000b\u001a\u00020\fR\u0011\u0010\u0004\u001a\u00020\u0005¢\u0006\b\n\u0000\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0002\u001a\u00020\u0003¢\u0006\b\n\u0000\u001a\u0004\b\t\u0010\n¨\u0006\u000f"},
   d2 = {"Lcom/lanrilor/agent/google/mdm/android/work/datatransfer/TransferFileSuffixProvider;", "", "taskType", "", "configMgr", "Lcom/lanrilor/agent/ConfigurationManager;", "(ILcom/lanrilor/agent/ConfigurationManager;)V", "getConfigMgr", "()Lcom/lanrilor/agent/ConfigurationManager;", "getTaskType", "()I", "getSuffix", "", "Companion", "TransferFileSuffixProviderTaskType", "android-for-work_release"}
)
public final class TransferFileSuffixProvider {
   public final int taskType;
   public final ConfigurationManager configMgr;
   private static final int DEFAULT_CONFIG_MGR_RETRY_COUNT = 0;

   static {
      new TransferFileSuffixProvider.Companion((DefaultConstructorMarker)null);
   }

   @NotNull
   public final String getSuffix() {
      String suffix;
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
