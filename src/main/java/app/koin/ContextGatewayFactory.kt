/*
 * Builds a KnoxInfo for Koin from the Android Context held by the scope.
 */
package app.koin

import app.init.KnoxInfo
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ContextGatewayFactory : Function2<Scope, DefinitionParameters, KnoxInfo> {
    /**
     * androidContext() throws unless Koin was started with an Android context.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = KnoxInfo(
        context = scope.androidContext()
    )

    companion object {
        val instance = ContextGatewayFactory()
    }
}
