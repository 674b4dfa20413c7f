package app.enrollment.callback;

import app.serverinfo.model.ServerInfo;

/**
 * Supplies the server information of the current enrollment session.
 */
public interface SessionSupplier {
    /**
     * Gives the server information of the current session.
     */
    ServerInfo getSession();
}
