/*
 * Koin factory that returns a new CommandProcessor on every call, with no dependencies taken from
 * the scope or parameters.
 */
package app.koin

import app.activity.CommandProcessor
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CommandProcessorFactory : Function2<Scope, DefinitionParameters, CommandProcessor> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = CommandProcessor()

    companion object {
        val instance = CommandProcessorFactory()
    }
}
