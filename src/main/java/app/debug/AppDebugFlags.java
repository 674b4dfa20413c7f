/*
 * Holds process-wide debug and test-build flags in static fields and refreshes them from an
 * Android Context through updateFromContext. Both flags stay false until that call succeeds.
 */
package app.debug;

import android.content.Context;

import static android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;

public class AppDebugFlags
{

    public static boolean debuggable = false;
    public static boolean testBuild = false;

    @Deprecated
    public static boolean readDebuggableFlag(Context context) {
        // Only the FLAG_DEBUGGABLE bit of the application flags is tested.
        return ((context.getApplicationInfo().flags & FLAG_DEBUGGABLE) != 0);
    }


    public static void updateFromContext(Context context)
    {
        // A null context leaves both flags at their earlier values.
        if (context == null) {
            return;
        }

        debuggable = readDebuggableFlag(context);
        testBuild = context.getPackageName().equals("com.lanrilor.core.test");
    }


    public static boolean getDebuggable()
    {
        return debuggable;
    }

    public static boolean getTestBuild()
    {
        return testBuild;
    }

}
