/*
 * Supplies a newly constructed ServerInfo on each call, never null.
 */
package app.client.impl;

import app.enrollment.callback.SessionSupplier;
import app.serverinfo.model.ServerInfo;

public class NullDataProvider implements SessionSupplier {
    @Override
    public ServerInfo getSession() {
        return new ServerInfo();
    }
}
