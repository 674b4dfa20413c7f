/*
 * Wraps a commons-logging Log for one class; logEnter and logExit prefix the text with Enter or
 * Exit and log it at trace level.
 */
package app.logging;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MethodTraceLogger {
    public Log log = null;

    public MethodTraceLogger(Class clazz) {
        this.log = LogFactory.getLog(clazz);
    }

    public void logEnter(String msg) {
        trace(String.format("Enter %s", msg));
    }

    public void logExit(String msg){
        trace(String.format("Exit %s", msg));
    }

    /**
     * Builds a new wrapper on every call; nothing is cached.
     */
    public static MethodTraceLogger getInstance(Class type ) {
        return new MethodTraceLogger(type);
    }
    public void trace(Object msg) {
        log.trace(msg);
    }

    public void info(Object msg) {
        log.info(msg);
    }
}
