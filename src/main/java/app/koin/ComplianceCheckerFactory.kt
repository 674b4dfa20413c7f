/*
 * Builds an SdkDataModelImpl from the Android context resolved in the scope; the module registers
 * it by that type, not by this object's name.
 */
package app.koin

import app.login.passcode.SdkDataModelImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ComplianceCheckerFactory: (Scope, DefinitionParameters)->SdkDataModelImpl {

    override fun invoke(scope: Scope, params: DefinitionParameters): SdkDataModelImpl {
        return SdkDataModelImpl(scope.androidContext())
    }

}
