/*
 * Adapts the SCEP SDK's SCEPLogger interface onto the app's Logger2, so log output from
 * certificate enrollment lands in the app's own log. Every override first rejects null arguments
 * through Kotlin's Intrinsics checks and then forwards to one Logger2 method chosen by its letter:
 * d goes to info, i to verbose, v to debug, w to warn and e to error. Each letter has overloads
 * for a plain message, a message with a Throwable, and a format with one argument, two arguments
 * or a varargs array. The class keeps no state of its own.
 */
package app.certificate;

import com.lanrilor.sdk.certificate.scep.logging.SCEPLogger;

import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

public final class ScepLogAdapter implements SCEPLogger {
    /**
     * Forwards at Logger2's info level, not debug; a null tag or message throws before anything is
     * logged.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void d(String tag, String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Logger2.info(tag, message);
    }

    /**
     * Maps to Logger2.verbose, so messages the SDK sends as info are written at the verbose level.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void i(String tag, String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Logger2.verbose(tag, message);
    }

    /**
     * Maps to Logger2.debug, the level that none of the d overloads here use.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void v(String tag, String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Logger2.debug(tag, message);
    }

    /**
     * Warnings keep their level; both tag and message must be non-null or the call throws instead
     * of logging.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void w(String tag, String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Logger2.warn(tag, message);
    }

    /**
     * Errors keep their level; as in every override, the null checks run in parameter order, so a
     * null tag is the one reported.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void e(String tag, String message) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Logger2.error(tag, message);
    }

    /**
     * Throwable variant of d; the throwable is required non-null too, so a caller without an
     * exception must use the two-argument form.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void d(String tag, String message, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Logger2.info(tag, message, throwable);
    }

    /**
     * Throwable variant of i, sent to Logger2.verbose together with the exception.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void i(String tag, String message, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Logger2.verbose(tag, message, throwable);
    }

    /**
     * Throwable variant of v, sent to Logger2.debug together with the exception.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void v(String tag, String message, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Logger2.debug(tag, message, throwable);
    }

    /**
     * Throwable variant of w; the exception is passed unchanged to Logger2.warn.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void w(String tag, String message, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Logger2.warn(tag, message, throwable);
    }

    /**
     * Throwable variant of e; the exception is passed unchanged to Logger2.error.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void e(String tag, String message, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Logger2.error(tag, message, throwable);
    }

    /**
     * Two-argument format form; formatting is left to Logger2, and neither argument may be null
     * even though a format could print one.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void d(String tag, String format, Object arg1, Object arg2) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Intrinsics.checkParameterIsNotNull(arg2, "arg2");
        Logger2.info(tag, format, arg1, arg2);
    }

    /**
     * Two-argument format form routed to verbose, matching the other i overloads.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void i(String tag, String format, Object arg1, Object arg2) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Intrinsics.checkParameterIsNotNull(arg2, "arg2");
        Logger2.verbose(tag, format, arg1, arg2);
    }

    /**
     * Two-argument format form routed to debug, matching the other v overloads.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void v(String tag, String format, Object arg1, Object arg2) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Intrinsics.checkParameterIsNotNull(arg2, "arg2");
        Logger2.debug(tag, format, arg1, arg2);
    }

    /**
     * Two-argument format form routed to warn.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void w(String tag, String format, Object arg1, Object arg2) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Intrinsics.checkParameterIsNotNull(arg2, "arg2");
        Logger2.warn(tag, format, arg1, arg2);
    }

    /**
     * Two-argument format form routed to error.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void e(String tag, String format, Object arg1, Object arg2) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Intrinsics.checkParameterIsNotNull(arg2, "arg2");
        Logger2.error(tag, format, arg1, arg2);
    }

    /**
     * One-argument format form: reuses Logger2's two-argument call with null in the second
     * argument slot, followed by the same two fixed trailing values that every single-argument and
     * varargs override here passes.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void d(String tag, String format, Object arg1) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Logger2.info(tag, format, arg1, null, 8, null);
    }

    /**
     * One-argument i form, routed to verbose with the same null second argument and fixed trailing
     * values as d.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void i(String tag, String format, Object arg1) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Logger2.verbose(tag, format, arg1, null, 8, null);
    }

    /**
     * One-argument v form, routed to debug in the same way.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void v(String tag, String format, Object arg1) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Logger2.debug(tag, format, arg1, null, 8, null);
    }

    /**
     * One-argument w form, routed to warn in the same way.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void w(String tag, String format, Object arg1) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Logger2.warn(tag, format, arg1, null, 8, null);
    }

    /**
     * One-argument e form, routed to error in the same way.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void e(String tag, String format, Object arg1) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(arg1, "arg1");
        Logger2.error(tag, format, arg1, null, 8, null);
    }

    /**
     * Varargs form: the whole args array is passed as a single value in the first-argument slot,
     * where the one-argument overloads put arg1, with the second slot null; an empty array is
     * accepted and only a null array is rejected.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void d(String tag, String format, Object... args) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(args, "args");
        Logger2.info(tag, format, args, null, 8, null);
    }

    /**
     * Varargs form of i, passing the args array as one value to verbose just as d does.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void i(String tag, String format, Object... args) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(args, "args");
        Logger2.verbose(tag, format, args, null, 8, null);
    }

    /**
     * Varargs form of v, passing the args array as one value to debug.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void v(String tag, String format, Object... args) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(args, "args");
        Logger2.debug(tag, format, args, null, 8, null);
    }

    /**
     * Varargs form of w, passing the args array as one value to warn.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void w(String tag, String format, Object... args) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(args, "args");
        Logger2.warn(tag, format, args, null, 8, null);
    }

    /**
     * Varargs form of e, passing the args array as one value to error.
     */
    @Override // com.lanrilor.sdk.certificate.scep.logging.SCEPLogger
    public void e(String tag, String format, Object... args) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(format, "format");
        Intrinsics.checkParameterIsNotNull(args, "args");
        Logger2.error(tag, format, args, null, 8, null);
    }
}
