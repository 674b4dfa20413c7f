/*
 * Stand-in for the app-protection runtime's integrity core, which its build tool adds to the app
 * and which can't be had. ArxanIntentService looks up its check by an encoded name through
 * reflection; this stand-in holds no check, so that lookup finds nothing (nothing starts that
 * service).
 */
package app.codec2;

public final class IntegrityCore {

    private IntegrityCore() {
    }
}
