/*
 * Contract for resetting or refreshing connection state and querying several boolean status flags.
 */
package app.command.contract;

public interface ConnectionStatus
    {
    void reset();

    void refresh();

    boolean isReady();

    boolean isConnected();

    boolean isEnabled();

    boolean isActive();

    boolean isContainerReady();
    }
