/*
 * Stand-in for the native device library that LanriLorDevice loads ("coredevice", outside code
 * that cannot be had): the library functions that the start and the agent's key derivations
 * call, done on the JDK. The host binds LanriLorDevice's native methods to these
 * (src/test/java/host/ShadowLanriLorDevice); functions that no job reaches are not here.
 *
 * Choices of this stand-in: the library's named secrets (the device certificate's passphrase,
 * the session salt, ...) are 32 random bytes per name, made on first use and kept, Base64, in a
 * file of the app's private files; salts and derived values are HMAC-SHA256 of their input under
 * one such device secret, in hex, so that the same input always gives the same value on a device.
 */
package com.lanrilor.core;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CoreDeviceNatives {

    private static final String SECRETS_FILE = "core_device.secrets";
    private static final String DEVICE_SECRET = "device";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CoreDeviceNatives() {
    }

    /** The device's secret of that name, made on first use. */
    public static synchronized String seedValue(Context context, String name) {
        File file = new File(context.getFilesDir(), SECRETS_FILE);
        Properties secrets = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                secrets.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("device secrets unreadable", e);
            }
        }
        String key = name == null ? "" : name;
        String value = secrets.getProperty(key);
        if (value == null) {
            byte[] bytes = new byte[32];
            RANDOM.nextBytes(bytes);
            value = Base64.encodeToString(bytes, Base64.NO_WRAP);
            secrets.setProperty(key, value);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                secrets.store(out, null);
            } catch (IOException e) {
                throw new IllegalStateException("device secrets not stored", e);
            }
        }
        return value;
    }

    /** The second generation's secrets, kept apart from the first's. */
    public static String seedValueV2(Context context, String name) {
        return seedValue(context, "v2:" + (name == null ? "" : name));
    }

    /** The device's salt for the key: HMAC-SHA256 of the key under the device secret, hex. */
    public static String deviceSalt(Context context, String key) {
        return hmacHex(seedValue(context, DEVICE_SECRET), "salt:" + key);
    }

    /** A value derived from the seed that stays the same for that seed on this device. */
    public static String randomValue(Context context, String seed) {
        return hmacHex(seedValue(context, DEVICE_SECRET), "random:" + seed);
    }

    private static String hmacHex(String secret, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(String.valueOf(message).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
