/*
 * A concrete subclass of TaskBase that adds no fields or behaviour.
 */
package d.a.c.q0.b.base.impl;

import d.a.c.q0.b.base.TaskBase;

public class TaskBaseImpl extends TaskBase {
}
