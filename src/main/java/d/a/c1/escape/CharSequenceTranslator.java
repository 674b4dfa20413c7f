/*
 * Base for translators that decode an escape at index i and return how many chars they consumed.
 */
package d.a.c1.escape;

import java.io.IOException;
import java.io.Writer;

public abstract class CharSequenceTranslator {
    public abstract int translate(CharSequence charSequence, int i, Writer writer) throws IOException;
}
