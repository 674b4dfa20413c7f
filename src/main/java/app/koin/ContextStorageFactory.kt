/*
 * Opens a SecureDatabase on the Context from the scope, the Application bound by
 * ApplicationFactory; as a single, one database object is shared until Koin restarts.
 */
package app.koin

import android.content.Context
import app.db.secure.SecureDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextStorageFactory: (Scope, DefinitionParameters) -> SecureDatabase {

    override fun invoke(scope: org.koin.core.scope.Scope, parametersHolder: org.koin.core.parameter.DefinitionParameters): SecureDatabase {

        val context = scope.get<Context>()

        return SecureDatabase(context)
    }

}
