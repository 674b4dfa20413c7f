/*
 * Sends each event one of two ways by its state: 0 goes to handleSuccess, anything else first
 * marks the device as not enrolled and then goes to handleFailure. Because of that order,
 * handleFailure already sees the enrolment flag cleared.
 */
package app.events.handler;

import app.config.ConfigurationManager;
import app.events.model.Event;

public abstract class AbstractEventHandler implements EventHandler {
    @Override
    public void handle(Event event) {
        if (event.getState() == 0) {
            handleSuccess(event);
        } else {
            ConfigurationManager.getInstance().setDeviceEnrolled(false);
            handleFailure(event);
        }
    }

    public abstract void handleSuccess(Event e);
    public abstract void handleFailure(Event e);
}
