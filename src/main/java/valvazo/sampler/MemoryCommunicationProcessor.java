package valvazo.sampler;

import android.content.Context;
import android.os.Bundle;

import app.comm.binding.BaseCommunicator;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0002\b\u0016\u0018\0 \f2\u00020\u0001:\u0001\fB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006H\u0016J\u0010\u0010\b\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006H\u0016J\u0012\u0010\t\u001a\u0004\u0018\u00010\u00062\u0006\u0010\n\u001a\u00020\u000bH\u0016\u00a8\u0006\r"}, d2 = {"Lcom/lanrilor/agent/interrogator/system/MemorySamplerCommunicationProcessor;",
        "Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationProcessor;", "context",
        "Landroid/content/Context;", "(Landroid/content/Context;)V", "processGetRequest", "Landroid/os/Bundle;",
        "queryData", "processPostRequest", "requestExternalStorageDataFromDO", "storageType", "", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
