package app.migration.handler;

/**
 * Interface to create a required Request Handler
 */
public interface HandlerFactory {

    /**
     * @param type The request type
     * @return The handler for the given request type
     */
    RequestHandler createHandler(int type);
}
