package app.log.api;

import com.lanrilor.sdk.LanriLorSDKException;

import app.log.BaseLogRequest;

/**
 * This represents an interface for a given log handler that is supposed to log the messages
 * coming from the logging framework. The implementation class is free to decide the
 * mechanism through which the logs are served.
 */
public interface LogHandler {
    
    /**
     * Handles the given error
     * @param error We want to log the message corresponding to the error
     */
    void reportError(Throwable error);
    
    void flush();
    
    /**
     * The result and the exception are left to the implementation; callers must handle
     * LanriLorSDKException.
     */
    boolean handle(String logPath, BaseLogRequest request) throws LanriLorSDKException;
    
}
