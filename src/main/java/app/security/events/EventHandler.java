/*
 * Single-method contract for the handlers EventHandlerFactory builds per event type.
 */
package app.security.events;

public interface EventHandler {
    void handle();
}
