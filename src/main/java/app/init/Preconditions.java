/*
 * Argument checks that throw IllegalArgumentException on bad input.
 */
package app.init;

public class Preconditions {

    public static void requireNonNull(final Object arg) {
        if (arg == null) {
            throw new IllegalArgumentException("Argument can not be null.");
        }
    }

    public static void requireNonEmpty(final String arg) {
        // Null is rejected first with its own message. Only a non-null empty string gets the empty
        // message, and whitespace passes.
        requireNonNull(arg);
        if ("".equals(arg)) {
            throw new IllegalArgumentException("Argument can not be empty.");
        }
    }
}
