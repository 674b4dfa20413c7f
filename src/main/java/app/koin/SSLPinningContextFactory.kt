package app.koin

import com.lanrilor.solleno.SSLPinningContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Returns an instance of the SSL Pinning Context.
 */
object SSLPinningContextFactory: (Scope, DefinitionParameters) -> SSLPinningContext {

    /**
     * The cast throws ClassCastException unless the Application implements SSLPinningContext.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SSLPinningContext {

        // The Application itself serves as the pinning context
        val context = KoinModule.requireApplication() as SSLPinningContext

        return context
    }

}
