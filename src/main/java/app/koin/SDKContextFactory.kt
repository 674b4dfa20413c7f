/*
 * Hands Koin whatever SDKContext SdkContextHolder returns at first resolution; as a single, that
 * instance is then reused, for example by DeviceManagerFactory.
 */
package app.koin

import app.sdk.context.SdkContextHolder
import com.lanrilor.sdk.context.SDKContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Creates an instance of an SDK Context
 */
object SDKContextFactory: (Scope, DefinitionParameters) -> SDKContext {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SDKContext {

        return SdkContextHolder.getContext()
    }

}
