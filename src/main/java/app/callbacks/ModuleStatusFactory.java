package app.callbacks;

import android.util.SparseIntArray;

/**
 * Status of the agent's modules: a module reports (module, state) through its listener, e.g. the
 * command module reports 0 while commands run and 1 when they are done.
 */
public final class ModuleStatusFactory {
    /**
     * Shared by every listener from getModuleStatus. SparseIntArray is not thread-safe, so readers
     * must also lock on it. A later state replaces the earlier one for the same module.
     */
    public static final SparseIntArray states = new SparseIntArray();

    private ModuleStatusFactory() {
    }

    public static SizeListener getModuleStatus() {
        return new SizeListener() {
            @Override
            public void onDimensionsChanged(int module, int state) {
                synchronized (states) {
                    states.put(module, state);
                }
            }
        };
    }
}
