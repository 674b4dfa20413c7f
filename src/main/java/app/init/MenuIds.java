/*
 * Holds six int constants with consecutive values 2131558400 through 2131558405, copied into
 * callers at compile time.
 */
package app.init;

public final class MenuIds {

    public static final int awsdk_clipboard_context_menu = 2131558400;

    public static final int awsdk_compliance_result_menu = 2131558401;

    public static final int awsdk_menu_compliance_action = 2131558402;

    public static final int awsdk_menu_server_url = 2131558403;

    public static final int awsdk_menu_server_urlgroup_id = 2131558404;

    public static final int test_bottomnav_menu = 2131558405;

}
