/*
 * Holds named int constants used as resource identifiers, each a static final compile-time value.
 */
package app.res;

/**
 * Declared final, so the class cannot be subclassed.
 */
public final class ResourceIds {

    public static final int abc_action_bar_embed_tabs = 2131034112;

    public static final int abc_allow_stacked_button_bar = 2131034113;

    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int isTablet = 2131034120;


    public static final int lightStatusBar = 2131034122;

    public static final int mtrl_btn_textappearance_all_caps = 2131034123;
}
