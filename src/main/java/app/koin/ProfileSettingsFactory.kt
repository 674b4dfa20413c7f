/*
 * Builds LifecycleInfo around the ApplicationLifecycleUtil from DefaultStateFactory, so it and
 * every other caller resolving that type share the same single instance.
 */
package app.koin

import app.compliance.LifecycleInfo
import app.util2.ApplicationLifecycleUtil
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Obtains the lifecycle info.
 */
object ProfileSettingsFactory: (Scope, DefinitionParameters) -> LifecycleInfo {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): LifecycleInfo {

        val lifecycle = scope.get<ApplicationLifecycleUtil>()
        return LifecycleInfo(lifecycle)
    }

}
