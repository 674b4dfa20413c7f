/*
 * Declares the contract that turns one log entry (level, tag, message, throwable) into an output
 * value of type T.
 */
package app.log;

public interface LogEntryFormatter<T>
{
    
    T format(int level, String tag, String msg, Throwable th);
}
