/*
 * Assembles a RevocationCheckManager from five dependencies resolved in the scope: the Android
 * context, SDKContext from SdkContextHolder, CertificateUtils, CertificateManager and
 * OpenSslCrypto. Each get runs that type's own definition the first time, so every one must be
 * registered or resolution fails here.
 */
package app.koin

import app.crypto.openssl.OpenSslCrypto
import app.revocation.RevocationCheckManager
import app.util2.CertificateUtils
import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.context.SDKContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeviceManagerFactory: (Scope, DefinitionParameters)-> RevocationCheckManager {

    override fun invoke(scope: Scope, params: DefinitionParameters): RevocationCheckManager {

        val context = scope.androidContext()
        val sdkContext: SDKContext = scope.get()
        val utils: CertificateUtils = scope.get()
        val certificateManager: CertificateManager = scope.get()
        // This is the shared instance built by CertificateStoreFactory.
        val openSslCrypto: OpenSslCrypto= scope.get()
        return RevocationCheckManager(context,sdkContext,utils, certificateManager, openSslCrypto)
    }

}
