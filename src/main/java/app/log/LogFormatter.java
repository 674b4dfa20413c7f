/*
 * Base for String formatters: it adds two helpers that format methods can use, one for the
 * stack-trace text of a throwable and one for a level's short name, and leaves the format method
 * itself to subclasses.
 */
package app.log;

public abstract class LogFormatter implements LogEntryFormatter<String> {
    
    public String formatThrowable(Throwable th) {
        if (th != null) {
            // A null trace from the helper is treated the same as a null throwable.
            String trace = ThrowablesKt.getStackTraceString(th);
            if (trace != null) {
                return trace;
            }
        }
        // Always a string, never null, so callers can append the result directly.
        return "";
    }
    
    // Maps android.util.Log priorities to their short names.
    public String levelName(int level) {
        String name;
        switch (level) {
            case 2:
                name = "V";
                break;
            case 3:
                name = "D";
                break;
            case 4:
                name = "I";
                break;
            case 5:
                name = "W";
                break;
            case 6:
                name = "E";
                break;
            case 7:
                name = "ASSERT";
                break;
            // Any value outside 2–7 (for example 0 or 8) gives an empty name, not an error.
            default:
                name = "";
                break;
        }
        return name;
    }
}
