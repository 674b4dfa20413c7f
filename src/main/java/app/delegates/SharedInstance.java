/*
 * Holds one shared instance, created when the class loads, in INSTANCE.
 */
package app.delegates;

public final class SharedInstance {

    public static final SharedInstance INSTANCE = new SharedInstance();

}
