package com.lanrilor.agent.hub.interfaces;

/**
 * Starts the identity manager's sign-in page over, e.g. after the server sent the user somewhere
 * the sign-in cannot continue from.
 */
public interface IVIDMPageRefresher {
    void refresh();
}
