/*
 * Creates an SCEPInfoStore for Koin around the default SDKContext definition resolved from the
 * scope.
 */
package app.koin

import app.storage.SCEPInfoStore
import com.lanrilor.sdk.context.SDKContext
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SdkContextProxyFactory : Function2<Scope, DefinitionParameters, SCEPInfoStore> {
    /**
     * No parameters are read, and the SDKContext must already be registered.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = SCEPInfoStore(
        p1.get(SDKContext::class, null, null)
    )

    companion object {
        val instance = SdkContextProxyFactory()
    }
}
