/*
 * Combines success and failure callbacks so one object can receive either outcome.
 */
package app.settings2;

public interface FutureListener<T> extends SuccessListener<T>, FailureListener {
}
