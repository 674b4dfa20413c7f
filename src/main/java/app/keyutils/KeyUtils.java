package app.keyutils;

/**
 * The device-bound key (the "puzzle box" key) that protects the agent's own crypto store: the
 * tree's AwKeyUtils.loadPuzzleBoxKey.
 */
public final class KeyUtils extends AwKeyUtils {

    /**
     * Adds no members, and the private constructor keeps it from being created.
     */
    private KeyUtils() {
    }
}
