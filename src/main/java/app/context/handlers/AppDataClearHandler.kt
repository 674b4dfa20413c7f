/*
 * Wipes SDK app data for a given reason as one step of a handler chain. The step first passes the
 * reason to the enterprise wipe channel when the wipe is not local, the context is a channel
 * registry and that channel is registered. It then wipes the data and completes the chain.
 */
package app.context.handlers

import android.content.Context
import app.appwrapper2.SdkDataWiper
import app.p2p.ChannelRegistry2
import app.p2p.EnterpriseWipeChannel
import app.util2.Logger2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.shareddevice.ClearReasonCode

class AppDataClearHandler constructor(private val context: Context, private val clearReasonCode: ClearReasonCode, private val isLocalWipe: Boolean = false) : HandlerChain() {
    override fun process(dataModel: SDKDataModel) {
        Logger2.info(tag, "Clear App Data Handler Code: $clearReasonCode")
        // Only a wipe that is not local can tell the wipe channel the reason. A local wipe just
        // logs and goes on to clear data.
        if (!isLocalWipe) {
        if (context is ChannelRegistry2) {
            val channelRegistry: ChannelRegistry2 = context as ChannelRegistry2
            // A null result means no channel is registered under this context's id. The reason is
            // then not forwarded, but the wipe below still runs.
            val enterpriseWipeChannel: EnterpriseWipeChannel? =
                channelRegistry.getChannel(EnterpriseWipeChannel.buildChannelId(context)) as EnterpriseWipeChannel?
            if (enterpriseWipeChannel != null) {
                enterpriseWipeChannel.setClearReason(clearReasonCode)
                enterpriseWipeChannel.isReady()
            }
            } else {
            Logger2.info(tag, "clear only app data")
        }
        } else {
            Logger2.info(tag, "clear only app data")
        }
         // This runs on every path, after any reason has been set on the channel. The chain is
         // completed only after this call returns.
         SdkDataWiper(context).clearAppData(clearReasonCode)
        complete(dataModel)
    }

    companion object {
        private var tag = "appClearHandler"
    }
}
