/*
 * Combines LoginCallback with char-array compare, hash and length operations, length bounds, value
 * labels and reset.
 */
package app.settings.callback;

public interface CredentialValidator extends ConfigMarker, LoginCallback {

    int compareChars(char[] candidate, char[] expected);

    String toLabel(int value);

    int getMaxLength();

    int getMinLength();

    int hashChars(char[] characters);

    int lengthOf(char[] characters);

    void reset();
}
