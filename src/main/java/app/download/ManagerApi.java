package app.download;

/**
 * Download manager API.
 *
 */
public interface ManagerApi {

}
