package com.vmware.chameleon.logger;

public final class LoggerKt {
    public static final void ChameleonLog(LoggerLevel loggerLevel, String log) {
        Logger.log(loggerLevel.getValue(), log);
    }

    public static final void ChameleonLoggerSet(CustomLogger customLogger) {
        Logger.INSTANCE.set(customLogger);
    }
}
