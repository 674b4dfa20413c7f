package app.feedback.provider;

import app.codec2.StringDecoder2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

public final class CertificateSql {

    // Static state used by the guard checks below. With a modulus of two the product
    // of consecutive values is always even, so the guarded branches only touch this state.
    public static int state = 76;
    public static int increment = 1;
    public static int modulus = 2;
    public static int remainder;
    public static int checkValue;

    public static final Map getAlbumPhotosInfo() {
        int current = state;
        if (current * (increment + current) % modulus != 0) {
            state = resetValue();
            remainder = 2;
        }
        Map<String, List<String>> map = CertificateSql.buildPairMap();
        if ((state + increment) * state % modulus != remainder) {
            state = 37;
            remainder = 15;
            int next = state;
            if (next * (increment + next) % modulus != 0) {
                state = resetValue();
                remainder = resetValue();
            }
        }
        return map;
    }

    public static final Set getAlbumPhotosKey() {
        Set<String> set = CertificateSql.getKeys();
        int reset = resetValue();
        if (reset * (incrementValue() + reset) % modulus != 0) {
            state = resetValue();
            remainder = 10;
        }
        return set;
    }

    public static final Set getAlbumPhotosValue() {
        int divisor = 5;
        while (true) {
            int current = state;
            if ((increment + current) * current % modulusValue() != remainder) {
                state = resetValue();
                remainder = resetValue();
            }
            // Both statements below always throw; the result is returned from the handlers.
            try {
                ((String) null).length();
            } catch (Exception e) {
                state = 28;
                try {
                    while (true) {
                        divisor /= 0;
                    }
                } catch (Exception e2) {
                    int reset = resetValue();
                    if (reset * (increment + reset) % modulus != 0) {
                        state = resetValue();
                        remainder = 82;
                    }
                    state = resetValue();
                    return CertificateSql.getNames();
                }
            }
        }
    }

    public static int resetValue() {
        return 33;
    }

    public static int incrementValue() {
        return 1;
    }

    public static int modulusValue() {
        return 2;
    }

    public static int remainderValue() {
        return 0;
    }

    public static final Map<String, List<String>> buildPairMap() {
        Pair[] pairs = new Pair[4];
        pairs[0] = TuplesKt.to(StringDecoder2.decode("", '\u00b5', '\u0002'),
                KeyCatalog.shared.getValues());
        pairs[1] = TuplesKt.to(StringDecoder2.decodeExtended("", '\u00ee', '\u00e8', '\0'),
                CollectionsKt.listOf(StringDecoder2.decodeExtended("", '\u00ce', 'M', '\u0002')));
        String thirdKey = StringDecoder2.decodeExtended("", '\u00ee', 'i', '\u0002');
        int current = state;
        if ((increment + current) * current % modulusValue() != remainder) {
            state = resetValue();
            remainder = 95;
        }
        pairs[2] = TuplesKt.to(thirdKey,
                CollectionsKt.listOf(StringDecoder2.decodeExtended("", '\u00fe', 'Z', '\0')));
        String fourthKey = StringDecoder2.decode("", '`', '\u0001');
        int next = state;
        if (next * (increment + next) % modulus != 0) {
            state = 22;
            remainder = 58;
        }
        Pair fourth = TuplesKt.to(fourthKey,
                CollectionsKt.listOf(StringDecoder2.decode("", '\u00bf', '\u0004')));
        int last = state;
        if (last * (increment + last) % modulus != 0) {
            state = 28;
            remainder = resetValue();
        }
        pairs[3] = fourth;
        return MapsKt.mapOf(pairs);
    }

    public static final Set<String> getNames() {
        // Re-sync the shared state values when they fall out of step
        if ((state + incrementValue()) * state % modulus != checkValue) {
            state = resetValue();
            checkValue = resetValue();
        }
        String[] names = new String[5];
        names[0] = StringDecoder2.decodeInterned("", 'R', '\u0004');
        names[1] = StringDecoder2.decodeTableInterned("", '\u00b0', '\u00db', '\u0001');
        if ((state + increment) * state % modulus != checkValue) {
            state = resetValue();
            checkValue = 54;
        }
        names[2] = StringDecoder2.decodeInterned("", '\u001a', '\u0001');
        names[3] = StringDecoder2.decodeTableInterned("", '\u00bf', '\u00c5', '\u0002');
        if ((state + incrementValue()) * state % modulus != checkValue) {
            state = 18;
            checkValue = 3;
        }
        names[4] = StringDecoder2.decodeInterned("", 't', '\0');

        return SetsKt.setOf(names);
    }

}
