/*
 * Supplies a KeyMaterial to Koin by handing back the scope's SDKDataModel rather than building a
 * new object.
 */
package app.koin

import app.sdk.context.KeyMaterial
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class DeviceInfoLookupFactory : Function2<Scope, DefinitionParameters, KeyMaterial> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): KeyMaterial {
        // Uses the Java Class overload of get with no qualifier, so the default SDKDataModel
        // definition is what gets returned.
        return p1.get(SDKDataModel::class.java)
    }

    companion object {
        val instance = DeviceInfoLookupFactory()
    }
}
