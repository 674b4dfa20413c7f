/*
 * Builds a ComplianceReportMessage from three parameters given at resolution; the module declares
 * it factory, so each get returns a fresh one.
 */
package app.koin

import com.lanrilor.core.compliance.ComplianceReportMessage
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ComplianceReportMessageFactory: (Scope, DefinitionParameters)->ComplianceReportMessage {

    override fun invoke(scope: Scope, params: DefinitionParameters): ComplianceReportMessage {
        // Parameters are taken by position, so callers must pass type, XML bytes and API version
        // in this order.
        val (complianceType: String, xml: ByteArray, apiVersion: String) = params

        return ComplianceReportMessage(complianceType, xml, apiVersion)
    }

}
