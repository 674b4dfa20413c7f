/*
 * Once the superclass has produced the zipped agent files, preferences, databases and DES
 * preferences, this task turns each byte array into an int array and queues a background job that
 * sends them through a PiecemealDataTransferCommunicationProcessor. The job sends the four kinds
 * one after another and stops at the first send that reports failure. After sending, it compares a
 * validation key fetched through the processor with the locally stored value. Only a successful
 * send plus matching values calls onComplete on the ProvisioningListener; any other outcome shows
 * the generic enrollment error.
 */
package app.afw.datatransfer.piecemeal;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Pair;

import com.lanrilor.afw.lib.AfwApp;

import afw.account.ProvisioningHandler.ProvisioningListener;
import afw.devicepolicy.EncodeAgentDataTask;
import app.config.ConfigurationManager;
import app.res.strings.StringResources;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

public class PiecemealEncodeAgentDataTask extends EncodeAgentDataTask {
   public final Context context;
   /**
    * Gets exactly one callback per queued transfer: onComplete or showError.
    */
   public final ProvisioningListener delegate;
   /**
    * Preference key whose value must be the same on both sides for the transfer to count as valid.
    */
   public final String validationKey;
   public final ConfigurationManager configMgr;
   /**
    * Passed unchanged as the fourth argument to every sendIntArray call.
    */
   public final int sharedPrefBlacklistType;

   @NotNull
   public Context getContext() {
      return this.context;
   }

   @Override
   @NotNull
   public Future<List<Pair<File, ByteArrayOutputStream>>> execute() {
      // Adds nothing but a non-null check, so a null future from the superclass becomes an
      // exception here instead of reaching the caller.
      Future<List<Pair<File, ByteArrayOutputStream>>> future = super.execute();
      Intrinsics.checkExpressionValueIsNotNull(future, "super.execute()");
      return future;
   }

   @Override
   public int getFormatVersion() {
      return 2;
   }

