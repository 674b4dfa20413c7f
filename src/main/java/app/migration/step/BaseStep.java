/*
 * Abstract root of migration steps, implementing StepContract without adding members.
 */
package app.migration.step;

public abstract class BaseStep implements StepContract { }
