package d.a.c1.escape;

import java.io.IOException;
import java.io.Writer;

public final class UnicodeUnescaper extends CharSequenceTranslator {
    @Override
    public int translate(CharSequence charSequence, int i, Writer writer) throws IOException {
        if (charSequence.charAt(i) == '\\' && i + 1 < charSequence.length() && charSequence.charAt(i + 1) == 'u') {
            int i2 = 2;
            while (i + i2 < charSequence.length() && charSequence.charAt(i + i2) == 'u') {
                i2++;
            }
            if (i + i2 < charSequence.length() && charSequence.charAt(i + i2) == '+') {
                i2++;
            }
            int i3 = i + i2;
            // Exactly four hex digits must follow; a shorter tail throws instead of being copied
            // through.
            if (i + 4 + i2 <= charSequence.length()) {
                CharSequence subSequence = charSequence.subSequence(i3, i3 + 4);
                try {
                    // Only one UTF-16 unit, so code points above U+FFFF need two escapes.
                    writer.write((char) Integer.parseInt(subSequence.toString(), 16));
                    return (i2 + 4);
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
