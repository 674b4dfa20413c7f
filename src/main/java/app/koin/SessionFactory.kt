/*
 * Koin definition function that builds a SettingsFetchHelper from the Android context registered
 * in the scope. Parameters are ignored.
 */
package app.koin

import app.sdk.settings.SettingsFetchHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SessionFactory : Function2<Scope, DefinitionParameters, SettingsFetchHelper> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SettingsFetchHelper =  SettingsFetchHelper(scope.androidContext())
}
