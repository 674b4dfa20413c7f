/*
 * Builds an MDMStatusV2Message for Koin from four caller parameters, with no scope lookups.
 */
package app.koin

import com.lanrilor.net.HMACHeader
import com.lanrilor.net.MDMStatusV2Message
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MDMStatusV2MessageFactory : Function2<Scope, DefinitionParameters, MDMStatusV2Message> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): MDMStatusV2Message {
        // Expected order is uid, uidHash and status as Strings, then the HMACHeader, because each
        // value is cast by its position.
        val (uid: String, uidHash: String, status: String, hmac: HMACHeader) = p2
        return MDMStatusV2Message(
            uid,
            uidHash,
            status,
            hmac
        )
    }

    companion object {
        val instance = MDMStatusV2MessageFactory()
    }
}
