/*
 * Two named int id constants with consecutive literal values, inlined into callers.
 */
package app.compliance;

public final class MenuIds {
    public static final int awsdk_compliance_result_menu = 2131558401;
    public static final int awsdk_menu_compliance_action = 2131558402;
}
