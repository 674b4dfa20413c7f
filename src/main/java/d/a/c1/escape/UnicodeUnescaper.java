package d.a.c1.escape;

import java.io.IOException;
import java.io.Writer;

public final class UnicodeUnescaper extends CharSequenceTranslator {
    @Override
    public int translate(CharSequence charSequence, int i, Writer writer) throws IOException {
        if (charSequence.charAt(i) == '\\' && i + 1 < charSequence.length() && charSequence.charAt(i + 1) == 'u') {
            int prefixLength = 2;
            while (i + prefixLength < charSequence.length() && charSequence.charAt(i + prefixLength) == 'u') {
                prefixLength++;
            }
            if (i + prefixLength < charSequence.length() && charSequence.charAt(i + prefixLength) == '+') {
                prefixLength++;
            }
            int hexStart = i + prefixLength;
            // Fewer than four chars after the prefix throws instead of returning 0, so a truncated
            // escape stops the whole unescape.
            if (i + 4 + prefixLength <= charSequence.length()) {
                CharSequence subSequence = charSequence.subSequence(hexStart, hexStart + 4);
                try {
                    // Four hex digits reach at most 0xFFFF, so the value always fits in one char.
                    writer.write((char) Integer.parseInt(subSequence.toString(), 16));
                    return (prefixLength + 4);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Unable to parse unicode value: " + subSequence, e);
                }
            }
            throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '" + charSequence.subSequence(i, charSequence.length()) + "' due to end of CharSequence");
        } else {
            return 0;
        }
    }
}
