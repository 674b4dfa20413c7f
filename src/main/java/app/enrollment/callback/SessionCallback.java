package app.enrollment.callback;

import app.serverinfo.model.ServerInfo;

/**
 * Told of the servers an enrollment talks to once the console has accepted the group id.
 */
public interface SessionCallback {
    /**
     * Called once the console has accepted the group id.
     */
    void onSession(ServerInfo info);
}
