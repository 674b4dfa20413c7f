/*
 * Static front for one shared EventLogger2. The first call to either init overload creates it, and
 * log, send, setLogLevel and clear forward to it, doing nothing while it is still null. With a
 * Context, the log file comes from FileLogConfig, and the server URL and HMAC header come from
 * SecurePrefMessageData.
 */
package com.lanrilor.log.eventreporting;

import android.content.Context;

import app.init.Preconditions;
import app.log.eventreporting.EventLogger2;
import app.util2.ExtendedLogger;

public final class EventLogger {

  public static EventLogger2 delegate;

  public static void clear() {
    if (delegate != null) {
      delegate.clear();
    }
  }

  public static synchronized ExtendedLogger init(Context context) {
    Preconditions.requireNonNull(context);
    // Later calls return the existing delegate and ignore their arguments, so the first init fixes
    // the configuration.
    if (delegate == null) {
      LogConfig logConfig = new FileLogConfig(context);
      LogSendMessageData logSendMessageData = new SecurePrefMessageData(context);
      delegate = new EventLogger2(logConfig, logSendMessageData);
    }
    return delegate;
  }

  public static synchronized ExtendedLogger init(LogConfig logConfig, LogSendMessageData logSendMessageData) {
    if (delegate == null) {
      delegate = new EventLogger2(logConfig, logSendMessageData);
    }
    return delegate;
  }

  public static boolean isInitialized() {
    return delegate != null;
  }

  public static void log(LogEvent event) {
    if (delegate != null) {
      delegate.log(event);
    }
  }

  public static void send() {
    if (delegate != null) {
      delegate.sendEvents();
    }
  }

  public static void setLogLevel(EventSeverity logLevel) {
    if (delegate != null) {
      delegate.setLevel(logLevel);
    }


  }

}
