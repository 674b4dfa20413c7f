/*
 * Builds this sampler's analytics sample as one byte array, optionally led by bytes copied from
 * the profile owner process's analytics file. serialize() calls copyProfileOwnerData only when
 * readProfileOwner is set and COMP mode holds. That method asks the other process for a read-only
 * descriptor and a byte count, reads that data, reports the count back, and appends the bytes.
 * Each queued event then becomes one record of little-endian header fields followed by UTF-8
 * strings. The whole output is replaced by an empty array when its hash matches the last one
 * recorded under this serializer's name.
 */
package analytics;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;
import com.lanrilor.core.LanriLorDate;
import com.lanrilor.sdk.profile.AnalyticsEvent;
import com.lanrilor.sdk.profile.AnalyticsEventQueue;

import app.comm.binding.SampleFileCommunicationProcessor;
import app.sampler.core.SamplerHashUtility;
import app.util.AfwUtils;
import org.apache.commons.lang3.StringUtils;
import app.sampling2.Serializer;
import app.util2.ByteConverter;
import app.credential.logging.Logger;
import app.util2.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class AnalyticsSerializer implements Serializer {

    /**
     * Supplies the event queue and the type id written into each record header.
     */
    public final AnalyticsSampler sampler;
    /**
     * AnalyticsModule.recordEvents builds its module with this false, so samples built from that
     * path never pull the other process's file.
     */
    public final boolean readProfileOwner;

    public AnalyticsSerializer(AnalyticsSampler sampler, boolean readProfileOwner) {
        this.sampler = sampler;
        this.readProfileOwner = readProfileOwner;
    }

    /**
     * Every early return below leaves serializedDataStream untouched and skips the bytes-read
     * report.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void copyProfileOwnerData(ByteArrayOutputStream serializedDataStream) {
        SampleFileCommunicationProcessor profileOwnerCommManager = new SampleFileCommunicationProcessor(AfwApp.getAppContext());

        Bundle bundle;
        try {
            bundle = profileOwnerCommManager.requestAnalyticsModuleFileDescriptor();
        } catch (CommunicationManager.ServiceException e) {
            Logger.error("AnalyticsSerializer", "can't communicate with PO Agent instance: ", e);
            return;
        }
        final String bytesToReadKey = "bytesToRead";
        if (!bundle.containsKey(bytesToReadKey)) {
            Logger.error("AnalyticsSerializer", "Unexpected: bundle does not contain key: " + bytesToReadKey);
            return;
        }

        // Bundle.getLong falls back to Long.MIN_VALUE when the stored value is not a long, so a
        // wrongly typed entry lands in the negative branch.
        long bytesToRead = bundle.getLong(bytesToReadKey, Long.MIN_VALUE);
        if (0 > bytesToRead) {
            Logger.error("AnalyticsSerializer", "Unexpected: bundle has negative long value with key: " + bytesToReadKey + ", value: " + bytesToRead);
            return;
        } else if (0 == bytesToRead) {
            Logger.debug("AnalyticsSerializer", "bytesToRead value is: " + bytesToRead + "; file does not exist or contains zero bytes");
            return;
        }

        final String analyticsModuleFileDescriptorKey = "analyticsModuleFileDescriptor";
        ParcelFileDescriptor parcelFileDescriptor = bundle.getParcelable(analyticsModuleFileDescriptorKey);
        if (null == parcelFileDescriptor) {
            Logger.error("AnalyticsSerializer", "Unexpected: no parcel file descriptor");
            return;
        }

        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        if (null == fileDescriptor) {
            Logger.error("AnalyticsSerializer", "Unexpected: no file descriptor");
            // The finally block further down is not reached from here, so the descriptor is closed
            // on this path.
            StreamUtils.closeQuietly((Closeable) parcelFileDescriptor);
            return;
        }

        ByteArrayOutputStream dataReadFromPOAgent = new ByteArrayOutputStream();
        long totalBytesRead = 0;
        InputStream inputStream = new FileInputStream(fileDescriptor);
        try {
            byte [] b = new byte [4096];
            int bytesRead;

            // Stops when the announced count is used up or read returns no more bytes (-1 at end
            // of stream).
            while (0 < bytesToRead && 0 < (bytesRead = inputStream.read(b))) {
                dataReadFromPOAgent.write(b, 0, bytesRead);
                bytesToRead -= bytesRead;
                totalBytesRead += bytesRead;
            }
            // A short read is only logged; the bytes that did arrive are still reported and
            // appended.
            if (0 < bytesToRead ) {
                Logger.error("AnalyticsSerializer", "expected to read " + bytesToRead + " more bytes");
            }
        } catch (IOException e) {
            Logger.error("AnalyticsSerializer", "problem transferring data from parcel file descriptor", e);
            // Returning here means nothing is reported back and nothing is appended, though the
            // streams are still closed by the finally block.
            return;
        } finally {
            StreamUtils.closeQuietly((Closeable) inputStream);
            StreamUtils.closeQuietly((Closeable) parcelFileDescriptor);
        }

        Logger.debug("AnalyticsSerializer", "read " + totalBytesRead + " bytes from Profile Owner process");

        try {
            // The report comes before the copy, so if it throws ServiceException the read bytes
            // are discarded and not added to the sample.
            profileOwnerCommManager.reportAnalyticsFileBytesRead(totalBytesRead);
            dataReadFromPOAgent.writeTo(serializedDataStream);
        } catch (CommunicationManager.ServiceException e) {
            Logger.error("AnalyticsSerializer", "can't communicate with PO Agent instance: ", e);
        } catch (IOException e) {
            Logger.error("AnalyticsSerializer", "can't write to serializedDataStream: ", e);
        } finally {
            StreamUtils.closeQuietly(dataReadFromPOAgent);
        }
    }

    @Override
    public byte [] serialize() {
        // Collects the copied profile owner bytes first, then every encoded event record after
        // them.
        ByteArrayOutputStream serializedDataStream = new ByteArrayOutputStream();

        // first, read from the profile owner's analytics module (as needed, if enabled) if this is the sampler
        // for the profile owner's analytics module, this.readProfileOwner will be false, so skip this
        if (readProfileOwner && AfwUtils.isCompMode()) {
            copyProfileOwnerData(serializedDataStream);
        }

        AnalyticsEventQueue queue = sampler.getQueue();
        // With no queue or no events, only the copied bytes are returned, and the hash check is
        // skipped.
        if (null == queue) {
            return serializedDataStream.toByteArray();
        }
        List<AnalyticsEvent> list = queue.getList();
        if (null == list || 0 >= list.size()) {
            return serializedDataStream.toByteArray();
        }

        byte [] serialized = new byte [0];

        try {
            ByteArrayOutputStream byOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byOut);

            for ( AnalyticsEvent evt : list ) {

                Logger.debug("Treating Analytics Event for Serialization: " + evt);

                // The event's date field is wrapped in a Date, which reads it as milliseconds
                // since the epoch.
                LanriLorDate evtDate = new LanriLorDate(new Date(evt.getDate()));
                String sessionUUID = queue.getSessionUUID();
                String keyValue = evt.getAnalyticsKey();   //this is the key from the developer
                String valueValue = evt.getAnalyticsValue();   //this is the value from the developer

                String bundleIdentifier = queue.getBundleId();
                String bundleVersion = queue.getBundleVersion();
                String bundleFriendlyName = queue.getBundleName();

                if (StringUtils.isEmpty(keyValue) || StringUtils.isEmpty(valueValue)) {
                    continue;    //skip this one cause it doesn't have the necessities that we need
                }

                byte [] date = evtDate.toBytes();
                byte [] sessionUUIDBytes = sessionUUID.getBytes("UTF-8");
                byte [] keyBytes = keyValue.getBytes("UTF-8");
                byte [] valueBytes = valueValue.getBytes("UTF-8");
                byte [] bundleIdBytes = bundleIdentifier.getBytes("UTF-8");
                byte [] bundleVersionBytes = bundleVersion.getBytes("UTF-8");
                byte [] bundleNameBytes = bundleFriendlyName.getBytes("UTF-8");

                // DataOutputStream writes big-endian, so each short is byte-reversed first to land
                // little-endian. Header order: type id, record length slot, date bytes, key,
                // value, bundle id, bundle version and bundle name lengths, a zero short, then the
                // constant 3.
                dataOut.writeShort(Short.reverseBytes(sampler.getType().id));
                dataOut.writeShort(Short.reverseBytes((short) 0)); 	    						//NOT USED, later holds the record length
                dataOut.write(date);
                dataOut.writeShort(Short.reverseBytes((short) keyBytes.length));
                dataOut.writeShort(Short.reverseBytes((short) valueBytes.length));
                dataOut.writeShort(Short.reverseBytes((short) bundleIdBytes.length));
                dataOut.writeShort(Short.reverseBytes((short) bundleVersionBytes.length));
                dataOut.writeShort(Short.reverseBytes((short) bundleNameBytes.length));
                dataOut.writeShort(Short.reverseBytes((short) 0));    											//NOT USED

                dataOut.writeShort(Short.reverseBytes((short) 3));
                // The session UUID bytes are written without a length field of their own; the
                // remaining strings follow in the same order as their lengths in the header.
                dataOut.write(sessionUUIDBytes);
                dataOut.write(keyBytes);
                dataOut.write(valueBytes);

                dataOut.write(bundleIdBytes);
                dataOut.write(bundleVersionBytes);
                dataOut.write(bundleNameBytes);

                dataOut.flush();
                // byOut holds only the current record because it is reset after each one.
                serialized = byOut.toByteArray();

                // store the record length in the second short of the record
                byte [] serializedLength =  ByteConverter.shortToBytes((short)serialized.length);
                // Record length covers header and strings: 18 bytes of shorts plus the date bytes
                // plus all string bytes; it goes into bytes 2 and 3, the slot written as 0 above.
                serialized[2] = serializedLength[0];
                serialized[3] = serializedLength[1];

                // Resetting keeps the next record at offset 0, so its length patch hits its own
                // header and not an earlier record's.
                byOut.reset();

                serializedDataStream.write(serialized);
            }

            // The hash below is taken over the full output, including any bytes copied from the
            // profile owner process.
            serialized = serializedDataStream.toByteArray();

            if ( SamplerHashUtility.isHashUnchanged("com.lanrilor.agent.interrogator.analytics.AnalyticsSerializer", serialized)) {
                Logger.debug("Hash is same, skipping the sampling for type: AnalyticsSerializer");
                // An unchanged hash yields an empty sample, dropping the copied bytes as well as
                // the event records.
                return new byte [0];
            }

        } catch (IOException ioException) {
            // After either exception, the method returns whatever value serialized last held.
            Logger.error("IO Exception while serializing analytics event sample. ", ioException);
        } catch (Exception e) {
            Logger.error("Unexpected exception occurred while serializing analytics event sample. ", e);
        }
        return serialized;
    }
}
