package greenbox.auth.cookie;

/**
 * Define the interface of methods to send http requests
 *
 */
public interface HttpRequest {

    /**
     * The shown implementations return auth and I/O failures inside the Response.
     */
    Response get();

    Response post();

    Response delete();

}
