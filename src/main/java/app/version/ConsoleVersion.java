package app.version;

import app.compliance.ComplianceVersion;

/**
 * The console's version ("9.2.0.1"), compared as the first commit's {@link ComplianceVersion}:
 * part by part as numbers, missing parts counting as 0.
 */
public final class ConsoleVersion implements Comparable<ConsoleVersion> {

    public static final ConsoleVersion EIGHT_DOT_ZERO = new ConsoleVersion("8.0");
    public static final ConsoleVersion VERSION_8_5 = new ConsoleVersion("8.5");
    public static final ConsoleVersion VERSION_9_2_0 = new ConsoleVersion("9.2.0");

    private final ComplianceVersion version;

    /**
     * @throws IllegalArgumentException when the text is empty
     */
    public ConsoleVersion(String version) {
        // A null or blank string is refused here, so compareTo never meets a missing version.
        if (version == null || version.trim().isEmpty()) {
            throw new IllegalArgumentException("empty console version");
        }
        // Trimmed, so " 9.2" and "9.2" compare equal.
        this.version = new ComplianceVersion(version.trim());
    }

    public static ConsoleVersion fromString(String version) {
        return new ConsoleVersion(version);
    }

    public boolean isAtLeast(ConsoleVersion other) {
        // Equal versions count, so "8.5" is at least VERSION_8_5.
        return compareTo(other) >= 0;
    }

    @Override
    public int compareTo(ConsoleVersion other) {
        // A null other throws NullPointerException.
        return version.compareTo(other.version);
    }
}