   @Override
   @TargetApi(21)
   public void onPostEncode(@NotNull byte[] zippedFiles, @NotNull byte[] zippedPreferences, @NotNull byte[] zippedDatabases, @Nullable String pbKey, @NotNull byte[] zippedDESPreferences) {
      // The null checks run before any logging or conversion, so a null array fails fast and
      // queues no transfer.
      Intrinsics.checkParameterIsNotNull(zippedFiles, "zippedFiles");
      Intrinsics.checkParameterIsNotNull(zippedPreferences, "zippedPreferences");
      Intrinsics.checkParameterIsNotNull(zippedDatabases, "zippedDatabases");
      Intrinsics.checkParameterIsNotNull(zippedDESPreferences, "zippedDESPreferences");
      Logger2.info("PiecemealEncodeAgentDataTask", " onPostZip:: preparing for piece meal transfer of Hub state..");
      int size = zippedFiles.length;
      Logger2.info("PiecemealEncodeAgentDataTask", "SIZE of zippedFiles = " + size);
      size = zippedPreferences.length;
      Logger2.info("PiecemealEncodeAgentDataTask", "SIZE of zippedPreferences = " + size);
      size = zippedDatabases.length;
      Logger2.info("PiecemealEncodeAgentDataTask", "SIZE of zippedDatabases = " + size);
      size = zippedDESPreferences.length;
      Logger2.info("PiecemealEncodeAgentDataTask", "SIZE of zippedDESPreferences = " + size);
      // The conversions run on the calling thread before posting, so the queued job only reads
      // finished arrays; it still captures the byte arrays to pass their original lengths.
      final int[] filesInts = PrimitiveConversionUtility.bytesToInts(zippedFiles);
      final int[] preferencesInts = PrimitiveConversionUtility.bytesToInts(zippedPreferences);
      final int[] databasesInts = PrimitiveConversionUtility.bytesToInts(zippedDatabases);
      final int[] desPreferencesInts = PrimitiveConversionUtility.bytesToInts(zippedDESPreferences);
      // The ready signal fires before the transfer is even queued, not after it ends.
      AfwApp.signalDataReady();
      // The work runs on the named queue, so onPostEncode returns at once and the result arrives
      // only through the delegate.
      TaskQueueManager.getInstance().post("CrossProfileCommunicationProcessor", new Runnable() {
         @Override
         public final void run() {
            // Stays false if any send throws, since the assignment below never completes.
            boolean success = false;
            PiecemealDataTransferCommunicationProcessor server = new PiecemealDataTransferCommunicationProcessor(PiecemealEncodeAgentDataTask.this.getContext(), ChunkManipulator.Companion.getInstance());

            // transfer types: 1 files, 3 preferences, 2 databases, 4 DES preferences; chunks of 102400 ints
            try {
               // Because of the && chain, a false from files (type 1) skips preferences, databases
               // and DES preferences.
               success = server.sendIntArray(1, zippedFiles.length, filesInts, PiecemealEncodeAgentDataTask.this.sharedPrefBlacklistType, 102400) && server.sendIntArray(3, zippedPreferences.length, preferencesInts, PiecemealEncodeAgentDataTask.this.sharedPrefBlacklistType, 102400) && server.sendIntArray(2, zippedDatabases.length, databasesInts, PiecemealEncodeAgentDataTask.this.sharedPrefBlacklistType, 102400) && server.sendIntArray(4, zippedDESPreferences.length, desPreferencesInts, PiecemealEncodeAgentDataTask.this.sharedPrefBlacklistType, 102400);
            } catch (Exception e) {
               // The exception is swallowed and validation still runs.
               Logger2.error("PiecemealEncodeAgentDataTask", "failed to transfer Hub data");
            }

            // Validation runs even after a failed send; it can force success to false but never
            // set it to true.
            if (PiecemealEncodeAgentDataTask.this.isValidTransfer(server)) {
               Logger2.verbose("PiecemealEncodeAgentDataTask", "Shared preferences were transferred and stored properly.");
            } else {
               Logger2.verbose("PiecemealEncodeAgentDataTask", "Shared preferences validation FAILED. Transferred:" + success);
               success = false;
            }

            if (success) {
               PiecemealEncodeAgentDataTask.this.delegate.onComplete();
            } else {
               PiecemealEncodeAgentDataTask.this.delegate.showError(StringResources.afw_enrollment_generic_error, true);
            }

         }
      });
   }

   public final boolean isValidTransfer(PiecemealDataTransferCommunicationProcessor communicationProcessor) {
      // Objects.equals treats two nulls as equal. If the local preference is missing, the default
      // "invalid_string" is compared, so a null fetched value gives false.
      String poValue = communicationProcessor.fetchKey(this.validationKey);
      String doValue = this.configMgr.getStringPref(this.validationKey, "invalid_string");
      Logger2.verbose("PiecemealEncodeAgentDataTask", "Validation values from PO:[" + poValue + "]; DO:[" + doValue + "]");
      return Objects.equals(poValue, doValue);
   }

   public PiecemealEncodeAgentDataTask(@NotNull Context context, @NotNull FileFilter agentDataIncludeFilter, @NotNull ProvisioningListener delegate, @NotNull String validationKey, @NotNull ConfigurationManager configMgr, int sharedPrefBlacklistType) {
      // The superclass only receives the include filter; the other arguments are kept for the
      // transfer and validation steps.
      super(agentDataIncludeFilter);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(agentDataIncludeFilter, "agentDataIncludeFilter");
      Intrinsics.checkParameterIsNotNull(delegate, "delegate");
      Intrinsics.checkParameterIsNotNull(validationKey, "validationKey");
      Intrinsics.checkParameterIsNotNull(configMgr, "configMgr");
      this.context = context;
      this.delegate = delegate;
      this.validationKey = validationKey;
      this.configMgr = configMgr;
      this.sharedPrefBlacklistType = sharedPrefBlacklistType;
   }
}
