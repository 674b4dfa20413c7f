/*
 * Top-level helpers that forward to the imported settings Logger, passing a level as its numeric
 * value.
 */
package com.vmware.chameleon.logger;

import com.vmware.xsw.settings.logger.Logger;
import com.vmware.xsw.settings.logger.LoggerLevel;

public final class LoggerKt {
    public static final void ChameleonLog(LoggerLevel loggerLevel, String log) {
        Logger.log(loggerLevel.getValue(), log);
    }

    public static final void ChameleonLoggerSet(CustomLogger customLogger) {
        Logger.set(customLogger);
    }
}
