/*
 * Holds nine int constants, consecutive from 0x7F0E0000 through 0x7F0E0008.
 */
package app.resources;

public final class DrawableIds {

    public static final int clear_search = 0x7F0E0000;
    public static final int ic_launcher = 0x7F0E0001;
    public static final int icon = 0x7F0E0002;
    public static final int icon_warning_small = 0x7F0E0003;
    public static final int logo = 0x7F0E0004;
    public static final int logo_splash = 0x7F0E0005;
    /**
     * Set to 0x7F0E0006 in the static block, so it is not a compile-time constant and cannot be a
     * case label.
     */
    public static final int notification;
    public static final int notification_grey = 0x7F0E0007;
    public static final int vmware_logo = 0x7F0E0008;

    static {
        notification = 0x7F0E0006;
    }
}
