package app.solleno;

import androidx.annotation.NonNull;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;

public class PublicKeyComparator {
    /**
     * Check if two public keys are equal.
     *
     * @param key1 key 1
     * @param key2 key 2
     * @return true if the two keys are equal, false otherwise
     */
    public static boolean publicKeysEqual(@NonNull PublicKey key1, @NonNull PublicKey key2) {
        // Keys of different algorithms are never equal, whatever their encodings.
        if (!key1.getAlgorithm().equals(key2.getAlgorithm())) {
            return false;
        }
        if (key1 instanceof RSAPublicKey && key2 instanceof RSAPublicKey) {
            return rsaKeysEqual((RSAPublicKey) key1, (RSAPublicKey) key2);
        }
        if (key1 instanceof ECPublicKey && key2 instanceof ECPublicKey) {
            return ecKeysEqual((ECPublicKey) key1, (ECPublicKey) key2);
        }
        // Other key types: fall back to comparing their encoded forms.
        return Arrays.equals(key1.getEncoded(), key2.getEncoded());
    }

    /**
     * Compares EC public keys by their point and curve parameters rather than by their encoding.
     */
    public static boolean ecKeysEqual(ECPublicKey ecKey1, ECPublicKey ecKey2) {
        // The point is compared first as the cheapest distinguishing check; the curve parameters
        // follow so identical points on different curves do not match.
        if (!ecKey1.getW().equals(ecKey2.getW())) {
            return false;
        }
        ECParameterSpec spec1 = ecKey1.getParams();
        ECParameterSpec spec2 = ecKey2.getParams();
        if (!spec1.getOrder().equals(spec2.getOrder())) {
            return false;
        }
        if (!spec1.getGenerator().equals(spec2.getGenerator())) {
            return false;
        }
        // Cofactor is an int, so != compares values directly.
        if (spec1.getCofactor() != spec2.getCofactor()) {
            return false;
        }
        if (!spec1.getCurve().equals(spec2.getCurve())) {
            return false;
        }
        return true;
    }

    public static boolean rsaKeysEqual(RSAPublicKey key1, RSAPublicKey key2) {
        // RSA keys match when both exponent and modulus match, independent of encoding.
        if(!key1.getPublicExponent().equals(key2.getPublicExponent())){
            return false;
        }
        return key1.getModulus().equals(key2.getModulus());
    }
}
