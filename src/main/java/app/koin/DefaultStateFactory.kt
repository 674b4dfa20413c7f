package app.koin

import app.util2.ApplicationLifecycleUtil
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DefaultStateFactory: (Scope, DefinitionParameters) -> ApplicationLifecycleUtil {

    /**
     * Returns the shared object, so the single wrapper adds no new instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ApplicationLifecycleUtil {
        return ApplicationLifecycleUtil
    }

}
