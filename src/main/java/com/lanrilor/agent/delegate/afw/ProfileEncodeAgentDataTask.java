/*
 * Encodes the agent's files for the new work profile and feeds the result into provisioning.
 * zipAll runs the base zipping and then, unless agent data is retained, tells AgentDataManager the
 * data was encoded. onPostEncode packs the encoded bytes into the provisioning intent's admin
 * extras bundle and asks the callback to launch that intent.
 */
package com.lanrilor.agent.delegate.afw;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.util.Pair;

import app.config.ConfigurationManager;
import afw.account.ProvisioningHandler;
import com.lanrilor.agent.data.AgentDataManager;
import afw.account.BackupFileFilter;
import afw.devicepolicy.EncodeAgentDataTask;
import app.afw.datatransfer.piecemeal.PrimitiveConversionUtility;
import app.util.AfwUtils;
import app.credential.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class ProfileEncodeAgentDataTask extends EncodeAgentDataTask {
    /**
     * Built by the caller and changed here: extras are added in onPostEncode just before launch.
     */
    public final Intent provisioningIntent;
    public final ProvisioningHandler.ProvisioningListener callback;
    public AgentDataManager agentDataManager;
    public final Context context;
    public final DevicePolicyManager devicePolicyManager;

    public ProfileEncodeAgentDataTask(Context context, DevicePolicyManager devicePolicyManager,
            BackupFileFilter fileFilter, Intent provisioningIntent, ProvisioningHandler.ProvisioningListener callback,
            AgentDataManager agentDataManager, ConfigurationManager configurationManager) {
        // The caller's filter decides which files the base task zips.
        super(fileFilter);
        this.provisioningIntent = provisioningIntent;
        this.callback = callback;
        this.agentDataManager = agentDataManager;
        this.context = context;
        this.devicePolicyManager = devicePolicyManager;
    }

    @Override
    public List<Pair<File, ByteArrayOutputStream>> zipAll(Pair<File, ByteArrayOutputStream>... pairs) {
        Logger.debug("ProfileEncodeAgentDataTask", "doInBackground  started");
        List<Pair<File, ByteArrayOutputStream>> list = super.zipAll(pairs);
        // Reached only if the base zipping returns normally, and skipped when agent data is
        // retained.
        if (!AfwUtils.isAgentDataRetained()) {
            agentDataManager.onAgentDataEncoded();
        }
        return list;
    }

    @Override
    @TargetApi(21)
    public void onPostEncode(byte[] dataBytes, byte[] keyBytes, byte[] ivBytes, String name, byte[] extraBytes) {
        PersistableBundle bundle = PrimitiveConversionUtility.INSTANCE.buildProvisioningBundle(dataBytes, keyBytes, ivBytes, name,
                extraBytes);
        // In enrollment mode 5 the intent also skips user consent, and the bundle gets the
        // from_DO_COMP flag and an affiliation id. Both are set before the bundle is attached.
        if (AfwUtils.getEnrollmentMode() == 5) {
            provisioningIntent.putExtra("android.app.extra.PROVISIONING_SKIP_USER_CONSENT", true);
            bundle.putBoolean("from_DO_COMP", AfwUtils.isDeviceOwnerComp());
            PrimitiveConversionUtility.setAffiliationId(devicePolicyManager, context, bundle);
        }
        // The platform passes this bundle to the admin inside the new profile.
        provisioningIntent.putExtra("android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE", bundle);
        Logger.debug("ProfileEncodeAgentDataTask", "startProvision, launch provisioning activity");
        callback.launchIntent(provisioningIntent);
    }
}
