/*
 * Suspending task for an app whose package fails PackageSignatureCheckUtility.isLanriLorApp. It
 * replaces the product attributes in the operational-data settings with an id derived from the
 * package name, a fixed SDK product name, the SDK version and an empty build string. Apps that
 * pass the check keep their attributes.
 */
package app.activity

import android.content.Context
import android.util.Base64
import app.crypto.openssl.OpenSslCrypto
import app.util2.AppInfoUtils
import app.util2.Logger2
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility
import com.vmware.xsw.settings.Settings
import com.vmware.xsw.settings.Value

class ProductOverrideTask(
    private val context: Context
) {

    suspend operator fun invoke() {

        val settings = Settings.getByName("com.vmware.feature.operationaldata")

        val packageName = context.packageName
        val packageManager = context.packageManager

        if (!PackageSignatureCheckUtility.isLanriLorApp(packageName, packageManager)) {
            Logger2.info(OperationalDataInitializer.TAG, "Overriding product information for 3rd party application")

            settings.custom(
                "set",
                "attributes.product.id",
                Value.createWithString(Base64.encodeToString(OpenSslCrypto.digestText(context.packageName), Base64.NO_WRAP))
            )

            settings.custom(
                "set",
                "attributes.product.name",
                Value.createWithString("Workspace ONE SDK")
            )

            settings.custom(
                "set",
                "attributes.product.version",
                Value.createWithString(AppInfoUtils.getSdkVersion())
            )

            settings.custom(
                "set",
                "attributes.product.version.build",
                Value.createWithString("")
            )

        }
    }
}
