/*
 * Answers settings-provider requests for read-only product, platform and device attributes. Each
 * operation first strips the schema from the request's key path through KeyNamesKt.getRelativeKey.
 * Then get maps the relative key to a string from the AppInfo or DeviceInfo built at construction,
 * while exists and count check the same ten keys through isSupportedKey. Set always reports an
 * error, and remove and custom leave the result unmodified. Each operation overridden here returns
 * without acting when given a null context.
 */
package app.encryptedprefs;

import android.content.Context;

import app.info.AppInfo;
import app.info.DeviceInfo;

import com.vmware.xsw.settings.Value;

import kotlin.jvm.internal.Intrinsics;

/**
 * Provides read access to various product, platform and device attributes.
 *
 * The following keys may be read, relative to the provider's schema:
 * platform.name, platform.version, platform.version.build,
 * product.name, product.version, product.id, product.version.build,
 * device.model, device.manufacturer, device.uuid
 */
public class AttributesProvider extends PassthroughProvider {

    /**
     * Built once in the constructor; supplies the product.* values, namely app name, version name,
     * version and package name.
     */
    public final AppInfo productInfo;
    public final DeviceInfo deviceInfo;

    public AttributesProvider(Context ctx) {
        super();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Both info objects are created eagerly here, so every later get reads through these same
        // two instances.
        productInfo = new AppInfo(ctx);
        deviceInfo = new DeviceInfo(ctx);
    }

    @Override
    public void get(com.vmware.xsw.settings.providers.Context data) {
        if (data == null) {
            return;
        }
        // Example: key path "S.product.id" with schema "S" gives "product.id", which is answered
        // with the package name; a key path outside the schema becomes "" and falls to the default
        // error.
        switch (KeyNamesKt.getRelativeKey(data)) {
            case "platform.name":
                data.setResult(Value.createWithString(deviceInfo.getOsName()));
                return;
            case "platform.version":
                data.setResult(Value.createWithString(deviceInfo.getReleaseVersion()));
                return;
            case "platform.version.build":
                data.setResult(Value.createWithString(deviceInfo.getFingerprint()));
                return;
            case "product.name":
                data.setResult(Value.createWithString(productInfo.getAppName()));
                return;
            case "product.version":
                data.setResult(Value.createWithString(productInfo.getVersionName()));
                return;
            case "product.version.build":
            // product.version.build comes from getVersion, whereas product.version above comes
            // from getVersionName.
            data.setResult(Value.createWithString(productInfo.getVersion()));
            return;
            case "product.id":
                data.setResult(Value.createWithString(productInfo.getPackageName()));
                return;
            case "device.model":
                data.setResult(Value.createWithString(deviceInfo.getModel()));
                return;
            case "device.manufacturer":
                data.setResult(Value.createWithString(deviceInfo.getManufacturer()));
                return;
            case "device.uuid":
                data.setResult(Value.createWithString(deviceInfo.getUuid()));
                return;
            default:
                // An unknown key is reported as error 900501 in the attributes domain, with the
                // relative key appended, rather than as an empty result.
                data.setError(
                        900501,
                        "com.vmware.xsw.settings.attributes",
                        "Attributes provider get key not supported: "
                                + KeyNamesKt.getRelativeKey(data)
                );
        }
    }

    @Override
    public void set(com.vmware.xsw.settings.providers.Context data) {
        if (data == null) {
            return;
        }
        // Every set request fails with 900504, whatever its key.
        data.setError(
                900504,
                "com.vmware.xsw.settings.attributes",
                "Attribute provide is read only, set operations not supported"
        );
    }

    @Override
    public void remove(com.vmware.xsw.settings.providers.Context data) {
        if (data == null) {
            return;
        }
        // Remove does not raise an error here; it only reports that nothing changed.
        data.setUnmodifiedResult();
    }

    @Override
    public void exists(com.vmware.xsw.settings.providers.Context data) {
        if (data == null) {
            return;
        }
        // Reports true only for the ten keys get can answer.
        data.setResult(
                Value.createWithBool(isSupportedKey(KeyNamesKt.getRelativeKey(data)))
        );
    }

    @Override
    public void count(com.vmware.xsw.settings.providers.Context data) {
        if (data == null) {
            return;
        }
        // Counts 1 for a supported key and 0 otherwise, replacing the unmodified result that the
        // base class would give.
        if (isSupportedKey(KeyNamesKt.getRelativeKey(data))) {
            data.setResult(Value.createWithInt(1));
        } else {
            data.setResult(Value.createWithInt(0));
        }
    }


    @Override
    public void custom(com.vmware.xsw.settings.providers.Context data) {
        if (data == null) {
            return;
        }
        // Calling custom on AttributesProvider just returns unmodified.
        data.setUnmodifiedResult();
    }

    /**
     * Returns true if the provided key is supported by exists and count.
     *
     * @param key the key to check
     * @return true if supported
     */
    public final boolean isSupportedKey(String key) {
        // Lists the same ten keys as the switch in get; a key added to get alone would still be
        // readable but would report exists false and count 0.
        switch (key) {
            case "platform.name":
            case "platform.version":
            case "platform.version.build":
            case "product.name":
            case "product.version":
            case "product.id":
            case "product.version.build":
            case "device.model":
            case "device.manufacturer":
            case "device.uuid":
                return true;
            default:
                return false;
        }
    }
}
