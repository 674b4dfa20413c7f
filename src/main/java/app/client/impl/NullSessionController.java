package app.client.impl;

import app.client.api.SessionController;

/**
 * Session controller of a client without a managed session: nothing to lock, and never active.
 */
public class NullSessionController implements SessionController {
    /**
     * Every call is a no-op.
     */
    @Override
    public void lockSession() {
    }

    @Override
    public void unlockSession() {
    }

    @Override
    public void resetSession() {
    }

    @Override
    public void refreshSession() {
    }

    /**
     * Always false, so callers never treat this session as active.
     */
    @Override
    public boolean isSessionActive() {
        return false;
    }

    @Override
    public void requestUpgrade() {
    }
}
