package app.koin

import app.util2.ApplicationLifecycleUtil
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DefaultStateFactory: (Scope, DefinitionParameters) -> ApplicationLifecycleUtil {

    /**
     * Built on the application context; the single definition keeps the one instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ApplicationLifecycleUtil {
        return ApplicationLifecycleUtil(scope.get())
    }

}
