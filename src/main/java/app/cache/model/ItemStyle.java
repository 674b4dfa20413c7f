package app.cache.model;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Concurrency
 * -----------
 *      Not thread-safe.
 */
public class ItemStyle
{
    //-------------------------------------
    // Public members
    //-------------------------------------

    public String tag;

    /**
     * Always a drawable resource id, never a raw value.
     */
    @DrawableRes
    public int iconRes;

    @ColorInt
    public int tint;

    public int rank;

    public boolean active;
    public boolean visible;

    //-------------------------------------
    // Constructor
    //-------------------------------------

    public ItemStyle()
    {
        // Intentionally blank
    }

    public int getRank() {
        return rank;
    }

    /**
     * Returns whether or not the item is currently active.
     *
     * @return true if the item is active, else false.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the active state for the item.
     *
     * @param active a boolean representing whether or not the item is active.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Selection is not stored; calls have no effect on state or equality.
     */
    public void setSelected(boolean selected) {
        // Unimplemented
    }

    /**
     * Sets the visible state.
     *
     * @param visible a boolean representing whether or not the item is now visible.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Compares the functional value of this object against another
     * for equivalence.
     *
     * @param obj the object to compare against
     *
     * @return true if equivalent, else false.
     */
    @Override
    public boolean equals(Object obj)
    {
        // The comparison skips rank, so items differing only in rank are equal.
        if (!(obj instanceof ItemStyle))
            return false;

        ItemStyle item = (ItemStyle)obj;

        // tag is compared without case, and a null tag on this object throws; a null tag on the
        // other only fails the match.
        return active == item.active
                && visible == item.visible
                && tint == item.tint
                && tag.equalsIgnoreCase(item.tag)
                && iconRes == item.iconRes;
    }

}
