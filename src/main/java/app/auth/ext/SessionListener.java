/*
 * Empty listener interface; implementers need provide no methods.
 */
package app.auth.ext;

public interface SessionListener {
}
