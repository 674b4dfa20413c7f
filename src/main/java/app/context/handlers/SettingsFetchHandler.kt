package app.context.handlers

import com.lanrilor.core.compliance.AWComplianceHelper
import app.login.passcode.flow.FlowListener
import app.settings2.SuccessListener
import app.util2.ComplianceManager
import app.util2.Logger2
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.core.KoinComponent

class SettingsFetchHandler : HandlerChain(),
    KoinComponent {
    override fun process(dataModel: SDKDataModel?) {
        begin(dataModel)
        // Both dependencies are resolved from Koin on each call.
        val sdkContext = getKoin().get<SDKContext>();
        val complianceHelper = getKoin().get<AWComplianceHelper>();
        val dataCollector = sdkContext.context
        if (dataCollector is FlowListener) {
            val timeThreshold = dataCollector.settingsFetchThresholdTimeInMillis
            // When the compliance check performs a wipe, complete is never called, so the chain
            // stops here.
            if (!ComplianceManager.performComplianceWipeActionIfNonCompliant()) {
                // The compliance settings fetch is scheduled at the threshold; restrictions and the
                // stored compliance run here only when no fetch starts now (a fetch runs them after
                // it); the chain completes either way.
                if (!sdkContext.hasFlag(timeThreshold)) {
                    complianceHelper.executeRestrictionsAndCompliance()
                }
                complete(dataModel)
            }
        } else {
            Logger2.error(
                "ComplianceSettingsHandler", "Application needs to implement " + "SDKLoginDataCollector for compliance settings fetch scheduling to work"
            )
            // Without a FlowListener context, configuration is fetched directly, and the chain
            // completes in onSuccess whatever the result.
            sdkContext.fetchSdkConfiguration(object : SuccessListener<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    complete(dataModel)
                }
            })
        }
    }
}
