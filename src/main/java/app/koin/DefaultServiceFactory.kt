/*
 * Koin factory returning a new CertificateStoreUtils on each call, with no scope lookups and no
 * parameters used.
 */
package app.koin

import app.storage.CertificateStoreUtils
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class DefaultServiceFactory : Function2<Scope, DefinitionParameters, CertificateStoreUtils> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = CertificateStoreUtils()

    companion object {
        val instance = DefaultServiceFactory()
    }
}
