/*
 * Contract each log sink implements to receive SCEPLog output: five levels (d, e, i, v and w),
 * each taking a tag and message alone, with a Throwable, or with one, two or a variable number of
 * extra arguments. SCEPLog calls the overload that matches the caller's own, so an implementation
 * must handle all 25 methods and decides for itself how to format arguments into the message.
 */
package com.lanrilor.sdk.certificate.scep.logging;

@SuppressWarnings("unused")
public interface SCEPLogger
{
    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);

    void d(String tag, String message, Throwable e);

    void e(String tag, String message, Throwable e);

    void i(String tag, String message, Throwable e);

    void v(String tag, String message, Throwable e);

    void w(String tag, String message, Throwable e);

    void d(String tag, String message, Object arg);

    void e(String tag, String message, Object arg);

    void i(String tag, String message, Object arg);

    void v(String tag, String message, Object arg);

    void w(String tag, String message, Object arg);

    void d(String tag, String message, Object arg1, Object arg2);

    void e(String tag, String message, Object arg1, Object arg2);

    void i(String tag, String message, Object arg1, Object arg2);

    void v(String tag, String message, Object arg1, Object arg2);

    void w(String tag, String message, Object arg1, Object arg2);

    void d(String tag, String message, Object... args);

    void e(String tag, String message, Object... args);

    void i(String tag, String message, Object... args);

    void v(String tag, String message, Object... args);

    void w(String tag, String message, Object... args);
}
