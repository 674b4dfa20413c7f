/*
 * Eight int constants in ascending order with gaps, inlined at compile time.
 */
package app.init;

public final class XmlIds {

    public static final int awsdk_preference_headers_legal = 2132017153;
    public static final int awsdk_preferences_about = 2132017154;

    /**
     * Values 2132017155 through 2132017157, between the entries above and this one, have no
     * constant here.
     */
    public static final int network_security_config = 2132017158;

    public static final int provider_paths = 2132017159;

    public static final int standalone_badge = 2132017161;

    public static final int standalone_badge_gravity_bottom_end = 2132017162;

    public static final int standalone_badge_gravity_bottom_start = 2132017163;

    public static final int standalone_badge_gravity_top_start = 2132017164;

}
