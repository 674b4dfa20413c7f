package com.lanrilor.sdk.context;

/**
 * Types of action that may be received in action listener
 */
public enum SDKAction {
    /**
     * Action for reset sdk
     */
    SDK_RESET,
    /**
     * Action for error handling
     */
    ERROR,
    /**
     * Action for app start
     */
    APP_START,
    /**
     * Action for authentication success
     */
    AUTHENTICATION_SUCCESS
}
