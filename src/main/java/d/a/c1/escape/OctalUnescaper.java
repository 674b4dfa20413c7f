/*
 * Decodes one backslash-octal escape of one to three digits, starting at a given index, into a
 * single char.
 */
package d.a.c1.escape;

import java.io.IOException;
import java.io.Writer;

public final class OctalUnescaper extends CharSequenceTranslator {
    @Override
    public int translate(CharSequence charSequence, int i, Writer writer) throws IOException {
        // The number of chars after position i; it must be positive for a digit to follow the
        // backslash.
        int length = charSequence.length() - i - 1;
        StringBuilder stringBuilder = new StringBuilder();
        // Returns 0 when no escape starts here, letting Unescaper try its next translator.
        if (charSequence.charAt(i) != '\\' || length <= 0 || !isOctalDigit(charSequence.charAt(i + 1))) {
            return 0;
        }
        stringBuilder.append(charSequence.charAt(i + 1));
        if (length > 1 && isOctalDigit(charSequence.charAt(i + 2))) {
            stringBuilder.append(charSequence.charAt(i + 2));
            // A third digit is taken only when the first is 0-3, which caps the value at octal 377
            // (255): "\101" writes 'A' and consumes 4, while "\477" takes only "47" (39) and
            // consumes 3.
            if (length > 2 && isOctalDigitUpTo3(charSequence.charAt(i + 1)) && isOctalDigit(charSequence.charAt(i + 3))) {
                stringBuilder.append(charSequence.charAt(i + 3));
            }
        }
        writer.write(Integer.parseInt(stringBuilder.toString(), 8));
        // The digits plus the backslash.
        return stringBuilder.length() + 1;
    }

    public final boolean isOctalDigit(char c) {
        return c >= '0' && c <= '7';
    }

    public final boolean isOctalDigitUpTo3(char c) {
        return c >= '0' && c <= '3';
    }
}
