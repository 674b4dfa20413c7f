/*
 * Filter that accepts an entry only by its priority; the tag, message and throwable are ignored,
 * and the threshold can be changed at runtime through setLevel.
 */
package app.log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class LogLevelFilter implements LogFilter
{
    public int level;
    
    public LogLevelFilter(int level) {
        this.level = level;
    }
    
    public int getLevel() {
        return level;
    }
    
    // Default-argument constructor: level falls back to 5 when bit 0 of the mask is set.
    public LogLevelFilter(int level, int $mask, DefaultConstructorMarker $constructor_marker) {
        this(($mask & 1) != 0 ? 5 : level);
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    @Override
    public boolean isLoggable(int priority, String tag, String msg, Throwable th) {
        // Inclusive comparison: with level 5, priorities 5, 6 and 7 pass and 4 is rejected.
        return priority >= getLevel();
    }
    
    public LogLevelFilter() {
        // Mask 1 makes the 0 passed here ignored, so the no-argument filter starts at level 5.
        this(0, 1, null);
    }
}
