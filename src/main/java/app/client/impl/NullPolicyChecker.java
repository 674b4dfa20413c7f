/*
 * Reports policy as neither active nor enforced, with fixed false answers.
 */
package app.client.impl;

import app.client.api.PolicyState;

public class NullPolicyChecker implements PolicyState {
    @Override
    public boolean isPolicyActive() {
        return false;
    }

    @Override
    public boolean isPolicyEnforced() {
        return false;
    }
}
