/*
 * Builds a CredentialCache for Koin. It combines two values from the scope, the Android context
 * and SDKDataModel, with three positional parameters from the caller.
 */
package app.koin

import app.login.passcode.SdkContextManager.ResultCallback as ClearResultCallback
import app.login.passcode.flow.CredentialCache
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.shareddevice.ClearReasonCode
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

internal class DeviceClearHandlerFactory : Function2<Scope, DefinitionParameters, CredentialCache> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CredentialCache {
        // Callers must pass the ResultCallback, the ClearReasonCode and the appCleanup Boolean in
        // exactly this order. Each value is cast by its position, so a wrong type or a missing
        // value fails here.
        val (callManager: ClearResultCallback, clearCode: ClearReasonCode, appCleanup: Boolean) = parameters
        return CredentialCache(
            scope.androidContext(),
            scope.get(SDKDataModel::class, null, null),
            callManager,
            clearCode,
            appCleanup
        )
    }

    companion object {
        val instance = DeviceClearHandlerFactory()
    }
}
