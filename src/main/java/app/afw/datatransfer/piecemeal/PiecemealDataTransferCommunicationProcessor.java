package app.afw.datatransfer.piecemeal;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.comm.binding.BaseCommunicator;
import app.config.ConfigurationManager;
import app.task2.BackgroundTask;
import app.util2.Logger2;
import app.util2.ZipExtractor;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import kotlin.collections.ArraysKt;

import java.io.ByteArrayInputStream;

/**
 * Transfers large data files between Hub and DO through a piecemeal transfer approach
 */
public class PiecemealDataTransferCommunicationProcessor extends BaseCommunicator {

    private static final String TAG = "PiecemealDataTransferCommunicationProcessor";
    public ChunkManipulator chunker;

    /**
     * For communicating large data transfers through piecemeal transfer of chunks
     * This relies on a provided ChunkManipulator instance to combine/stitch/reconstitute
     * the data on the receiving end.
     */
    public PiecemealDataTransferCommunicationProcessor(Context _context, ChunkManipulator chunkManipulator) {
        super(_context, "piecemeal_transfer_of_hub_data");
        chunker = chunkManipulator;
    }


    public ChunkManipulator getChunker() {
        return chunker;
    }

    @Override
    public Bundle processPostRequest(@NonNull  Bundle queryData) {
        Bundle bundle = new Bundle();
        // A missing request code reads as -1 and falls to the default branch, which replies with
        // transfer_success false.
        int requestCode = queryData.getInt("piecemeal_transfer_request_code", -1);
        boolean success = false;
        switch(requestCode) {
            case 0:
                success = getChunker().init(queryData.getInt("DATA_SIZE", -1),
                        queryData.getInt("BYTE_COUNT", -1));
                break;
            case 1:
                success = getChunker().queueChunk(queryData.getIntArray("DATA_CHUNK"));
                break;
            case 2:
                // do the reassembly of data chunks on the background executor
                success = getChunker().stitchChunks(
                        queryData.getInt("TRANSFER_TYPE", -1),
                        new ZipExtractor<ByteArrayInputStream>(),
                        BackgroundTask.defaultExecutor,
                        queryData.getInt("KEY_BLACKLIST", -1));
                break;
            default:
                Logger2.error(TAG, "Invalid request to PiecemealDataTransferCommunicationProcessor", null);
                break;
        }


        // transfer_success is always present in the reply, and it is false for unknown codes.
        bundle.putBoolean("transfer_success", success);
        return bundle;
    }

    @Override
    public Bundle processGetRequest(@NonNull Bundle queryData) {
        // answer a key lookup with the value stored in the configuration
        if (queryData.containsKey("get_key_request")) {
            // This writes into the request bundle and returns that same bundle. A request without
            // get_key_request comes back unchanged.
            queryData.putString("get_key_result",
            ConfigurationManager.getInstance()
                    .getStringPref(queryData.getString("get_key_request"), "key_unavailable"));
        }
        return queryData;
    }

    /**
     * Sends data from the _sender_ to the _receiver_
     * @param transferType type descriptor that needs to be reciprocated
     * @param byteCount indicating the total size of the final stitched output
     * @param fullPayload the complete source data set to be sent/chunked/stitched  on the other side
     * @param blacklisted indicates what type of data is blacklisted
     * @param chunkSize an integer representing the maximum allocated size to hold each successive chunk
     *
     * @return true if data sending and stitching is a success on the receiving end
     */
    public boolean  sendIntArray(int transferType, int byteCount, @NonNull int[] fullPayload,
                                 int blacklisted, int chunkSize) {
        // stage 1 : init the data transfer
        if (!sendInit(fullPayload.length, byteCount)) {
            // If init fails, the method returns before any chunk is sent.
            Logger2.error(TAG, "failed to initialize piecemeal data transfer", null);
            return false;
        }

        // stage 2 : transmit data
        boolean chunkingOk = true;
        // The loop stops at the first rejected chunk, because the condition checks chunkingOk.
        // chunkSize must be positive, or offset never advances and the loop never ends. For
        // example, 250000 ints with chunkSize 102400 go out as chunks of 102400, 102400 and 45200.
        for (int offset = 0; offset < fullPayload.length && chunkingOk; offset += chunkSize) {
            // Clamping to the payload length makes the last chunk shorter instead of reading past
            // the array.
            int chunkEnd = Math.min(fullPayload.length, offset + chunkSize);
            int[] transferChunk = ArraysKt.copyOfRange(fullPayload, offset, chunkEnd);
            chunkingOk = chunkingOk && sendChunk(transferChunk);
        }

        // stage 3 : stitch on the receiving end
        if (!chunkingOk || !sendStitch(transferType, blacklisted)) {
            return false;
        }
        return true;
    }

