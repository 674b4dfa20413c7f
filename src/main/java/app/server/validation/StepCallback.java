/*
 * A single-method callback passed to ActivityLauncher, which UiHandlerBase implements.
 */
package app.server.validation;

public interface StepCallback {
    void proceed();
}
