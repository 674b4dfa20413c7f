package app.playstore.util;

import android.content.Context;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.util.AfwUtils;

/**
 * Turns the console's HTML messages into text that a view shows, and answers the few questions
 * about how the agent is installed and managed that decide what it may show or sample.
 */
public final class HtmlFormatter {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private HtmlFormatter() {
    }

    public static Spanned fromHtml(String html) {
        // Null reads as empty text; legacy mode separates block elements with blank lines.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned formatHtml(String html) {
        // Same result as fromHtml.
        return fromHtml(html);
    }

    public static Spanned toSpanned(String html) {
        // Same result as fromHtml.
        return fromHtml(html);
    }

    /** The agent was installed from the Play Store. */
    public static boolean isPlayStore() {
        Context context = AfwApp.getAppContext();
        // Null for a package with no recorded installer; equals on the constant then gives false.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return PLAY_STORE_PACKAGE.equals(installer);
    }

    /** The agent owns the device or a profile, so it enforces policies without the device admin. */
    public static boolean isHtmlEnabled() {
        return AfwUtils.isAnyOwnerMode();
    }

    /** In a work profile the agent does not sample the device's data usage nor its location. */
    public static boolean isRestricted() {
        return AfwUtils.isWorkProfileOwner();
    }

    /** The enrollment target with the console's number; Unknown for a number it does not know. */
    public static EnrollmentEnums.EnrollmentTarget toEnrollmentTarget(Integer value) {
        for (EnrollmentEnums.EnrollmentTarget target : EnrollmentEnums.EnrollmentTarget.values()) {
            // The null check comes before unboxing, which would throw; null yields Unknown. If two
            // targets share a number, the first declared wins.
            if (value != null && target.value == value) {
                return target;
            }
        }
        return EnrollmentEnums.EnrollmentTarget.Unknown;
    }
}
