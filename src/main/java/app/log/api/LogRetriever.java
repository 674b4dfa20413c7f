package app.log.api;

import app.log.BaseLogRequest;

/**
 * Hands the log files that a request asks for to the request's handler.
 */
public interface LogRetriever {

    /** A single request (status 1) gets the files now; a timed one (status 2) also each new file. */
    void processRequest(BaseLogRequest logRequest, LogHandler logRequestListener);

    /** Ends a timed request: its handler gets the last file and is flushed. */
    void closeRequest(BaseLogRequest logRequest);
}
