package com.lanrilor.sdk.context;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.sdk.context.state.SDKRunningState;

import app.sdk.actions.ActionListener;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This contains the current state about the SDK. This includes the information whether it is idle
 * or initialized. This also allows the caller to register for any change in SDK state.
 */
@Keep
public class SDKStateManager {

    /**
     * A new manager starts IDLE and NORMAL, and no listeners are notified for these initial
     * values.
     */
    public SDKContext.State state = SDKContext.State.IDLE;
    public SDKRunningState runningState = SDKRunningState.NORMAL;

    /**
     * Each listener set is also the lock for its related field. sdkStateListeners guards state,
     * and runningStateListeners guards runningState. Because these are HashSets, registering the
     * same listener twice has no effect.
     */
    public final Set<SDKRunningState.StateChangeListener> runningStateListeners = new HashSet<>(2);
    public final Set<ActionListener> actionListeners = new HashSet<>(4);
    public final Set<SDKContext.State.Listener> sdkStateListeners = new HashSet<>(1);

    /**
     * Every callback is posted to the main looper. Listeners always run later on the main thread,
     * even when the update itself is made on the main thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Listeners are notified only on a real change. Setting the current state again is a no-op.
     */
    public void updateSdkState(SDKContext.State sdkState) {
        synchronized (sdkStateListeners) {
            SDKContext.State oldState = this.state;
            this.state = sdkState;
            // The comparison and notification happen under the lock, so two racing updates cannot
            // both notify the same transition.
            if (oldState != this.state) {
                notifyListeners(this.state);
            }
        }
    }

    /**
     * Listeners receive both the old and the new state. An unchanged value sends nothing.
     */
    public void updateSdkRunningState(SDKRunningState sdkRunningState) {
        synchronized (runningStateListeners) {
            SDKRunningState oldRunningState = this.runningState;
            this.runningState = sdkRunningState;
            if (oldRunningState != this.runningState) {
                notifyListeners(oldRunningState, sdkRunningState);
            }
        }
    }

    /**
     * Register a {@link com.lanrilor.sdk.context.SDKContext.State.Listener} for the SDK Sate
     *
     * @param listener State Listener
     */
    public void registerListener(SDKContext.State.Listener listener) {
        synchronized (sdkStateListeners) {
            sdkStateListeners.add(listener);
        }
    }

    /**
     * Register a {@link SDKRunningState.StateChangeListener} for the SDK Sate
     *
     * @param listener the state change listener
     */
    public void registerListener(SDKRunningState.StateChangeListener listener) {
        synchronized (runningStateListeners) {
            runningStateListeners.add(listener);
        }
    }

    /**
     * Register an {@link ActionListener}
     *
     * @param listener {@link ActionListener}
     */
    public void registerListener(ActionListener listener) {
        synchronized (actionListeners) {
            actionListeners.add(listener);
        }
    }

    /**
     * Unregister SDK State change listener
     *
     * @param listener State change listener to unregister
     */
    public synchronized void unRegisterListener(SDKContext.State.Listener listener) {
        synchronized (sdkStateListeners) {
            sdkStateListeners.remove(listener);
        }
    }



    /**
     * Unregister SDK Running State listener
     *
     * @param listener Running State listener to unregister
     */
    public void unRegisterListener(SDKRunningState.StateChangeListener listener) {
        synchronized (runningStateListeners) {
            runningStateListeners.remove(listener);
        }
    }

    /**
     * Unregister SDK Action Listener
     *
     * @param listener SDK Action Listener to unregister
     */
    public void unRegisterListener(ActionListener listener) {
        synchronized (actionListeners) {
            actionListeners.remove(listener);
        }
    }

    /**
     * This returns the current running state of SDK
     *
     * @return running state of SDK
     */
    public SDKRunningState getSdkRunningState() {

        // Reading under the same lock as updateSdkRunningState guarantees that the latest write is
        // seen.
        synchronized (runningStateListeners) {
            return runningState;
        }
    }

    /**
     * Publish an action without associated data
     *
     * @param sdkAction SDK action
     */
    public void publishAction(@NonNull SDKAction sdkAction) {
        // Listeners receive null as the data for this overload.
        publishAction(sdkAction, null);
    }

    /**
     * Publish an action
     *
     * @param sdkAction SDK action
     * @param data      associated data about action
     */
    public void publishAction(@NonNull SDKAction sdkAction, @Nullable Map<String, Object> data) {

        Logger2.info("SDKState", "publish sdk action");

        // Get a copy of action listeners so that it does not get modified
        // in, for example onAction implementation.
        List<ActionListener> copyListeners;
        synchronized (actionListeners) {
            copyListeners = new ArrayList<>(actionListeners);
        }

        for (final ActionListener listener : copyListeners) {
            // The data map is passed by reference to every listener. It may be null, and it is
            // read later on the main thread.
            uiHandler.post(() -> listener.onAction(sdkAction, data));
        }
    }

    private void notifyListeners(SDKContext.State state) {
        Logger2.info("SDKState", String.format("State changing to %s notifying runningStateListeners", state));
        // This is only called from updateSdkState while the sdkStateListeners lock is held. The
        // copy therefore cannot race with register or unregister.
        List<SDKContext.State.Listener> copyListeners = new ArrayList<>(sdkStateListeners);
        for (final SDKContext.State.Listener stateListener : copyListeners) {
            uiHandler.post(() -> stateListener.onStateChanged(state));
        }
    }

    private void notifyListeners(SDKRunningState oldSdkRunningState, SDKRunningState newSdkRunningState) {

        Logger2.info("SDKState", String.format("RunningState, from %s to %s notifying runningStateListeners", oldSdkRunningState, newSdkRunningState));

        List<SDKRunningState.StateChangeListener> copyListeners;
        // This is only called with the runningStateListeners lock held, so the copy is consistent.
        // Listeners added after this point miss this transition.
        copyListeners = new ArrayList<>(runningStateListeners);

        for (final SDKRunningState.StateChangeListener stateChangeListener : copyListeners) {
            uiHandler.post(() -> stateChangeListener.onStateChanged(oldSdkRunningState, newSdkRunningState));
        }
    }
}
