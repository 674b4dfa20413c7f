package app.feedback.provider;

import app.codec2.StringDecoder2;
import app.collections.Sets;
import java.util.Set;

public final class CertificateSql {
    public static int state = 76;
    public static int increment = 1;
    public static int modulus = 2;
    public static int checkValue;

    public static final Set<String> getNames() {
        // Re-sync the shared state values when they fall out of step
        if ((state + unitValue()) * state % modulus != checkValue) {
            state = seedValue();
            checkValue = seedValue();
        }
        String[] names = new String[5];
        names[0] = StringDecoder2.decodeInterned("", 'R', '\u0004');
        names[1] = StringDecoder2.decodeTableInterned("", '\u00b0', '\u00db', '\u0001');
        if ((state + increment) * state % modulus != checkValue) {
            state = seedValue();
            checkValue = 54;
        }
        names[2] = StringDecoder2.decodeInterned("", '\u001a', '\u0001');
        names[3] = StringDecoder2.decodeTableInterned("", '\u00bf', '\u00c5', '\u0002');
        if ((state + unitValue()) * state % modulus != checkValue) {
            state = 18;
            checkValue = 3;
        }
        names[4] = StringDecoder2.decodeInterned("", 't', '\0');

        return Sets.setOf(names);
    }
}
