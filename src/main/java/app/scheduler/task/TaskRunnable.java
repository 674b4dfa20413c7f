/*
 * Marker type for scheduled tasks; it adds nothing to Runnable.
 */
package app.scheduler.task;

public interface TaskRunnable extends Runnable
{
}
