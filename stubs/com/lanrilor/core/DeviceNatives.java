/*
 * Stand-in for the native device library that LanriLorDevice loads (a device part that cannot be had): its
 * secrets are values that only the library knows, so this one makes its own: each is the SHA-256 HMAC of the
 * asked-for name under a random key made once per process, in hex. The host binds LanriLorDevice's native
 * methods to these (src/test/java/host/ShadowLanriLorDevice); the ones that no job reaches answer nothing.
 */
package com.lanrilor.core;

import android.util.Pair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceNatives {

    private static final byte[] LIBRARY_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(LIBRARY_KEY);
    }

    private DeviceNatives() {
    }

    /** The library's value for a name: the same name gives the same value while the process lives. */
    public static String secret(String kind, String name) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(LIBRARY_KEY, "HmacSHA256"));
            byte[] out = mac.doFinal((kind + ":" + name).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The library's legacy device scan: a su binary on one of the usual paths is state 90101 (check 90101-2). */
    public static ArrayList<Pair<Integer, String>> deviceState() {
        ArrayList<Pair<Integer, String>> states = new ArrayList<>();
        for (String path : new String[] {"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                states.add(new Pair<>(90101, "90101-2"));
                break;
            }
        }
        return states;
    }
}
