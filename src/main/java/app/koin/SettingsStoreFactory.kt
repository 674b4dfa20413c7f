/*
 * Creates CertificateUtils with no arguments; DeviceManagerFactory receives this single instance
 * when it builds the RevocationCheckManager.
 */
package app.koin

import app.util2.CertificateUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsStoreFactory: (Scope, DefinitionParameters)-> CertificateUtils {

    override fun invoke(scope: Scope, params: DefinitionParameters): CertificateUtils {
        return CertificateUtils()
    }

}
