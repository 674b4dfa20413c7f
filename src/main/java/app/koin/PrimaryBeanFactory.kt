/*
 * Koin definition function that builds a new BiometricUtility on each call and ignores the scope
 * and parameters.
 */
package app.koin

import app.biometrics.BiometricUtility
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PrimaryBeanFactory : Function2<Scope, DefinitionParameters, BiometricUtility> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): BiometricUtility = BiometricUtility()
}
