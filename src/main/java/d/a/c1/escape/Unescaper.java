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
            int shortest = Integer.MAX_VALUE;
            int longest = 0;
            for (Map.Entry<CharSequence, CharSequence> entry : map.entrySet()) {
                this.lookupMap.put(entry.getKey().toString(), entry.getValue().toString());
                this.prefixChars.add(entry.getKey().charAt(0));
                int length = entry.getKey().length();
                if (length < shortest) {
                    shortest = length;
                }
                if (length > longest) {
                    longest = length;
                }
            }
            this.shortestLength = shortest;
            this.longestLength = longest;
        }

        @Override
        public int translate(CharSequence charSequence, int i, Writer writer) throws IOException {
            if (this.prefixChars.contains(Character.valueOf(charSequence.charAt(i)))) {
                int min = i + this.longestLength > charSequence.length() ? charSequence.length() - i : this.longestLength;
                while (min >= this.shortestLength) {
                    int end = min + i;
                    CharSequence subSequence = charSequence.subSequence(i, end);
                    String replacement = this.lookupMap.get(subSequence.toString());
                    if (replacement != null) {
                        writer.write(replacement);
                        return min;
                    }
                    min--;
                }
            }
            return 0;
        }
    }

    public static int translateAt(String input, int i, Writer writer) throws IOException {
        for (CharSequenceTranslator translator : TRANSLATORS) {
            int consumed = translator.translate(input, i, writer);
            if (consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }

    public static String unescape(String input) {
        if (input == null) {
            return null;
        }
        try {
            StringWriter stringWriter = new StringWriter(input.length() * 2);
            unescapeTo(input, stringWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void unescapeTo(String input, Writer writer) throws IOException {
        int length = input.length();
        int i = 0;
        while (i < length) {
            int consumed = translateAt(input, i, writer);
            if (consumed != 0) {
                int pos = i;
                for (int i3 = 0; i3 < consumed; i3++) {
                    pos += Character.charCount(Character.codePointAt(input, pos));
                }
                i = pos;
            } else {
                char ch = input.charAt(i);
                writer.write(ch);
                i++;
                if (Character.isHighSurrogate(ch) && i < length) {
                    char next = input.charAt(i);
                    if (Character.isLowSurrogate(next)) {
                        writer.write(next);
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
