/*
 * An empty abstract type; subclasses inherit no fields or methods from it.
 */
package d.a.c.q0.b.base;

public abstract class TaskBase {
}
