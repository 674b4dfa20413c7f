/*
 * Forwards process lifecycle events to AfwApp's static handlers: ON_START calls onMoveToForeground
 * and ON_STOP calls onMoveToBackground, while onAny dispatches and all other events do nothing.
 */
package com.lanrilor.afw.lib;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/** Handles Process Lifecycle Events in an Application
 * To check whether the Application is running in foreground or background
 */
public class AfwApp_LifecycleAdapter implements GeneratedAdapter {

    /**
     * Stored but not needed by callMethods, because both handlers are static.
     */
    public final AfwApp app;

    public AfwApp_LifecycleAdapter(AfwApp app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // There are no ON_ANY handlers, so onAny dispatches return at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, the handler runs only when approveCall allows this method name, which
            // stops the same method from running twice in one dispatch; without a logger, it
            // always runs.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                AfwApp.onMoveToForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                AfwApp.onMoveToBackground();
            }
            return;
        }
    }

}
