package com.vmware.xsw.settings.logger;

import androidx.annotation.Keep;

import app.settings.logging.LogSink;

import java.util.Objects;

@Keep
public final class Logger {
   public static LogSink logger;
   public static final Logger INSTANCE = new Logger();

   public static final void log(int level, String log) {
      log_(level, log);
   }

   /** Forwards a log line to the installed logger, if one is set. */
   public static final void logWithLogger(int level, String log) {
      // Read the field once so a concurrent set() between the check and the call cannot cause a
      // null dereference.
      LogSink currentLogger = logger;
      if(currentLogger != null) {
         LoggerLevel loggerLevel = LoggerLevel.Companion.fromValue(level);
         // fromValue returns null for numbers outside 0..3, so an unknown level throws here
         // instead of being passed on.
         Objects.requireNonNull(loggerLevel);
         currentLogger.log(loggerLevel, log);
      }

   }

   /** Installs the logger; the native side is notified only the first time one is set. */
   public static final void set(LogSink logger) {
      // Set to 1 only when no logger was installed before; replacing an existing logger does not
      // notify again.
      int firstSet = 0;
      if(com.vmware.xsw.settings.logger.Logger.logger == null) {
         firstSet = 1;
      }

      // Unlike setLogger, this path tells the native side; setLogger only swaps the field and
      // never calls logger_set_.
      com.vmware.xsw.settings.logger.Logger.logger = logger;
      if(firstSet != 0) {
         logger_set_();
      }

   }

   public static final native void logger_set_();

   public final LogSink getLogger() {
      return logger;
   }

   public static final native void log_(int level, String log);

   public final void setLogger(LogSink logger) {
      com.vmware.xsw.settings.logger.Logger.logger = logger;
   }
}
