/*
 * A mutable settings record with public fields and defaults of false, 0 or the empty string. It
 * adds a clamped level accessor and a field-by-field equality check.
 */
package app.cache.model;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class CacheSettings {

    //------------------------------------------------
    // Public members
    //------------------------------------------------

    @VisibleForTesting
    public boolean enabled;

    @VisibleForTesting
    public int version = 0;

    @VisibleForTesting
    public String key = "";

    @VisibleForTesting
    public String path = "";

    @VisibleForTesting
    public int maxLevel = 0;

    @VisibleForTesting
    public int count = 0;

    public String label = "";

    public int flags;

    //------------------------------------------------
    // Constructor
    //------------------------------------------------

    @VisibleForTesting
    public CacheSettings() {
        // Intentionally blank.
    }

    /**
     * Caps only the upper end: a maxLevel of 7 returns 4, while -2 is returned unchanged.
     */
    public int getClampedLevel() {
        return (maxLevel > 4) ? 4 : maxLevel;
    }

    public int getVersion() {
        return version;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A null argument fails this instanceof check, so equals(null) returns false.
        if (!(obj instanceof CacheSettings))
            return false;

        CacheSettings other = (CacheSettings)obj;

        // enabled is not compared, so two settings that differ only in enabled are equal. This
        // object's key, path and label must be non-null, because their equals methods are called
        // on them.
        return flags == other.flags
                && key.equals(other.key)
                && path.equals(other.path)
                && version == other.version
                && maxLevel == other.maxLevel
                && count == other.count
                && label.equals(other.label);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
