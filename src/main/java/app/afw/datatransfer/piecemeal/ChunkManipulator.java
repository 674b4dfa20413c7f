/*
 * Collects a transfer payload that arrives as int arrays into one buffer, turns it back into
 * bytes, and unzips it into the app folder chosen by a transfer type. For transferred shared
 * preferences it then merges them into the live ones, passing along a blacklist of keys. Callers
 * must call init first, then queueChunk once per piece in arrival order, then stitchChunks once
 * everything is queued. The buffer, its declared size and the write position are static, so every
 * ChunkManipulator, including the one from Companion.getInstance, reads and changes the same
 * transfer state.
 */
package app.afw.datatransfer.piecemeal;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;

import app.config.ConfigurationManager;
import app.config.DeviceEncryptedConfigurationManager;
import app.util2.Logger2;
import app.util2.ZipExtractor;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * This class is used to aggregate and transform app data during a migration.
 * */
public class ChunkManipulator
{
    public static final Companion Companion = new Companion();
    public static ChunkManipulator instance;
    /**
     * Sized by init and filled by queueChunk. stitchChunks sets it to null on success, so init has
     * to run again before the next transfer queues anything.
     */
    public static int[] chunks;
    public static int totalSize = 0, writeOffset = 0;
    /**
     * Both lists are built once, when the class initialises. getBlacklist hands out these same
     * instances, so changing a returned list changes it for every later merge.
     */
    public static ArrayList<String> copeBlacklist = MigrationBlacklists.getCopeBlacklist();
    public static ArrayList<String> nativeBlacklist  = MigrationBlacklists.getNativeBlacklist();

    public ChunkManipulator() {}
    public static final ChunkManipulator getInstance() { return ChunkManipulator.instance; }
    public static final void setInstance(ChunkManipulator v) { instance = v; }

    /**
     * chunkSize is used as the capacity of the whole buffer, not of one piece, so all queued
     * arrays must fit in it together. For example, init(10, 40) leaves room for ten ints. Always
     * returns true and discards anything queued before.
     */
    public boolean init(int chunkSize, int totalTransferSize)
    {
        chunks = new int[chunkSize];
        totalSize = totalTransferSize;
        writeOffset = 0;
        return true;
    }

    public boolean queueChunk(int[] inChunk)
    {
        if (inChunk != null)
        {
            try
            {
                // Copies the whole array into chunks starting at writeOffset. After init(10, ...)
                // and two queued arrays of 4, writeOffset is 8. A third array of 4 would need
                // indexes 8 to 11, so copyInto throws IndexOutOfBoundsException. The offset stays
                // at 8 because it is advanced only after a successful copy.
                ArraysKt.copyInto(inChunk, chunks, writeOffset, 0, inChunk.length);
                writeOffset += inChunk.length;
                return true;
            }
            catch (Exception ex)
            {
                // The two branches differ only in the log message: whatever the exception, the
                // method returns false and the chunk is not counted.
                if ((ex instanceof IndexOutOfBoundsException) || (ex instanceof ArrayStoreException) || (ex instanceof NullPointerException))
                {
                    Logger2.error("HubChunkManipulator", "Failed to append chunk of data", ex);
                }
                else
                {
                    Logger2.error("HubChunkManipulator", "Something went horrendously wrong", ex);
                    return false;
                }
            }
        }
        else
        {
            Logger2.error("HubChunkManipulator", "Can't queue null chunk", null, 4, null);
        }
        return false;
    }

