package app.sdk.context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The preference keys whose values the SDK keeps encrypted. A migration clears the registry while
 * it rewrites the stored values and initialises it again afterwards.
 */
public final class SecureKeyRegistry {
    /**
     * The set is synchronized and keeps insertion order, and adding a key twice changes nothing.
     */
    public static final Set<String> keys = Collections.synchronizedSet(new LinkedHashSet<String>());

    private SecureKeyRegistry() {
    }

    /**
     * Calling this again after clearKeys brings back the same three keys.
     */
    public static void initKeys() {
        keys.add("groupuserid");
        keys.add("hmacToken");
        keys.add("masterHmacToken");
    }

    public static void clearKeys() {
        keys.clear();
    }
}
