/*
 * Koin factory that returns a new AWReportingConfig on every call, without reading the scope or
 * the definition parameters.
 */
package app.koin

import com.lanrilor.core.compliance.AWReportingConfig
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ReportingConfigFactory : Function2<Scope, DefinitionParameters, AWReportingConfig> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = AWReportingConfig()

    companion object {
        val instance = ReportingConfigFactory()
    }
}