    /**
     * Returns true only when unzipping and the preference merge both finish. Any exception,
     * including an unknown transfer type, is logged and gives false, and the queued buffer and
     * offsets are left as they were.
     */
    public boolean stitchChunks(int inputFileType, ZipExtractor<ByteArrayInputStream> unzipTask,
        ExecutorService executor, int blackListType)
    {
        Intrinsics.checkParameterIsNotNull(unzipTask, "unzipTask");
        Intrinsics.checkParameterIsNotNull(executor, "executor");

        try
        {
            Logger2.info("HubChunkManipulator", "stitching chunks for transfer type: " + inputFileType, null, 4, null);
            File destinationDir = getDestinationDirectory(inputFileType);
            byte[] arr = PrimitiveConversionUtility.intsToBytes(chunks, totalSize);
            ByteArrayInputStream in = new ByteArrayInputStream(arr);
            Future<?> zipTaskFuture = unzipTask.executeOn(executor, Pair.create(in, destinationDir));
            // Blocks the calling thread until the unzip on the executor finishes. A failure inside
            // the unzip resurfaces here as an exception and lands in the catch below, so the merge
            // never runs after a failed extract.
            zipTaskFuture.get();

            Context context = AfwApp.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "AfwApp.getAppContext()");
            // A blackListType of 1 or 2 selects a list; any other value passes null to the merge.
            // The merge does work only for transfer types 3 and 4.
            mergeSharedPreferences(context, inputFileType, getBlacklist(blackListType));

            chunks = null;
            writeOffset = 0;
            totalSize = 0;
            return true;
        }
        catch (Exception ex)
        {
            Logger2.error("HubChunkManipulator", "Failed to aggregate and unzip data chunks", ex);
            return false;
        }
    }

    /**
     * Transfer types: 1 files, 2 databases, 3 shared preferences, 4 device encrypted shared preferences.
     * */
    @VisibleForTesting
    public File getDestinationDirectory(int transferType)
        throws InvalidClassException
    {
        switch (transferType)
        {
            case 1:
                Context context = AfwApp.getAppContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "AfwApp.getAppContext()");
                return context.getFilesDir();

            case 2:
                context = AfwApp.getAppContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "AfwApp.getAppContext()");
                return new File(context.getFilesDir().getParentFile(), "databases");

            case 3:
                context = AfwApp.getAppContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "AfwApp.getAppContext()");
                return new File(context.getFilesDir().getParentFile(), "shared_prefs");

            // Uses the device-encrypted context, so the extracted files land in that storage
            // area's shared_prefs. mergeSharedPreferences uses the same context for type 4.
            case 4:
                DeviceEncryptedConfigurationManager desManager = DeviceEncryptedConfigurationManager.Companion.getInstance();
                context = AfwApp.getAppContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "AfwApp.getAppContext()");
                context = desManager.setUpDeviceEncryptedContext(context);
                return new File(context.getFilesDir().getParentFile(), "shared_prefs/");
        }

        // Any number other than 1 to 4 ends here; stitchChunks catches it and returns false before
        // anything is unzipped.
        throw new InvalidClassException("Unknown transfer type");
    }

    @VisibleForTesting
    public void mergeSharedPreferences(Context context, int inputFileType, List<String> blackList)
    {
        Intrinsics.checkParameterIsNotNull(context, "context");

        ConfigurationManager configManager = ConfigurationManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(configManager, "ConfigurationManager.getInstance()");
        String sharedPrefVersion = new TransferFileSuffixProvider(2, configManager).getSuffix();

        // Types 1 and 2 return without touching preferences. Type 4 runs the same two helpers
        // through the device-encrypted context but does not notify AfwEnrollmentOrchestrator; only
        // type 3 does.
        if (inputFileType != 3)
        {
            if (inputFileType == 4)
            {
                Context desContext = DeviceEncryptedConfigurationManager.Companion.getInstance().setUpDeviceEncryptedContext(context);
                PrimitiveConversionUtility.copySharedPreferencesFiles(desContext, blackList, sharedPrefVersion);
                PrimitiveConversionUtility.deleteSharedPreferencesWithSuffix(desContext, sharedPrefVersion);
                return;
            }
            return;

        } // SharedPreferences
        PrimitiveConversionUtility.copySharedPreferencesFiles(context, blackList, sharedPrefVersion);
        PrimitiveConversionUtility.deleteSharedPreferencesWithSuffix(context, sharedPrefVersion);
        AfwEnrollmentOrchestrator.Companion.getInstance().onSharedPreferencesMerged();
    }

    /**
     * Returns the blacklist depending on migrating keys based off COPE 1.5 migration blacklist or
     * migrating keys based off Native CICO blacklist
     * @param migrationPath the type of keys to migrate, associated to a blacklist
     * */
    @VisibleForTesting
    public List<String> getBlacklist(int migrationPath)
    {
        List<String> blacklist = null;
        // Any migrationPath other than 1 or 2 falls through and returns null.
        switch (migrationPath)
        {
            case 1:
                Logger2.info("HubChunkManipulator", "migrating keys based off COPE 1.5 migration blacklist", null, 4, null);
                blacklist = copeBlacklist;
                break;

            case 2:
                Logger2.info("HubChunkManipulator", "migrating keys based off Native CICO blacklist", null, 4, null);
                blacklist = nativeBlacklist;
                break;
        }

        return blacklist;
    }

    public static final class Companion
    {
        public Companion() {}

        /**
         * Creates the shared instance lazily: a check, then a lock on the Kotlin class object,
         * then a second check, so concurrent first callers end up with one object and later calls
         * skip the lock.
         */
        public final ChunkManipulator getInstance()
        {
            if (ChunkManipulator.getInstance() == null)
            {
                synchronized (Reflection.getOrCreateKotlinClass(ChunkManipulator.class))
                {
                    if (ChunkManipulator.getInstance() == null) {
                        ChunkManipulator.setInstance(new ChunkManipulator());
                    }
                }
            }
            ChunkManipulator localHubChunkManipulator = ChunkManipulator.getInstance();
            if (localHubChunkManipulator != null) {
                return localHubChunkManipulator;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
