/*
 * Turns a throwable into its full printed stack trace, except that any trace involving a failed
 * host lookup becomes an empty string.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import kotlin.jvm.internal.Intrinsics;

public final class ThrowablesKt {
    // Returns an empty string when any cause is an UnknownHostException.
    public static final String getStackTraceString(Throwable th) {
        Intrinsics.checkParameterIsNotNull(th, "$this$getStackTraceString");
        Throwable cause = th;
        // Checks th itself first and then each getCause in turn; for example, an IOException
        // caused by an UnknownHostException yields "".
        while (!(cause instanceof UnknownHostException)) {
            cause = cause.getCause();
            if (cause == null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                // Prints the original throwable rather than the last cause, so the output shows
                // the whole chain.
                th.printStackTrace(printWriter);
                printWriter.flush();
                printWriter.close();
                String stringWriter2 = stringWriter.toString();
                Intrinsics.checkExpressionValueIsNotNull(stringWriter2, "stringWriter.toString()");
                return stringWriter2;
            }
        }
        return "";
    }
}
