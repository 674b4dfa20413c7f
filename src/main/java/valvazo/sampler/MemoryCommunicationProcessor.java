/*
 * Passes storage-size queries through the inherited BaseCommunicator. requestMemoryValue puts a
 * storage type under REQUEST_KEY and hands it to get. processGetRequest reads the same key, looks
 * up the size with MemorySerializer.queryStorageSize and returns it as a long under RESULT, the
 * key queryStorageSize reads from replies. Post requests get an empty bundle.
 */
package valvazo.sampler;

import android.content.Context;
import android.os.Bundle;

import app.comm.binding.BaseCommunicator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class MemoryCommunicationProcessor extends BaseCommunicator
{
    private static final String TAG = "MEMORY_SAMPLER_COMM_PROCESSOR";
    private static final String REQUEST_KEY = "REQUEST_KEY";
    private static final String RESULT = "RESULT";

    static
    {
        new Companion(null);
    }

    public MemoryCommunicationProcessor(Context context)
    {
        super(context, TAG);
    }

    /**
     * MemorySerializer calls this with 1 for total and 2 for available space, and treats a null
     * reply as 0.
     */
    public Bundle requestMemoryValue(int storageType)
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putInt(REQUEST_KEY, storageType);
            return get(bundle);
        }
        catch (Throwable thrown)
        {
            // rethrow throws the caught Throwable unchanged, checked exceptions included. The
            // outer throw never runs and only gives the compiler an exit path.
            throw rethrow(thrown);
        }
    }

    @Override
    public Bundle processGetRequest(Bundle queryData)
    {
        Bundle returnData = new Bundle();
        int storageType = queryData.getInt(REQUEST_KEY);
        long queriedValue = MemorySerializer.queryStorageSize(storageType);
        returnData.putLong(RESULT, queriedValue);
        return returnData;
    }

    @Override
    public Bundle processPostRequest(Bundle queryData)
    {
        return new Bundle();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    public static final class Companion
    {
        public Companion()
        {
        }

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
