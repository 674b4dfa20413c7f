package app.res;

/**
 * Attribute ids that the UI kit names.
 */
public final class AttrResources {
    /**
     * These are attribute ids; read their values through a theme or styled attributes.
     */
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int state_dynamic = R.attr.state_dynamic;
    public static final int state_static = R.attr.state_static;

    private AttrResources() {
    }
}
