package app.res.strings;

import app.res.R;

/**
 * Colour resource ids of the certificate screens, by the names the code uses.
 */
public final class ColorResources {
    /**
     * Has the same simple name as app.res.ColorResources; a file using both must qualify one.
     */
    public static final int hubColor = R.color.hubColor;
    public static final int textSecondary = R.color.textSecondary;

    private ColorResources() {
    }
}
