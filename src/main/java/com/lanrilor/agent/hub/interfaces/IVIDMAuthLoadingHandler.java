package com.lanrilor.agent.hub.interfaces;

/**
 * Switches the identity manager's sign-in screen between its page and the loading view.
 */
public interface IVIDMAuthLoadingHandler {
    /**
     * Covers the sign-in page with the loading view until hideLoading.
     */
    void showLoading();

    void hideLoading();
}
