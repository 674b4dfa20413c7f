package app.core.agent.scheduler.task.base.impl;

import d.a.c.q0.b.base.TaskBase;

/**
 * Recovery task of the operational data start-up state (State.OPERATION_DATA_INIT). Like its
 * sibling TaskBaseImpl it holds no members: State only instantiates it.
 */
public class OperationDataInitTask extends TaskBase {
}
