/*
 * Two int constants; the values skip 2131689473 through 2131689475.
 */
package app.init;

public final class StringIds {

    public static final int awsdk_invalid_passcode_attempt_left = 2131689472;

    public static final int mtrl_badge_content_description = 2131689476;

}
