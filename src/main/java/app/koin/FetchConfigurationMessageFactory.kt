/*
 * Builds a FetchConfigurationMessage for Koin from three caller parameters plus the Android
 * context taken from the scope.
 */
package app.koin

import com.lanrilor.conditionalaccess.FetchConfigurationMessage
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class FetchConfigurationMessageFactory : Function2<Scope, DefinitionParameters, FetchConfigurationMessage> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FetchConfigurationMessage {
        // Parameters are read by position: the uid String, the uidHash String, then csi as a
        // ByteArray. A wrong type or count fails here.
        val (uid: String, uidHash: String, csi: ByteArray) = parameters
        return FetchConfigurationMessage(
            uid,
            uidHash,
            csi,
            scope.androidContext()
        )
    }

    companion object {
        val instance = FetchConfigurationMessageFactory()
    }
}
