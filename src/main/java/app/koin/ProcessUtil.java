/*
 * Answers whether the calling code runs in a named process. It finds the entry for the current pid
 * in the ActivityManager's running-process list and compares that entry's name with the names
 * given. isSessionTokenProcess reads the name from a string resource, and isAppProcess passes a
 * package name. Both funnel into isInProcess.
 */
package app.koin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.Objects;

import app.core.res.R;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessUtil
{
    //------------------------------------------
    // Extensions
    //------------------------------------------

    public static final boolean isSessionTokenProcess(Context $this$isSessionTokenProcess)
    {
        Intrinsics.checkNotNullParameter($this$isSessionTokenProcess, "$this$isSessionTokenProcess");

        // The expected process name comes from the session_data_process string resource, so
        // renaming the process means changing that resource.
        String tokenProcessName = $this$isSessionTokenProcess.getString(R.string.session_data_process);

        Intrinsics.checkNotNullExpressionValue(tokenProcessName, "getString(R.string.session_data_process)");

        return isInProcess($this$isSessionTokenProcess, tokenProcessName);
    }

    /**
     * The app's own process is named after its package.
     */
    public static final boolean isAppProcess(Context context, String packageName)
    {
        return isInProcess(context, packageName);
    }

    public static final boolean isInProcess(Context context, String... processNames)
    {
        Intrinsics.checkNotNullParameter(context, "$this$isInProcess");
        Intrinsics.checkNotNullParameter(processNames, "processNames");

        int pid = Process.myPid();
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);

        // A missing or unexpected activity service is treated like an empty process list, and the
        // method returns false.
        if (!(systemService instanceof ActivityManager))
            systemService = null;

        ActivityManager activityManager = (ActivityManager) systemService;
        List<ActivityManager.RunningAppProcessInfo> runningProcs = activityManager != null ? activityManager.getRunningAppProcesses() : null;

        // True only when an entry has this process's pid and its name equals one of processNames;
        // an empty processNames array always gives false. Objects.equals also matches a null entry
        // name against a null argument.
        if (runningProcs != null)
            for (ActivityManager.RunningAppProcessInfo info : runningProcs)
                for (String processName : processNames)
                    if ((pid == info.pid)
                            && (Objects.equals(info.processName, processName)))
                        return true;

        return false;
    }

}
