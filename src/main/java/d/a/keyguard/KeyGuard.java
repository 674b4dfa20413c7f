/*
 * Keeps references to secret char and byte arrays in per-code sets, so that clearKeys can
 * overwrite them with zeros and drop them. The store methods register the caller's own array, not
 * a copy, and return it, so the wipe reaches every holder of that array. Empty arrays are returned
 * but not registered.
 */
package d.a.keyguard;

import android.text.Editable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.util2.ArrayUtils2;
import app.util2.Reporter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// Tracks key arrays per code so they can be wiped from memory later.
public final class KeyGuard {

    /**
     * HashSet compares arrays by identity, so two arrays with equal contents are both kept and
     * both wiped.
     */
    public static SparseArray<Set<char[]>> charKeys = new SparseArray<>();
    public static SparseArray<Set<byte[]>> byteKeys = new SparseArray<>();

    /**
     * Treats an empty array as zeroed; otherwise returns true only if every byte is 0.
     */
    public static boolean isZeroed(byte[] bs) {
        if (ArrayUtils2.isEmpty(bs)) {
            return true;
        }
        for (byte aByte : bs) {
            if (aByte != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The Integer code is unboxed for the SparseArray lookup, so a null code throws.
     */
    public static synchronized byte[] storeByteKey(byte[] bs, Integer code) {
        Set<byte[]> set;
        if (!ArrayUtils2.isEmpty(bs)) {
            set = byteKeys.get(code);
            if (set == null) {
                set = new HashSet<>(1);
            }
            set.add(bs);
            byteKeys.put(code, set);
        }
        return bs;
    }

    public static char[] storeEditableKey(@NonNull Editable keyEdit, Integer code) {
        // Copies the text into a fresh array; the Editable keeps its own characters, which
        // clearKeys cannot reach.
        char[] key = new char[keyEdit.length()];
        keyEdit.getChars(0, keyEdit.length(), key, 0);
        storeCharKey(key, code);
        return key;
    }

    public static synchronized char[] storeCharKey(char[] key, Integer code) {
        Set<char[]> set;
        if (!ArrayUtils2.isEmpty(key)) {
            set = charKeys.get(code);
            if (set == null) {
                set = new HashSet<>(1);
            }
            set.add(key);
            charKeys.put(code, set);
        }
        return key;
    }

    /**
     * For each code, zeroes every registered array before removing that code's sets; with no codes
     * given, it only reports the start message.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static synchronized void clearKeys(int... codes) {
        Reporter.info("KeyGuard", "Cleaning keys");

        if (codes.length == 0) {
            return;
        }

        for (int i : codes) {
            Set<byte[]> byteKeySets = byteKeys.get(i);
            if (byteKeySets != null) {
                for (byte[] byteKeys : byteKeySets) {
                    Arrays.fill(byteKeys, (byte) 0);
                }
            }
            Set<char[]> charKeySets = charKeys.get(i);
            if (charKeySets != null) {
                for (char[] charKeys : charKeySets) {
                    Arrays.fill(charKeys, (char) 0);
                }
            }

            byteKeys.remove(i);
            charKeys.remove(i);
        }

        Reporter.info("KeyGuard", "clean() finished");
    }
}
