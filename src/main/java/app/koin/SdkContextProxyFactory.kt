package app.koin

import app.storage.ScepInfoStore
import com.lanrilor.sdk.context.SDKContext
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SdkContextProxyFactory : Function2<Scope, DefinitionParameters, ScepInfoStore> {
    /**
     * Built from the scope's SDKContext; the caller supplies no parameters.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) = ScepInfoStore(
        context = p1.get(SDKContext::class, null, null)
    )

    companion object {
        val instance = SdkContextProxyFactory()
    }
}
