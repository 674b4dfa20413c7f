package com.lanrilor.agent.intent;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.intent.receiver.IntentProcessor;
import app.util2.Logger2;

/**
 * The kinds of broadcast that the agent handles. The client maps each intent to its kind and binds
 * the processor that handles it; a kind says whether its intents come in bursts (frequent: only the
 * latest of a burst is processed), may be kept while the user is locked (persistable), and whether
 * they need the device to be registered or enrolled.
 */
public enum AwIntent {
    /**
     * Flags in order: frequent, persistable, needsRegistration.
     */
    DEVICE_ACTIONS(false, true, false),
    PACKAGE_STATE_CHANGE(true, true, true),
    AWCM_RECEIVE(false, false, true),
    WAKE_LOCK_RECEIVER_CASE(false, false, true),
    AFW_CALLBACK(false, true, false),
    BROADCAST_RECEIVER_CASE(false, false, false),
    IGNORE_CASE(false, false, false);

    public static final String DELEGATE_ACTION = "broadcast_receiver_delegate_action";
    public static final String TAG = "AwIntent";

    public final boolean frequent;
    public final boolean persistable;
    public final boolean needsRegistration;
    /**
     * Not final, and null until init binds it. Enum constants are shared, so a binding holds for
     * the whole process.
     */
    public Class<? extends IntentProcessor> processorClass;

    AwIntent(boolean frequent, boolean persistable, boolean needsRegistration) {
        this.frequent = frequent;
        this.persistable = persistable;
        this.needsRegistration = needsRegistration;
    }

    /**
     * Binds the processor of this kind and returns the kind.
     */
    public AwIntent init(Class<? extends IntentProcessor> processorClass) {
        this.processorClass = processorClass;
        return this;
    }

    /**
     * A delegated intent is its own kind; any other intent is mapped by the client.
     */
    public static AwIntent getAwIntent(Intent intent) {
        // A null intent or action maps to IGNORE_CASE, which never passes
        // passRegisteredOrEnrolledCheck.
        if (intent == null || intent.getAction() == null) {
            return IGNORE_CASE;
        }
        // The delegate action is checked before the client's mapping, so the client never sees it.
        if (DELEGATE_ACTION.equals(intent.getAction())) {
            return BROADCAST_RECEIVER_CASE;
        }
        return AfwApp.getAppContext().getClient().toAwIntent(intent);
    }

    public boolean isFrequent() {
        return frequent;
    }

    public boolean isPersistable() {
        return persistable;
    }

    public boolean passRegisteredOrEnrolledCheck(Intent intent) {
        // IGNORE_CASE fails even though its needsRegistration is false.
        if (this == IGNORE_CASE) {
            return false;
        }
        if (!needsRegistration) {
            return true;
        }
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        return configurationManager.isDeviceRegistered() || configurationManager.isDeviceEnrolled();
    }

    public void process(Context context, Intent intent) {
        // An unbound kind only logs and drops the intent.
        if (processorClass == null) {
            Logger2.info(TAG, "no processor for " + this + " " + intent.getAction());
            return;
        }
        try {
            // Each intent gets a new processor, created through a public no-argument constructor.
            // Failure to create one becomes an IllegalStateException.
            processorClass.newInstance().process(context, intent);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + processorClass.getName(), e);
        }
    }
}
