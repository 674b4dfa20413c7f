package app.agent.command;

/**
 * Contract for a command handler that can be started, stopped and asked whether it is ready.
 */

public interface CommandHandler {
  /**
   * Tells callers whether the handler can accept commands at this moment.
   */
  boolean isReady();
  void start();
  void stop();
}
