/*
 * Creates a CompromiseDetector with no arguments; the single definition in KoinModule makes Koin
 * reuse it until stopped.
 */
package app.koin

import com.lanrilor.core.security.CompromiseDetector
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CompromiseDetectorFactory: (Scope, DefinitionParameters) -> CompromiseDetector {

    override fun invoke(scope: Scope, params: DefinitionParameters): CompromiseDetector {
        return CompromiseDetector()
    }

}
