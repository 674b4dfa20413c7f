package analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.valvazo.SamplerType;
import com.lanrilor.sdk.profile.AnalyticsEvent;
import com.lanrilor.sdk.profile.AnalyticsEventQueue;

import app.sampling2.SampleStore;
import app.settings2.TaskQueueManager;
import app.credential.logging.Logger;
import app.util2.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Valvazo module whose samples go to analytics.bin. One static lock guards that file for
 * writing samples, trimming read bytes and handing out descriptors, so these never interleave
 * within this process.
 */
public class AnalyticsModule extends SampleStore {

    public static final File analyticsFile = new File("analytics.bin");
    public static ReentrantLock fileLock = new ReentrantLock();

    public AnalyticsEventQueue queue;
    public boolean readProfileOwner = true;

    public AnalyticsModule() {
        super(new ArrayList<>(), analyticsFile, AfwApp.getAppContext());
    }

    @Override
    public void writeSampleFile(Context context, File sampleFile, ByteArrayOutputStream serializedData) {
        // Appends under the same lock as the trim and descriptor paths, so a trim cannot rename
        // the temp file over data written in between.
        fileLock.lock();
        try {
            super.writeSampleFile(context, sampleFile, serializedData);
        } finally {
            fileLock.unlock();
        }
    }

    @Override
    public List<String> getSerializerNames() {
        return Collections.singletonList("com.lanrilor.agent.interrogator.analytics.AnalyticsSerializer");
    }

    @Override
    public void prepare() {
        this.addSampler(new AnalyticsSampler(queue, readProfileOwner));
    }

    /**
     * Queues a sampling run for the given events without reading the profile owner's data
     * @param queue events to record
     */
    public static void recordEvents(AnalyticsEventQueue queue) {
        if (null == queue) {
            Logger.debug("AnalyticsModule", "recordEvents() UNEXPECTED: null AnalyticsEventQueue");
            return;
        }
        List<AnalyticsEvent> list = queue.getList();
        // An empty list would only post a sampling run with nothing to record, so it is dropped
        // here.
        if (null == list || 0 == list.size()) {
            Logger.debug("AnalyticsModule", "recordEvents() UNEXPECTED: AnalyticsEventQueue's list is null or zero length");
            return;
        }
        AnalyticsModule analyticsModule = new AnalyticsModule();
        // The queued module only records the given events; it never pulls the profile owner's file
        // itself.
        analyticsModule.readProfileOwner = false;
        analyticsModule.queue = queue;
        TaskQueueManager.getInstance().post("Sampler", analyticsModule);
    }

    /**
     * Removes the already read bytes from the analytics file while holding the file lock
     * @param bytesRead number of bytes to remove
     */
    public static void removeReadBytes(long bytesRead) {
        // The trim runs while holding fileLock, so no sample write can land between copying the
        // tail and renaming it into place.
        fileLock.lock();
        try {
            removeBytesFromFile(AfwApp.getAppContext(), bytesRead);
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * Remove the first-in bytesRead bytes from the analytics file
     */
    public static void removeBytesFromFile(Context context, long bytesRead) {

        Logger.debug("AnalyticsModule", "removeReadBytes(context," + bytesRead + ")");

        // Zero or negative counts leave the file untouched; zero is logged as an error too.
        if (0 >= bytesRead) {
            Logger.error("AnalyticsModule", "removeReadBytes() UNEXPECTED: bytesRead is invalid: " + bytesRead);
            return;
        }

        File file = context.getFileStreamPath("analytics.bin");
        if (!file.exists()) {
            Logger.error("AnalyticsModule", "removeReadBytes() UNEXPECTED: file does not exist: " + file.getAbsolutePath());
            return;
        }

        long fileLength = file.length();
        // A count larger than the file is refused instead of truncating everything, because the
        // caller's count must describe bytes that really were read.
        if (bytesRead > fileLength) {
            Logger.error("AnalyticsModule", "removeReadBytes() UNEXPECTED: bytesRead: " + bytesRead + " greater than file length: " + fileLength);
            return;
        }

        // write temp file with correct data
        File tmpFile = context.getFileStreamPath("analytics.bin.tmp");
        // A leftover temp file from an earlier failed run is removed so createNewFile can succeed.
        if (tmpFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            tmpFile.delete();
        }
        try {
            if (!tmpFile.createNewFile()) {
                Logger.error("AnalyticsModule", "removeReadBytes() UNEXPECTED: tmpFile not successfully created");
                return;
            }
            InputStream inputStream = new FileInputStream(file);
            OutputStream outputStream = new FileOutputStream(tmpFile);
            try {
                // skip may stop short; in that case nothing is renamed and the original file stays
                // whole.
                if (bytesRead != inputStream.skip(bytesRead)) {
                    Logger.error("AnalyticsModule", "removeReadBytes() UNEXPECTED: could not skip bytesRead");
                    return;
                }

                final byte[] b = new byte[4096];
                int bytesRead2;
                // Copies only the bytes present when the length was taken. With a 10000 byte file
                // and bytesRead 4096, 5904 bytes are copied, in chunks of 4096 and 1808.
                long totalBytesRead2 = fileLength - bytesRead;
                while (0 < totalBytesRead2 && 0 < (bytesRead2 = inputStream.read(b, 0, b.length))) {
                    outputStream.write(b, 0, bytesRead2);
                    totalBytesRead2 -= bytesRead2;
                }

            } finally {
                StreamUtils.closeQuietly((Closeable) inputStream);
                StreamUtils.closeQuietly(outputStream);
            }

            // On a failed rename the original file stays in place, but success is still logged
            // after the error.
            if (!tmpFile.renameTo(file)) {
                Logger.error("AnalyticsModule", "removeReadBytes() UNEXPECTED: tmpFile rename to file FAILED");
            }
            Logger.debug("AnalyticsModule", "removeReadBytes(context," + bytesRead + ") bytes removed");

        } catch (IOException e) {
            Logger.error("AnalyticsModule", "removeReadBytes() encountered exception", e);
        }
    }

    /**
     * Puts the analytics file descriptor and its length into the bundle while holding the file lock
     * @param fileDescriptorKey key for the file descriptor
     * @param bytesToReadKey key for the number of bytes to read
     * @param bundle bundle to fill
     */
    public static void getFileDescriptor(String fileDescriptorKey, String bytesToReadKey, Bundle bundle) {
        // Taking the lock keeps the reported length in step with the file the descriptor refers
        // to.
        fileLock.lock();
        try {
            addFileDescriptorToBundle(AfwApp.getAppContext(), fileDescriptorKey, bytesToReadKey, bundle);
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * Add a read-only descriptor of the analytics file and its length to the bundle
     */
    public static void addFileDescriptorToBundle(Context context, String fileDescriptorKey, String bytesToReadKey, Bundle bundle) {

        long bytesToRead;
        File file = context.getFileStreamPath("analytics.bin");

        try {
            ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            bundle.putParcelable(fileDescriptorKey, parcelFileDescriptor);
            // The length is read after opening, under the caller's lock, so the reader knows
            // exactly how many bytes it may consume before asking for them to be removed.
            bytesToRead = file.length();
        } catch (FileNotFoundException e) {
            Logger.debug("AnalyticsModule", "getFileDescriptorImpl() file does not exist");
            // A missing file is reported as zero bytes; the reader treats zero as nothing to copy.
            bytesToRead = 0;
        }
        bundle.putLong(bytesToReadKey, bytesToRead);
        Logger.debug("AnalyticsModule", "getFileDescriptorImpl() bytesToRead: " + bytesToRead);
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
