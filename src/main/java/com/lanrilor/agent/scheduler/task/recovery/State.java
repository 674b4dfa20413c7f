/*
 * Maps each recovery state to a TaskBase implementation and builds a new instance of it on demand
 * through that class's no-argument constructor.
 */
package com.lanrilor.agent.scheduler.task.recovery;

import d.a.c.q0.b.base.TaskBase;
import app.core.agent.scheduler.task.base.impl.OperationDataInitTask;
import d.a.c.q0.b.base.impl.TaskBaseImpl;
import app.util2.Logger2;

public enum State {
    APPLICATION(TaskBaseImpl.class),
    OPERATION_DATA_INIT(OperationDataInitTask.class);
    public static final String TAG = "State";
    public final Class<? extends TaskBase> taskClass;

    State(Class<? extends TaskBase> taskClass) {
        this.taskClass = taskClass;
    }

    /**
     * Reflection failures are logged and end in a null return rather than an exception, so callers
     * must check for null before running the recovery task.
     */
    public TaskBase getRecoveryTask() {
        try {
            return taskClass.newInstance();
        } catch (InstantiationException ix) {
            Logger2.error(TAG, "State Task class newInstance  exception " , ix);

        } catch (IllegalAccessException iax) {
            Logger2.error(TAG, "State Task class newInstance  exception ", iax);
        }
        return null;
    }
}
