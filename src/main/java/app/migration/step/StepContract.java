/*
 * Empty interface implemented by BaseStep; it declares no methods.
 */
package app.migration.step;

public interface StepContract { }
