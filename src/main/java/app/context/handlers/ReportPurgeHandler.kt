/*
 * Begins the chain step, uploads and clears compliance reports, and completes the step only from
 * the upload callback.
 */
package app.context.handlers

import app.compliance.ComplianceManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel

class ReportPurgeHandler : HandlerChain() {
    override fun process(dataModel: SDKDataModel?) {
        begin(dataModel)
        ComplianceManager.uploadReportsAndClear {
            complete(dataModel)
        }
    }
}
