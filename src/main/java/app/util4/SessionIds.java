package app.util4;

import java.util.UUID;

/**
 * The id of the current usage session, which ties together the usage events of one enrollment or
 * sign-in flow. A new flow starts a new session.
 */
public final class SessionIds {
    public static String sessionId;

    private SessionIds() {
    }

    public static synchronized String newSessionId() {
        sessionId = UUID.randomUUID().toString();
        return sessionId;
    }

    public static synchronized String getSessionId() {
        // Creates the id on first read; synchronized so that two first readers get the same id.
        return sessionId != null ? sessionId : newSessionId();
    }
}
