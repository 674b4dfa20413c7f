package app.version;

import java.util.ArrayList;
import java.util.List;

/**
 * The console's version ("9.2.0.1"), compared part by part as numbers; missing parts count as 0.
 */
public final class ConsoleVersion implements Comparable<ConsoleVersion> {

    public static final ConsoleVersion EIGHT_DOT_ZERO = new ConsoleVersion("8.0");
    public static final ConsoleVersion VERSION_8_5 = new ConsoleVersion("8.5");
    public static final ConsoleVersion VERSION_9_2_0 = new ConsoleVersion("9.2.0");

    private final List<Integer> parts = new ArrayList<>();

    /**
     * @throws IllegalArgumentException when the text is empty or a part is not a number
     */
    public ConsoleVersion(String version) {
        if (version == null || version.trim().isEmpty()) {
            throw new IllegalArgumentException("empty console version");
        }
        for (String part : version.trim().split("\\.")) {
            parts.add(Integer.parseInt(part.trim()));
        }
    }

    public static ConsoleVersion fromString(String version) {
        return new ConsoleVersion(version);
    }

    public boolean isAtLeast(ConsoleVersion other) {
        return compareTo(other) >= 0;
    }

    @Override
    public int compareTo(ConsoleVersion other) {
        int length = Math.max(parts.size(), other.parts.size());
        for (int i = 0; i < length; i++) {
            int mine = i < parts.size() ? parts.get(i) : 0;
            int theirs = i < other.parts.size() ? other.parts.get(i) : 0;
            if (mine != theirs) {
                return Integer.compare(mine, theirs);
            }
        }
        return 0;
    }
}
