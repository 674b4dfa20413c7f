package agent.core.hub.policy.admin.android.work.communication;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.lanrilor.agent.google.mdm.GooglePasscodePolicy;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import afw.devicepolicy.AfwManager;
import app.comm.binding.BaseCommunicator;
import app.util.Utils;
import app.util2.Logger2;

/**
 * Carries the device passcode policy across the profile owner and the device owner of a COMP
 * device: the side that receives the profile sends it, and the other side applies it to the
 * parent profile.
 */
public class PasscodeCommunicator extends BaseCommunicator {

    private static final String TAG = "PasscodeCommunicator";
    private static final String POLICY_KEY = "passcode_policy";

    public PasscodeCommunicator(Context context) {
        super(context, "passcode_communication");
    }

    public void applyPasscodePolicy(GooglePasscodePolicy policy) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(POLICY_KEY, policy);
        try {
            Logger2.verbose(TAG, "Posting passcode policy");
            post(bundle);
        } catch (CommunicationManager.ServiceException e) {
            // The policy is not applied; the next profile delivery sends it again.
            Logger2.error(TAG, "Communication across Profile Owner and Device Owner failed to send passcode policy", e);
        }
    }

    @Override
    public Bundle processGetRequest(Bundle queryData) {
        return new Bundle();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Bundle processPostRequest(Bundle queryData) {
        queryData.setClassLoader(GooglePasscodePolicy.class.getClassLoader());
        Object policy = queryData.getSerializable(POLICY_KEY);
        if (policy instanceof GooglePasscodePolicy) {
            new AfwManager(getContext(), Utils.getDeviceAdminComponent(getContext()))
                    .applyParentProfilePasscodePolicy((GooglePasscodePolicy) policy);
        } else {
            Logger2.error(TAG, "Passcode policy request without a policy");
        }
        return new Bundle();
    }
}
