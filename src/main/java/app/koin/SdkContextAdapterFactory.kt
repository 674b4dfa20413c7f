/*
 * Builds a DefaultSDKKeyStore for Koin on top of the SDKCertificateStore resolved from the same
 * scope.
 */
package app.koin

import app.storage.DefaultSDKKeyStore
import app.storage.SDKCertificateStore
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SdkContextAdapterFactory : Function2<Scope, DefinitionParameters, DefaultSDKKeyStore> {
    /**
     * The lookup is unqualified, so a default SDKCertificateStore definition must exist.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = DefaultSDKKeyStore(
        sdkCertificateStore = p1.get(SDKCertificateStore::class, null, null)
    )

    companion object {
        val instance = SdkContextAdapterFactory()
    }
}
