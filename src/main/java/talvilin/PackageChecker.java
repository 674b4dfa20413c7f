/*
 * Answers two questions about the agent package: whether it is installed, and whether its version
 * name starts with a major number of at least 8. Both use PackageManager lookups that log a
 * missing package instead of throwing. The version check flows from getAgentVersionName through
 * parseMajorVersion to isSupportedVersion.
 */
package talvilin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.VisibleForTesting;

import app.sdkinfo.WsLog;

public class PackageChecker
{
    private static final String LOG_TAG = PackageChecker.class.getName();
    private static final String AGENT_PACKAGE = "com.lanrilor.androidagent";
    /**
     * split takes a regular expression, so the dot is escaped; an unescaped dot would match every
     * character.
     */
    private static final String VERSION_DELIM = "\\.";
    private static final int ZERO = 0;
    // Lowest agent major version that supports direct enrollment
    private static final int SUPPORTED_AGENT_VERSION = 8;

    private final Context context;

    public PackageChecker(final Context context)
    {
        this.context = context;
    }

    /**
     * For example, 8.2.1 splits into 8, 2 and 1 and returns 8, while 12.0 returns 12; the parts
     * after the first are ignored.
     */
    @VisibleForTesting(otherwise = 2)
    int parseMajorVersion(String agentVersionName)
    {
        String[] versionArr = agentVersionName.split(VERSION_DELIM);
        // A leading part that is not a number yields ZERO, and a null name throws a
        // NullPointerException.
        try
        {
            return versionArr.length > 0 ? Integer.parseInt(versionArr[0]) : ZERO;
        }
        catch (NumberFormatException e)
        {
            return ZERO;
        }
    }

    boolean isSupportedVersion(String version)
    {
        // For example, 8.0.0 gives 8 and passes, while 7.9 gives 7 and fails; a missing agent
        // gives ZERO and fails.
        return parseMajorVersion(version) >= SUPPORTED_AGENT_VERSION;
    }

    public boolean isAgentInstalled()
    {
        final PackageManager pm = context.getPackageManager();
        try
        {
            // Flag 0 requests no extra package details; only whether the lookup throws matters.
            pm.getPackageInfo(AGENT_PACKAGE, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            WsLog.logWarning(LOG_TAG, "Package not found.", e);
        }
        return false;
    }

    boolean isAgentVersionSupported()
    {
        return isSupportedVersion(getAgentVersionName());
    }

    @VisibleForTesting(otherwise = 2)
    String getAgentVersionName()
    {
        // An empty default is returned when the package is missing; splitting "" gives [""], so
        // the parse that follows yields ZERO.
        String enrollmentVersion = "";
        final PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo packageInfo = pm.getPackageInfo(AGENT_PACKAGE, 0);
            enrollmentVersion = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            WsLog.logWarning(LOG_TAG, "Package not found.", ex);
        }
        return enrollmentVersion;
    }

    String getAgentPackageName()
    {
        return AGENT_PACKAGE;
    }
}
