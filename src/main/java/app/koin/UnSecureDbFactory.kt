/*
 * Gets the UnSecureDB through its getInstance method with the Android context from the scope,
 * rather than constructing a new database.
 */
package app.koin

import com.lanrilor.storage.databases.UnSecureDB
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UnSecureDbFactory: (Scope, DefinitionParameters)->UnSecureDB {

    override fun invoke(scope: Scope, params: DefinitionParameters): UnSecureDB {
        return UnSecureDB.getInstance(scope.androidContext())
    }

}
