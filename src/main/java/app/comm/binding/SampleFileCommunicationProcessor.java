/*
 * Exchanges an analytics file descriptor and a count of bytes read between two ends of a
 * communication channel. A requester calls requestAnalyticsModuleFileDescriptor, which the peer's
 * processGetRequest answers through AnalyticsModule. It later calls reportAnalyticsFileBytesRead,
 * whose count the peer's processPostRequest passes to AnalyticsModule.removeReadBytes, answering
 * with a status code.
 */
package app.comm.binding;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import analytics.AnalyticsModule;
import app.util2.Reporter;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class SampleFileCommunicationProcessor extends BaseCommunicator {
    static {
        new Companion(null);
    }

    @Override
    public Bundle processGetRequest(Bundle queryData) {
        Reporter.info("SampleFileCommunicationProcessor", "Processing get request", null, 4, null);
        // The two key names and the incoming bundle go to AnalyticsModule; once that call returns,
        // the same bundle is stamped with 200 and sent back as the reply.
        AnalyticsModule.getFileDescriptor("analyticsModuleFileDescriptor", "bytesToRead", queryData);
        queryData.putInt("statusKey", 200);
        return queryData;
    }

    @Override
    public Bundle processPostRequest(Bundle queryData) {
        int statusCode;
        Reporter.info("SampleFileCommunicationProcessor", "Processing post request", null, 4, null);
        if (queryData.containsKey("analyticsModuleFileBytesRead")) {
            // Long.MIN_VALUE acts as a sentinel: getLong returns it when the stored value is not a
            // long, and it also comes back when a sender stored exactly that value, so both cases
            // give 411. Example: 4096 goes to removeReadBytes and yields 200, while a missing key
            // yields 400.
            long bytesRead = queryData.getLong("analyticsModuleFileBytesRead", Long.MIN_VALUE);
            if (bytesRead == Long.MIN_VALUE) {
                statusCode = 411;
            } else {
                AnalyticsModule.removeReadBytes(bytesRead);
                statusCode = 200;
            }
        } else {
            statusCode = 400;
        }
        // The reply is a new bundle that carries only the status, not the posted data.
        Bundle bundle = new Bundle();
        bundle.putInt("statusKey", statusCode);
        return bundle;
    }

    public Bundle requestAnalyticsModuleFileDescriptor() throws CommunicationManager.ServiceException {
        Bundle result;
        Reporter.info("SampleFileCommunicationProcessor", "requestAnalyticsModuleFileDescriptor()", null, 4, null);
        Bundle response = get(new Bundle());
        if (response == null) {
            // A null reply becomes Bundle.EMPTY, but a ServiceException from get is not caught
            // here and reaches the caller.
            result = Bundle.EMPTY;
            return result;
        }
        result = response;
        return result;
    }

    public void reportAnalyticsFileBytesRead(long bytesRead) throws CommunicationManager.ServiceException
    {
        Reporter.info("SampleFileCommunicationProcessor", "reportAnalyticsFileBytesRead(" + bytesRead + ')', null, 4, null);
        Bundle bundle = new Bundle();
        // Uses the key that processPostRequest looks for; whatever post returns is discarded.
        bundle.putLong("analyticsModuleFileBytesRead", bytesRead);
        post(bundle);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SampleFileCommunicationProcessor(Context context) {
        super(context, "com.lanrilor.agent.google.mdm.android.work.comp.SampleFileCommunicationProcessor");
    }
}
