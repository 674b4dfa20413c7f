/*
 * Returns the OpenSslCrypto from its getInstance method, passing the Context resolved from the
 * scope, which the module supplies through ApplicationFactory.
 */
package app.koin

import app.crypto.openssl.OpenSslCrypto
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CertificateStoreFactory: (Scope, DefinitionParameters)->OpenSslCrypto {

    override fun invoke(scope: Scope, params: DefinitionParameters): OpenSslCrypto {
        return OpenSslCrypto.getInstance(scope.androidContext())
    }

}