    /**
     * Calls on the receiving end to initialize the transfer of this data.
     * @return - true if init was successful
     */
    @VisibleForTesting
    public boolean sendInit(int dataSize, int bitFlag) {
        Bundle bundle = new Bundle();
        bundle.putInt("piecemeal_transfer_request_code", 0);
        // The key names here must match the ones processPostRequest reads. The receiver passes
        // DATA_SIZE first and BYTE_COUNT second to init.
        bundle.putInt("BYTE_COUNT", bitFlag);
        bundle.putInt("DATA_SIZE", dataSize);
        boolean success = false;
        try {
                Bundle bun = post(bundle);
                if (bun != null) {
                    success = bun.getBoolean("transfer_success", false);
                } else {
                    Logger2.error(TAG, "postInit response null");
                }
        } catch (CommunicationManager.ServiceException e) {
            // Only ServiceException is caught and turned into false. Any other exception reaches
            // the caller.
            Logger2.error(TAG, "ServiceException transferring Hub data", e);
        }
        return success;
    }

    /**
     * Sends a chunk of the whole payload
     * @param dataChunk the array of ints belonging to this chunk
     * @return true if transfer was successful and the receiving end has successfully cached the chunk
     */
    @VisibleForTesting
    public boolean sendChunk(@NonNull int[] dataChunk) {
        Bundle bundle = new Bundle();
        boolean success = false;
        bundle.putInt("piecemeal_transfer_request_code", 1);
        bundle.putIntArray("DATA_CHUNK", dataChunk);
        try {
            Bundle bun = post(bundle);
            if (bun != null) {
                success = bun.getBoolean("transfer_success", false);
            } else {
                Logger2.error(TAG, "postChunk response null");
            }
        } catch (CommunicationManager.ServiceException se) {
            Logger2.error(TAG, "ServiceException transferring Hub data", se);
        }
        return success;
    }

    /**
     * Stitches the data chunks together by sending a request to the receiving end
     * @param zipType integer representing the transfer type for this set of information; this should
     *                be the same one for both the sender and for the receiver
     * @param blacklisted the blacklisted integer; this should be the same one for both the sender and for the receiver
     * @return true if the receiving end stitched the data successfully
     *
     */
    @VisibleForTesting
    public boolean sendStitch(int zipType, Integer blacklisted) {
        Bundle bundle = new Bundle();
        boolean success = false;
        bundle.putInt("piecemeal_transfer_request_code", 2);
        bundle.putInt("TRANSFER_TYPE", zipType);
        // With a null blacklist the key is left out, and the receiver reads -1. sendIntArray
        // passes a primitive int, so it always sends the key.
        if (blacklisted != null) {
            bundle.putInt("KEY_BLACKLIST", blacklisted);
        }
        // attempt to stitch the data at the receiver-end
        try {
            Bundle bun = post(bundle);
            if (bun != null) {
                success = bun.getBoolean("transfer_success", false);
            } else {
                Logger2.error(TAG, "postStitch response null");
            }
        } catch (CommunicationManager.ServiceException se) {
            Logger2.error(TAG, "ServiceException transferring Hub data", se);
        }
        return success;
    }

    /**
     * Fetch a key from the receiving end
     *
     * @param key the key for the value to be retrieved from the receiving end
     * @return the value associated with the provided key or "key_unavailable"
     * if the key is not present in the receiving end
     */
    public String fetchKey(@NonNull String key) {
        Bundle bundle = new Bundle();
        bundle.putString("get_key_request", key);
        Bundle result;
        try {
            result = get(bundle);
        } catch (Throwable e) {
            // Checked exceptions from get are rethrown unchanged without being declared.
            // sneakyThrow never returns, and the throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
        // A reply without the key yields "result_not_in_bundle". A null reply yields null here,
        // which becomes "null_bundle" below, so callers can tell these cases apart from
        // "key_unavailable".
        String value = (result != null ? result.getString("get_key_result", "result_not_in_bundle") : null);
        return (value != null ? value : "null_bundle");
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable passes through as itself.
        throw (T) thrown;
    }


}
