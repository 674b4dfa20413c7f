/*
 * Contract for anything that processes an Event through one handle call.
 */
package app.events.handler;

import app.events.model.Event;

public interface EventHandler {

    void handle(Event event);
}
