/*
 * Fans each logging call out to every logger currently held by SCEPLoggerRegistry. It covers five
 * levels (d, e, i, v and w), each in five shapes: a plain message, a message with a Throwable, and
 * a message with one, two or any number of arguments. Every method can prefix the tag, then walks
 * the registry's shared list in registration order and calls the same-named, same-shaped method on
 * each logger. Nothing is buffered or filtered here, so a call does nothing when no logger is
 * registered, and each logger decides how to merge arguments into the message.
 */
package com.lanrilor.sdk.certificate.scep.logging;

/**
 * Forwards every log call to all loggers registered in {@link SCEPLoggerRegistry}.
 **/
@SuppressWarnings("unused")
public class SCEPLog
{
    /**
     * Prepended to the tag only when prefixSCEPTag is true; for example, tag "SCEPDataRequest"
     * would become "SCEPLog_SCEPDataRequest".
     */
    public static final String SCEP_LOG_PREFIX = "SCEPLog_";

    /**
     * A final constant set to false, so every method passes the caller's tag through unchanged;
     * the prefix branches take effect only if this is changed to true and the code rebuilt.
     */
    public static final boolean prefixSCEPTag = false;

    public static void d(String tag, String message)
    {
        // Reassigning tag changes only this method's local parameter, never the caller's string.
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        // The loop iterates the registry's live ArrayList, so registering or removing a logger
        // from inside a logger callback can make the iterator throw
        // ConcurrentModificationException; an exception thrown by any logger likewise stops the
        // remaining loggers from receiving the message.
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.d(tag, message);
        }
    }
    public static void e(String tag, String message)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.e(tag, message);
        }
    }
    public static void i(String tag, String message)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.i(tag, message);
        }
    }
    public static void v(String tag, String message)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.v(tag, message);
        }
    }
    public static void w(String tag, String message)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.w(tag, message);
        }
    }

    /**
     * Java picks this overload whenever the third argument's static type is Throwable or a
     * subclass, because that is more specific than Object; so d(tag, msg, ioException) reaches
     * each logger's Throwable overload, not the Object one.
     */
    public static void d(String tag, String message, Throwable e)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.d(tag, message, e);
        }
    }
    public static void e(String tag, String message, Throwable e)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.e(tag, message, e);
        }
    }
    public static void i(String tag, String message, Throwable e)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.i(tag, message, e);
        }
    }
    public static void v(String tag, String message, Throwable e)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.v(tag, message, e);
        }
    }
    public static void w(String tag, String message, Throwable e)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.w(tag, message, e);
        }
    }

    /**
     * Single-argument form: a call such as d(tag, "x=%s", 5) boxes 5 and lands here rather than in
     * the varargs form, since Java tries fixed-arity overloads before variable-arity ones.
     */
    public static void d(String tag, String message, Object arg)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.d(tag, message, arg);
        }
    }
    public static void e(String tag, String message, Object arg)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.e(tag, message, arg);
        }
    }
    public static void i(String tag, String message, Object arg)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.i(tag, message, arg);
        }
    }
    public static void v(String tag, String message, Object arg)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.v(tag, message, arg);
        }
    }
    public static void w(String tag, String message, Object arg)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.w(tag, message, arg);
        }
    }

    /**
     * Two-argument form; with three or more trailing arguments, resolution falls through to the
     * varargs overloads below.
     */
    public static void d(String tag, String message, Object arg1, Object arg2)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.d(tag, message, arg1, arg2);
        }
    }
    public static void e(String tag, String message, Object arg1, Object arg2)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.e(tag, message, arg1, arg2);
        }
    }
    public static void i(String tag, String message, Object arg1, Object arg2)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.i(tag, message, arg1, arg2);
        }
    }
    public static void v(String tag, String message, Object arg1, Object arg2)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.v(tag, message, arg1, arg2);
        }
    }
    public static void w(String tag, String message, Object arg1, Object arg2)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.w(tag, message, arg1, arg2);
        }
    }

    /**
     * Varargs form: args is handed on as the same array, not re-spread, because Object[] makes the
     * logger's varargs overload more specific than its single Object one, so every logger sees
     * this one array instance.
     */
    public static void d(String tag, String message, Object... args)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.d(tag, message, args);
        }
    }
    public static void e(String tag, String message, Object... args)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.e(tag, message, args);
        }
    }
    public static void i(String tag, String message, Object... args)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.i(tag, message, args);
        }
    }
    public static void v(String tag, String message, Object... args)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            logger.v(tag, message, args);
        }
    }
    public static void w(String tag, String message, Object... args)
    {
        if(prefixSCEPTag)
        {
            tag = SCEP_LOG_PREFIX + tag;
        }
        for(SCEPLogger logger : SCEPLoggerRegistry.getRegisteredLoggers())
        {
            // As in every method here, the same logger registered twice receives the message
            // twice, since the registry's ArrayList keeps duplicates.
            logger.w(tag, message, args);
        }
    }
}
