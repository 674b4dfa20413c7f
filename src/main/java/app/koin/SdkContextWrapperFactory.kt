/*
 * Builds an SDKCertificateStore for Koin around the scope's default SDKContext. This is the type
 * that SdkContextAdapterFactory resolves.
 */
package app.koin

import app.storage.SDKCertificateStore
import com.lanrilor.sdk.context.SDKContext
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SdkContextWrapperFactory : Function2<Scope, DefinitionParameters, SDKCertificateStore> {
    /**
     * Parameters are ignored, and resolution fails if no unqualified SDKContext is registered.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = SDKCertificateStore(
        sdkContext = p1.get(SDKContext::class, null, null)
    )

    companion object {
        val instance = SdkContextWrapperFactory()
    }
}
