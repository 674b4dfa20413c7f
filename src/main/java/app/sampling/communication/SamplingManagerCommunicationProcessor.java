package app.sampling.communication;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;
import com.lanrilor.agent.sampling.SampleRequest;

import app.comm.binding.BaseCommunicator;
import app.config.ConfigurationManager;
import app.sampling.SamplingManager;
import app.sampling.SamplingManagerBase;
import app.util2.Logger2;

/**
 * Carries sampling requests from the agent instance that does not sample itself (see
 * DelegateSamplingManager) to the instance that does, which runs them on its own sampling manager.
 */
public class SamplingManagerCommunicationProcessor extends BaseCommunicator {

    public static final String TYPE = "sampling_manager_communication_processor";

    private static final String TAG = "SamplingManagerCommProcessor";
    private static final String ACTION_KEY = "ACTION_KEY";
    private static final String REQUEST_KEY = "SAMPLE_REQUEST_KEY";
    private static final String DEFERRER_KEY = "DEFERRER_KEY";
    private static final String STATUS_KEY = "statusKey";

    /**
     * Action codes go in the bundle under ACTION_KEY. A missing key reads as 0, which matches no
     * action and is answered with 400.
     */
    private static final int ACTION_REQUEST = 1;
    private static final int ACTION_CANCEL = 2;
    private static final int ACTION_PAUSE = 3;
    private static final int ACTION_RESUME = 4;

    public final ConfigurationManager configurationManager;

    public SamplingManagerCommunicationProcessor(Context context, ConfigurationManager configurationManager) {
        super(context, TYPE);
        this.configurationManager = configurationManager;
    }

    /**
     * A delivery failure is only logged in send, so the caller never learns that the request did
     * not arrive.
     */
    public void requestSample(SampleRequest sampleRequest) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(REQUEST_KEY, sampleRequest);
        send(ACTION_REQUEST, bundle);
    }

    /**
     * The cancel carries no data beyond the action code.
     */
    public void cancelSample() {
        send(ACTION_CANCEL, new Bundle());
    }

    /** Pauses (true) or resumes (false) sampling for the deferrer on the sampling instance. */
    public void pauseSample(boolean pause, int deferrer) {
        Bundle bundle = new Bundle();
        bundle.putInt(DEFERRER_KEY, deferrer);
        send(pause ? ACTION_PAUSE : ACTION_RESUME, bundle);
    }

    /**
     * The action is put last, so it replaces any ACTION_KEY already in the bundle. An undelivered
     * message is logged and dropped, and nothing retries it.
     */
    private void send(int action, Bundle bundle) {
        bundle.putInt(ACTION_KEY, action);
        try {
            post(bundle);
        } catch (CommunicationManager.ServiceException e) {
            Logger2.error(TAG, "sampling request " + action + " not delivered", e);
        }
    }

    /**
     * Every query is answered with status 501, written into the query bundle itself.
     */
    @Override
    public Bundle processGetRequest(Bundle queryData) {
        // Nothing is queried from the sampling instance.
        queryData.putInt(STATUS_KEY, 501);
        return queryData;
    }

    /** Runs a request that the other instance sent on this instance's sampling manager. */
    @Override
    public Bundle processPostRequest(Bundle postData) {
        // The manager is looked up before the action is read, so even an unknown action looks it
        // up.
        SamplingManagerBase manager = SamplingManager.getManager(getContext());
        Bundle result = new Bundle();
        switch (postData.getInt(ACTION_KEY, 0)) {
            case ACTION_REQUEST:
                // The class loader must be set before getParcelable, or the bundle cannot unparcel
                // a SampleRequest.
                postData.setClassLoader(SampleRequest.class.getClassLoader());
                SampleRequest request = postData.getParcelable(REQUEST_KEY);
                // A missing request gets 400, and the manager is not called.
                if (request == null) {
                    result.putInt(STATUS_KEY, 400);
                    return result;
                }
                manager.requestSample(request);
                break;
            case ACTION_CANCEL:
                manager.cancelSampling();
                break;
            case ACTION_PAUSE:
                // An absent deferrer reads as 0 and is still passed on, here and on resume.
                manager.addDeferrer(postData.getInt(DEFERRER_KEY), configurationManager);
                break;
            case ACTION_RESUME:
                manager.removeDeferrer(postData.getInt(DEFERRER_KEY), configurationManager);
                break;
            // An unknown action or a missing one (0) gets 400.
            default:
                result.putInt(STATUS_KEY, 400);
                return result;
        }
        // 200 only says that the manager was called, not what sampling did with the call.
        result.putInt(STATUS_KEY, 200);
        return result;
    }
}
