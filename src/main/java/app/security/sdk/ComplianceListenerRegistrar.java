/*
 * Thin wrapper that passes an AbstractEventHandler to ComplianceManager.registerListener, which
 * sets it as the ActivationManager callback.
 */
package app.security.sdk;

import app.events.handler.AbstractEventHandler;

public class ComplianceListenerRegistrar {

    private ComplianceManager complianceManager;

    public ComplianceListenerRegistrar(ComplianceManager complianceManager) {
        this.complianceManager = complianceManager;
    }

    public void registerListener(AbstractEventHandler listener) {
        complianceManager.registerListener(listener);
    }

}
