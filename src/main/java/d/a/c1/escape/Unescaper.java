package d.a.c1.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class Unescaper {
    public static final Map<CharSequence, CharSequence> UNESCAPE_MAP;
    public static final List<CharSequenceTranslator> TRANSLATORS;

    public static class LookupTranslator extends CharSequenceTranslator {
        public final Map<String, String> lookupMap = new HashMap<>();
        public final int longestLength;
        public final HashSet<Character> prefixChars = new HashSet<>();
        public final int shortestLength;

        public LookupTranslator(Map<CharSequence, CharSequence> map) {
            if (map == null) {
                throw new InvalidParameterException("lookupMap cannot be null");
            }
            int i = Integer.MAX_VALUE;
            int i2 = 0;
            for (Map.Entry<CharSequence, CharSequence> entry : map.entrySet()) {
                this.lookupMap.put(entry.getKey().toString(), entry.getValue().toString());
                this.prefixChars.add(entry.getKey().charAt(0));
                int length = entry.getKey().length();
                if (length < i) {
                    i = length;
                }
                if (length > i2) {
                    i2 = length;
                }
            }
            this.shortestLength = i;
            this.longestLength = i2;
        }

        @Override
        public int translate(CharSequence charSequence, int i, Writer writer) throws IOException {
            if (this.prefixChars.contains(Character.valueOf(charSequence.charAt(i)))) {
                int min = i + this.longestLength > charSequence.length() ? charSequence.length() - i : this.longestLength;
                while (min >= this.shortestLength) {
                    int i2 = min + i;
                    CharSequence subSequence = charSequence.subSequence(i, i2);
                    String str = this.lookupMap.get(subSequence.toString());
                    if (str != null) {
                        writer.write(str);
                        return min;
                    }
                    min--;
                }
            }
            return 0;
        }
    }

    public static int translateAt(String str, int i, Writer writer) throws IOException {
        for (CharSequenceTranslator translator : TRANSLATORS) {
            int consumed = translator.translate(str, i, writer);
            if (consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }

    public static String unescape(String str) {
        if (str == null) {
            return null;
        }
        try {
            StringWriter stringWriter = new StringWriter(str.length() * 2);
            unescapeTo(str, stringWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void unescapeTo(String str, Writer writer) throws IOException {
        int length = str.length();
        int i = 0;
        while (i < length) {
            int consumed = translateAt(str, i, writer);
            if (consumed != 0) {
                int i2 = i;
                for (int i3 = 0; i3 < consumed; i3++) {
                    i2 += Character.charCount(Character.codePointAt(str, i2));
                }
                i = i2;
            } else {
                char charAt = str.charAt(i);
                writer.write(charAt);
                i++;
                if (Character.isHighSurrogate(charAt) && i < length) {
                    char charAt2 = str.charAt(i);
                    if (Character.isLowSurrogate(charAt2)) {
                        writer.write(charAt2);
                        i++;
                    }
                }
            }
        }
    }

    static {
        Map hashMap = new HashMap();
        hashMap.put("\\b", "\u0008");
        hashMap.put("\\n", "\n");
        hashMap.put("\\t", "\t");
        hashMap.put("\\f", "\f");
        hashMap.put("\\r", "\r");
        hashMap.put("\\\\", "\\");
        hashMap.put("\\\"", "\"");
        hashMap.put("\\'", "'");
        hashMap.put("\\", "");
        UNESCAPE_MAP = Collections.unmodifiableMap(hashMap);
        List list = new ArrayList();
        list.add(new OctalUnescaper());
        list.add(new UnicodeUnescaper());
        list.add(new LookupTranslator(UNESCAPE_MAP));
        TRANSLATORS = Collections.unmodifiableList(list);
    }
}
